package jalterix.vds;

import jalterix.Agent;

// The VDS objects of a host, with the same agent requests as VdsSystem.
public class VdsHostSystem extends VdsSystem {
	public VdsHostSystem(Agent agent) {
		super(agent);
	}
}
