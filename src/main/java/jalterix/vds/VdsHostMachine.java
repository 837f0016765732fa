package jalterix.vds;

import jalterix.data.HBAcard;

// a host machine that reported its HBA cards to the HBAListener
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
