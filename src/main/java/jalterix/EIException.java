/*
 * Exception for a failed EI command, with the opcode shown in hex in the message.
 */
package jalterix;

public class EIException extends java.lang.Exception {

	public EIException(int status, int addStatus, int opcode) {
		// Only this constructor fills status and addStatus; the other two leave both at 0.
		super("EI command code:" + Integer.toHexString(opcode) + " response error status:("
				+ status+","+addStatus+")");
		this.status = status;
		this.addStatus=addStatus;
	}
	public EIException(int opcode) {
		super("EI command code:" + Integer.toHexString(opcode)+ " response error");
	}
	
	public EIException(int opcode,String errorDescription) {
		super("EI command code:" + Integer.toHexString(opcode)+", "+errorDescription);
	}
	
	public int status;
	public int addStatus;
}
