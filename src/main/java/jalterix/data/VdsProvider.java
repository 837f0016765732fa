/*
 * Wraps one provider record: the constructor copies a 16-byte id from offsets 4 to 19 and decodes
 * name and version from offset and length fields, while isDynamic and isHardware each test one bit
 * of the flag field read on every call.
 */
package jalterix.data;

import jalterix.vds.VdsSystem;

public class VdsProvider extends EIObject {
	public static final int VDS_PF_DYNAMIC = 1;
	public static final int VDS_PF_INTERNAL_HARDWARE_PROVIDER = 2;
	public static final int VDS_PF_ONE_DISK_ONLY_PER_PACK = 4;
	public static final int VDS_PF_ONE_PACK_ONLINE_ONLY = 8;
	/**
	 * This value is Integer.MIN_VALUE, the sign bit, so a mask test for it needs != 0; the > 0
	 * form below works only for the low bits it tests.
	 */
	public static final int VDS_PF_SUPPORT_DYNAMIC = 0x80000000;
	public static final int VDS_PF_SUPPORT_DYNAMIC_1394 = 0x20000000;
	public static final int VDS_PF_SUPPORT_FAULT_TOLERANT = 0x40000000;
	public static final int VDS_PF_VOLUME_SPACE_MUST_BE_CONTIGUOUS = 16;
	byte[] id;
	String name;
	String version;
	
	public VdsProvider(byte[] source, VdsSystem vds) {
		super(source, 91, "vdsprovider.def", vds);
		id = new byte[16];
		System.arraycopy(source, 4, id, 0, id.length);
		this.name = new String(getByteValue(getIntValue("NameOffset"), getIntValue("NameLength")));
		this.version = new String(getByteValue(getIntValue("VersionOffset"), getIntValue("VersionLength")));
	}
	public int getFlag() {
		return getIntValue("flag");
	}
	public byte[] getID() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getVersion() {
		return version;
	}
	public boolean isDynamic() {
		return (getFlag()& VDS_PF_DYNAMIC) > 0;
	}
	public boolean isHardware() {
		return (getFlag()& VDS_PF_INTERNAL_HARDWARE_PROVIDER) > 0;
	}
}
