/*
 * Reads a portal group record through EIObject, keeping getByteValue(0, 16) as its id.
 */
package jalterix.data;

import jalterix.vds.VdsSystem;

public class VdsIscsiPortalGroup extends EIObject {
	byte[] id;
	public VdsIscsiPortalGroup(byte[] source, VdsSystem vds) {
		super(source, 107, "vdsIscsiPortalGroup.def", vds);
		id = getByteValue(0, 16);
	}
	public byte[] getID() {
		return id;
	}
}
