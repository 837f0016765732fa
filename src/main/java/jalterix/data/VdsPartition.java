/*
 * Wraps one partition record belonging to a VdsDisk, reading offset, size, style and flags by
 * field name, and offers static lists and a lookup that turn style and file-system codes into
 * constant names.
 */
package jalterix.data;

import jalterix.vds.VdsHostSystem;

import java.util.Vector;

public class VdsPartition extends EIObject {
	public static final int VDS_FST_CDFS = 5;
	public static final int VDS_FST_FAT = 2;
	public static final int VDS_FST_FAT32 = 3;
	public static final int VDS_FST_NTFS = 4;
	public static final int VDS_FST_RAW = 1;
	public static final int VDS_FST_UDF = 6;
	public static final int VDS_FST_UNKNOWN = 0;
	public static final int VDS_PARTITION_SIZE = 28;
	public static final int VDS_PST_BASIC = 3;
	public static final int VDS_PST_DYNAMIC = 4;
	public static final int VDS_PST_GPT = 2;
	public static final int VDS_PST_MBR = 1;
	public static final int VDS_PST_UNKNOWN = 0;
	public VdsDisk disk;
	public int index;
	
	public VdsPartition(byte[] source, VdsHostSystem host, VdsDisk disk, int index) {
		super(source, 101, "vdsPartition.def", host);
		this.index = index;
		this.disk = disk;
	}
	/**
	 * Lists file-system names in ascending code order from RAW (1) to UDF (6); VDS_FST_UNKNOWN is
	 * left out.
	 */
	public static Vector getAvailableFileSysType() {
		Vector rc;
		rc = new Vector();
		rc.add("VDS_FST_RAW");
		rc.add("VDS_FST_FAT");
		rc.add("VDS_FST_FAT32");
		rc.add("VDS_FST_NTFS");
		rc.add("VDS_FST_CDFS");
		rc.add("VDS_FST_UDF");
		return rc;
	}
	/**
	 * Only MBR and GPT are offered here; BASIC and DYNAMIC are not.
	 */
	public static Vector getAvailableStyle() {
		Vector rc;
		rc = new Vector();
		rc.add("VDS_PST_MBR");
		rc.add("VDS_PST_GPT");
		return rc;
	}
	public int getFlag() {
		return getIntValue("Flags");
	}
	public int getNumber() {
		return getIntValue("number");
	}
	public long getOffset() {
		return getLongValue("offset");
	}
	public long getSize() {
		return getLongValue("size");
	}
	public int getStyle() {
		return getIntValue("Style");
	}
	/**
	 * Maps 0, 1 and 2 to their names; every other value, including BASIC (3) and DYNAMIC (4),
	 * returns "VDS_PST_UNKNOWN".
	 */
	public static String getStyleByInt(int v)
	{
		String rc;
		rc = "VDS_PST_UNKNOWN";
		switch (v) {
			case VDS_PST_UNKNOWN :
				rc = "VDS_PST_UNKNOWN"; 
				break;
			case VDS_PST_MBR :
				rc = "VDS_PST_MBR";
				break;
			case VDS_PST_GPT :
				rc = "VDS_PST_GPT";
				break;
		}
		return rc;
	}
	public String toString() {
		return "Partition " + index;
	}
	/**
	 * Offset and size are both shifted right by 20, so an offset of 1,048,576 shows as 1 and any
	 * value under 1,048,576 shows as 0; style and flags stay raw codes.
	 */
	public Vector toTableVector() {
		Vector rc;
		rc = new Vector();
		rc.add(new Integer(index));
		rc.add(new Long(getOffset() >> 20));
		rc.add(new Long(getSize() >> 20));
		rc.add(new Integer(getStyle()));
		rc.add(new Integer(getFlag()));
		return rc;
	}

}
