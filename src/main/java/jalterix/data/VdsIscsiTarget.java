/*
 * Reads an iSCSI target record through EIObject and extracts its id and two names in the
 * constructor, locating each name by offset and length fields from the record itself.
 */
package jalterix.data;

import jalterix.vds.VdsSystem;

public class VdsIscsiTarget extends EIObject {
	private String friendlyName;
	private byte[] id;
	private String IscsiName;

	public VdsIscsiTarget(byte[] source, VdsSystem vds) {
		super(source, 105, "vdsIscsiTarget.def", vds);
		id = new byte[16];
		IscsiName = null;
		friendlyName = null;
		id = getByteValue(4, 16);
		IscsiName = getStringValue(getIntValue("IscsiNameOffset"), getIntValue("IscsiNameLength"));
		friendlyName = getStringValue(getIntValue("FriendlyNameOffset"), getIntValue("FriendlyNameLength"));
	}
	public String getFriendlyName() {
		return friendlyName;
	}
	/**
	 * Returns the stored array itself, so a caller that changes it changes this target's id.
	 */
	public byte[] getID() {
		return id;
	}
	public String getIscsiName() {
		return IscsiName;
	}
}
