/*
 * Holds one extent record of a drive, copying the drive id from bytes 0 to 15 and the LUN id from
 * bytes 16 to 31 and reading its size and Used flag by field name.
 */
package jalterix.data;

import jalterix.vds.VdsSystem;
import jalterix.vds.VdsTool;

import java.util.Vector;

/**
 * VdsExtent of VdsDrive
 * @Parent VdsDrive
 */
public class VdsExtent extends EIObject
{
	public static int VDS_EXTENT_SIZE = 44;

	public int index;
	byte[] driveId = new byte[16];
	byte[] lunId = new byte[16];
	public VdsDrive drive;

	public VdsLunPlex plex;

	public VdsExtent(byte[] data, VdsSystem vds, VdsDrive drive,int offset)
	{
		super(data,95,"vdsExtent.def",vds);
		this.index = offset;
		this.drive = drive;
		System.arraycopy(data,0,driveId,0,driveId.length);
		System.arraycopy(data,16,lunId,0,lunId.length);
	}

	public boolean equals(Object o)
	{
		// Two extents are equal when both their LUN ids and their drive ids match; passing null or
		// any object that is not a VdsExtent throws.
		VdsExtent ex = (VdsExtent)o;
		return (VdsTool.equalsUID(ex.getLunID(),getLunID())&&VdsTool.equalsUID(ex.getDriveID(),getDriveID()));
	}

	public byte[] getDriveID()
	{
		return driveId;
	}

	public byte[] getLunID()
	{
		return lunId;
	}

	public long getSize()
	{
		return getLongValue("size");
	}

	public boolean isUsed()
	{
		return getIntValue("Used")==1;
	}

	public String toString()
	{
		return "Extent";
	}

	public Vector toTableVector()
	{
		Vector rc = new Vector();
		// The size is shown in units of 2^20, followed by the used flag.
		rc.add(new Long(getSize()>>20));
		rc.add(new Boolean(isUsed()));

		return rc;
	}
}
