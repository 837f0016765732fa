package jalterix.vds;

// A VDS request refused before it goes to the agent.
public class VdsException extends Exception {
	public VdsException(String reason) {
		super(reason);
	}
}
