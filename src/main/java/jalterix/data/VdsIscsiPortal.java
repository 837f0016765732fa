/*
 * Reads a portal record through EIObject and keeps getByteValue(4, 16) as its id.
 */
package jalterix.data;

import jalterix.vds.VdsSystem;

public class VdsIscsiPortal extends EIObject {
	private byte[] id;
	public VdsIscsiPortal(byte[] source, VdsSystem vds) {
		super(source, 106, "vdsIscsiPortal.def", vds);
		id = getByteValue(4, 16);
	}
	public byte[] getID(){
		return id;
	}
}
