/*
 * Exception types carrying the failing agent command code, optionally with a reason text or a
 * numeric status.
 */
package jalterix;

/**
 * For Agent Response Code
 * 
 */
public class AgentException extends Exception {
	public AgentException(int opcode, String reason) {
		super("Agent command code:" + opcode + " response error: " + reason);
		this.opcode = opcode;
	}

	public AgentException(int opcode) {
		super("Agent command code:" + opcode + " response error");
		this.opcode = opcode;
	}

	/**
	 * Only this constructor sets status; the other two leave it at 0.
	 */
	public AgentException(int status, int opcode) {
		super("Agent command code:" + opcode + " response error status:("
				+ status + ")");
		this.status = status;
		this.opcode = opcode;
	}

	public int opcode;

	public int status;

}
