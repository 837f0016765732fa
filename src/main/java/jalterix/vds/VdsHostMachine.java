package jalterix.vds;

import jalterix.data.HBAcard;

/**
 * A host machine that reported its HBA cards (with their ports) to the
 * HBAListener. priority is the rank its creator gives it (ClientThread: 0).
 */
public class VdsHostMachine {
	String name;
	HBAcard[] hbas;
	int priority;

	public VdsHostMachine(String name, HBAcard[] hbas) {
		this.name = name;
		this.hbas = hbas;
	}

	public String getName() {
		return name;
	}

	public HBAcard[] getHBAs() {
		return hbas;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}
}
