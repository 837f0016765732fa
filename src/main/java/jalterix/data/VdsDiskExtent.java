/*
 * Wraps one extent record of a disk, keeping the owning disk and a caller-supplied index beside
 * the inherited record; offset, size, status and type are read by field name on each call and
 * combined into a table row.
 */
package jalterix.data;

import jalterix.vds.VdsHostSystem;

import java.util.Vector;

/**
* VdsDiskExt,need index
* @Parent VdsDisk
* @Reference VdsVolumePlex
*/
public class VdsDiskExtent extends EIObject
{
	public static final int VDS_DISK_EXTENT_SIZE = 72;

    /**
     * Extent type codes; getType and the table row return the raw int, not one of these names.
     */
    public static final int VDS_DET_DATA = 2;

    public static final int VDS_DET_ESP = 4;

    public static final int VDS_DET_FREE = 1;

    public static final int VDS_DET_LDM = 6;

    public static final int VDS_DET_MSR = 5;

    public static final int VDS_DET_OEM = 3;

    public static final int VDS_DET_UNKNOWN = 0;

    public static final int VDS_DET_UNUSABLE = 32767;

    public int index;

	public VdsDisk disk;
	public VdsVolumePlex plex;

	public VdsDiskExtent(byte[] data, VdsHostSystem host, VdsDisk disk,int offset)
	{
		super(data,104,"vdsDiskExtent.def",host);
		this.index = offset;
		this.disk = disk;
	}

	public int getMemberIndex()
	{
		return getIntValue("MemberIndex");
	}

	public long getOffset()
	{
		return getLongValue("Offset");
	}

	public long getSize()
	{
		return getLongValue("Size");
	}

	public int getStatus()
	{
		return getIntValue("status");
	}

	public int getType()
	{
		return getIntValue("type");
	}

	public String toString()
	{
		return "Disk Extent "+index;
	}

	public Vector toTableVector()
	{
		Vector rc = new Vector();
		rc.add(new Integer(index));
		// Shifting right by 20 divides by 2^20 and truncates: a value of 1073741824 gives 1024,
		// while 1048575 gives 0.
		rc.add(new Long(getOffset()>>20));
		rc.add(new Long(getSize()>>20));
		rc.add(new Integer(getStatus()));
		rc.add(new Integer(getType()));

		return rc;
	}
}
