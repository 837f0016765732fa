/*
 * Exposes one LUN-mapping record, held in a raw byte array, as typed values: each getter asks
 * EIObject for a field named in lunMap.def. Several accessors decode single bits of the same modes
 * field: bit 0 is the descriptor type, bit 1 the include flag, bit 2 write protection and bit 3
 * whether more descriptors follow.
 */
package jalterix.data;

import jalterix.Device;

public class LunMap extends EIObject {

	public LunMap(byte[] b, Device ds) {
		super(b, 20, "lunMap.def", ds);
	}

	public int getDescriptorType() {
		return getIntValue("modes") & 1;
	}

	public byte[] getIDMaskBytes() {
		return getByteValue("byteID-Mask");
	}

	public byte[] getIdTemplateBytes() {
		return getByteValue("byteID-Template");
	}

	public int getLogicalVolumeID() {
		return getIntValue("LogicalVolumeID");
	}

	public int getMode() {
		return getIntValue("modes");
	}

	public byte[] getNameBytes() {
		return getByteValue("NameLabelString");
	}

	public int getPartitionIndex() {
		return getIntValue("PartitionIndex");
	}

	public long getSnapShotLogicalVolID() {
		return getLongValue("DataServiceLogicalVolumeID");
	}

	// hex string of the 8-byte id, most significant byte first
	public String getSnapShotLogicalVolIDString() {
		StringBuffer rc = new StringBuffer();
		byte[] id = getByteValue("DataServiceLogicalVolumeID");
		// Reading bytes 7 down to 0 needs an array of at least eight bytes. Each byte gives
		// exactly two hex digits, so 0x0A becomes 0A and the result is always sixteen characters.
		for (int i = 7; i >= 0; i--) {
			rc.append(Integer.toHexString((id[i] & 0xF0) >> 4));
			rc.append(Integer.toHexString(id[i] & 0x0F));
		}
		return rc.toString().toUpperCase();
	}

	public boolean hasMoreDescriptor() {
		return (getIntValue("modes") & 8) >> 3 == 1;
	}

	public boolean isDataServiceAlloc() {
		// Only bit 7 of VolumeIdentifier counts; for example 0x85 gives true and 0x05 gives false.
		int id = getIntValue("VolumeIdentifier");
		id = (id & 0x80) >> 7;
		if (id == 1)
			return true;
		else
			return false;
	}

	public boolean isIncludeWWN() {
		// The sense is inverted: a clear bit 1 means include, so modes 0x02 returns false.
		return (getIntValue("modes") & 2) >> 1 == 0;
	}

	public int writeProtectMode() {
		return (getIntValue("modes") & 4) >> 2;
	}
}
