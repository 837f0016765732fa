package jalterix.vds;

/**
 * A VDS request that is refused before it goes to the agent (see
 * VdsSystem.setLunMask).
 */
public class VdsException extends Exception {
	public VdsException(String reason) {
		super(reason);
	}
}
