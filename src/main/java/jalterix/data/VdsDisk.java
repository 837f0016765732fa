/*
 * Wraps the raw record of one disk in a pack, copying its first 16 bytes as the disk id and
 * reading every other attribute by field name through the inherited accessors. The extents and
 * partitions lists start empty and are searched or summed by the query methods. The flag helpers
 * turn the VDS_DF_* bit mask into display text or name lists and back again. getInputDiskData
 * packs the id with a caller's size, plex id and member index into a 48-byte input record, and the
 * toTableVector methods build table rows that report sizes in units of 2^20.
 */
package jalterix.data;

import jalterix.vds.VdsHostSystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import tool.Tool;

/**
* @Parent VdsPack
* @Children Partition, Extent
*/
public class VdsDisk extends EIObject
{
	public static int VDS_DISK_SIZE = 68;
	/**
	 * Length of the record built by getInputDiskData: 16 id bytes, 8 size bytes, 16 plex id bytes
	 * and 8 member index bytes.
	 */
	public static int VDS_INPUT_DISK_SIZE = 48;

    public static final int VDS_DS_NO_MEDIA = 3;

    public static final int VDS_DS_FAILED = 4;

    public static final int VDS_DS_MISSING = 5;

    public static final int VDS_DS_NOT_READY = 2;

    public static final int VDS_DS_ONLINE = 1;

    public static final int VDS_DS_UNKNOWN = 0;

    public static final int VDSBusTypeAta = 3;

    public static final int VDSBusTypeAtapi = 2;

    public static final int VDSBusTypeFibre = 6;

    public static final int VDSBusTypeMaxReserved = 127;

    public static final int VDSBusTypeRAID = 8;

    public static final int VDSBusTypeScsi = 1;

    public static final int VDSBusTypeSsa = 5;

    public static final int VDSBusTypeUnknown = 0;

    public static final int VDSBusType1394 = 4;

    public static final int VDSBusTypeUsb = 7;

    public static final int FILE_DEVICE_CDROM = 2;

    public static final int FILE_DEVICE_DISK = 7;

    public static final int FILE_DEVICE_DVD = 51;

    public static final int VDS_DF_AUDIO_CD = 1;

    public static final int VDS_DF_CLUSTERED = 32;

    public static final int VDS_DF_HOTSPARE = 2;

    public static final int VDS_DF_MASKED = 8;

    public static final int VDS_DF_RESERVE_CAPABLE = 4;

    public static final int VDS_DF_STYLE_CONVERTIBLE = 16;

	/**
	 * Holds a copy of the first 16 bytes of the record, filled in by the constructor.
	 */
	byte[] id = new byte[16];

	public int index;
	/**
	 * Stays -1 when the disk has no pack; otherwise it is 1 if the pack's provider is dynamic and
	 * 0 if not.
	 */
	public int dynType = -1;

	public ArrayList extents = new ArrayList();
	public ArrayList partitions = new ArrayList();

	public VdsPack pack;

	/**
	* the disk is in a pack
	* @param data data for VdsDisk
	* @param host VdsHostSystem
	* @param pack the VdsPack
	* @param offset index of the disk
	*/
	public VdsDisk(byte[] data, VdsHostSystem host, VdsPack pack,int offset)
	{
		super(data,100,"vdsDisk.def",host);
		this.index = offset;
		this.pack = pack;
		if(pack!=null)
			dynType = pack.provider.isDynamic()?1:0;
		// The data array must hold at least 16 bytes, or this copy throws.
		System.arraycopy(data,0,id,0,id.length);
	}


	public static Vector getAvailableFlag()
	{
		Vector rc = new Vector();
		rc.add("VDS_DF_HOTSPARE");
		return rc;
	}

	public int getBusType()
	{
		return getIntValue("BusType");
	}

	public int getBytePerSector()
	{
		return getIntValue("BytesperSector");
	}

	public int getDeviceType()
	{
		return getIntValue("DeviceType");
	}

	public VdsDiskExtent getExtentByOffset(long offset)
	{
		// This is a linear scan that returns the first extent whose offset matches exactly, or
		// null when none does.
		VdsDiskExtent rc = null;
        Iterator iter = extents.iterator();
        while (iter.hasNext()) {
			VdsDiskExtent item = (VdsDiskExtent) iter.next();
			if(item.getOffset()==offset)
			{
				rc = item;
				break;
			}
        }
		return rc;
	}

	public int getFlag()
	{
		return getIntValue("Flags");
	}

	public String getFlagString()
	{
		StringBuffer str = new StringBuffer();
		int flag = getFlag();
        // Bits are tested in ascending order, so flag 6 (HOTSPARE 2 plus RESERVE_CAPABLE 4) gives
        // "HOTSPARE,RESERVE_CAPABLE," before the last step.
        if((flag & VDS_DF_AUDIO_CD)>0)
            str.append("AUDIO_CD,");
        if((flag & VDS_DF_HOTSPARE)>0)
	        str.append("HOTSPARE,");
        if((flag & VDS_DF_RESERVE_CAPABLE)>0)
            str.append("RESERVE_CAPABLE,");
        if((flag & VDS_DF_MASKED)>0)
	        str.append("MASKED,");
        if((flag & VDS_DF_STYLE_CONVERTIBLE)>0)
            str.append("STYLE_CONVERTIBLE,");
        if((flag & VDS_DF_CLUSTERED)>0)
	        str.append("CLUSTERED,");
	     // The trailing comma becomes a space, so the result ends in a blank; it is empty when no
	     // known bit is set.
	     if(str.length()>0)
	        str.setCharAt(str.length()-1,' ');
	     return str.toString();

	}

	public static Vector getFlagStringByValue(int flag)
	{
		Vector rc = new Vector();
		// Uses the same bit order as getFlagString but returns the full constant names, one per
		// set bit.
		if((flag & VDS_DF_AUDIO_CD)>0)
		    rc.add("VDS_DF_AUDIO_CD");
		if((flag & VDS_DF_HOTSPARE)>0)
			rc.add("VDS_DF_HOTSPARE");
		if((flag & VDS_DF_RESERVE_CAPABLE)>0)
		    rc.add("VDS_DF_RESERVE_CAPABLE");
		if((flag & VDS_DF_MASKED)>0)
		    rc.add("VDS_DF_MASKED");
		if((flag & VDS_DF_STYLE_CONVERTIBLE)>0)
		    rc.add("VDS_DF_STYLE_CONVERTIBLE");
		if((flag & VDS_DF_CLUSTERED)>0)
			rc.add("VDS_DF_CLUSTERED");

		return rc;
	}

	public static int getFlagValueByString(String flag)
	{
		// This maps a single name back to its bit and returns 0 for an unknown name; flag must not
		// be null, since equals is called on it.
		int rc = 0;
		if(flag.equals("VDS_DF_AUDIO_CD"))
		    rc = VdsDisk.VDS_DF_AUDIO_CD;
		else if(flag.equals("VDS_DF_HOTSPARE"))
			rc = VdsDisk.VDS_DF_HOTSPARE;
		else if(flag.equals("VDS_DF_RESERVE_CAPABLE"))
		    rc = VdsDisk.VDS_DF_RESERVE_CAPABLE;
		else if(flag.equals("VDS_DF_MASKED"))
		    rc = VdsDisk.VDS_DF_MASKED;
		else if(flag.equals("VDS_DF_STYLE_CONVERTIBLE"))
		    rc = VdsDisk.VDS_DF_STYLE_CONVERTIBLE;
		else if(flag.equals("VDS_DF_CLUSTERED"))
			rc = VdsDisk.VDS_DF_CLUSTERED;
		return rc;
	}

	public long getFreeExtentSize()
	{
		long rc = 0;
		// The total adds up only extents of type VDS_DET_FREE and is 0 for an empty list.
		for(int i=0;i<extents.size();i++)
		{
			VdsDiskExtent e = (VdsDiskExtent)extents.get(i);
			if(e.getType()==VdsDiskExtent.VDS_DET_FREE)
				rc += e.getSize();
		}
		return rc;
	}

	public int getHealth()
	{
		return getIntValue("Health");
	}

	public byte[] getID()
	{
		// This returns the disk's own id array, so a caller that writes to it changes this disk's
		// id.
		return id;
	}

	public byte[] getInputDiskData(long size,byte[] plexid,int memberIndex)
	{
		byte[] rc = new byte[VDS_INPUT_DISK_SIZE];

		System.arraycopy(getID(),0,rc,0,16);
		// The size goes into bytes 16 to 23, right after the 16 id bytes.
		Tool.setValue(rc,size,16,8);
		// When plexid is null, bytes 24 to 39 keep their zero fill.
		if(plexid!=null)
			System.arraycopy(plexid,0,rc,24,16);
		Tool.setValue(rc,memberIndex,40,8);

		return rc;
	}

	public int getMediaType()
	{
		return getIntValue("MediaType");
	}

	public int getPartitionStyle()
	{
		return getIntValue("PartitionStyle");
	}

	public String getPartitionStyleString()
	{
		return VdsPartition.getStyleByInt(getIntValue("PartitionStyle"));
	}

	public int getSectorPerTrack()
	{
		return getIntValue("SectorsperTrack");
	}

	public long getSize()
	{
		return getLongValue("Size");
	}

	public int getStatus()
	{
		return getIntValue("Status");
	}

	public String getStatusString()
	{
		String rc = "Unknown";
		// Any status outside the six VDS_DS_* values keeps the default "Unknown".
		switch(getStatus())
		{
		case VDS_DS_NO_MEDIA:
			rc = "No Media";
			break;
		case VDS_DS_ONLINE:
			rc = "Online";
			break;
		case VDS_DS_UNKNOWN:
			rc = "Unknown";
			break;
		case VDS_DS_NOT_READY:
			rc = "Not Ready";
			break;
		case VDS_DS_FAILED:
			rc = "Failed";
			break;
		case VDS_DS_MISSING:
			rc = "Missing";
			break;
		}
		return rc;
	}

	public String toString()
	{
		return "Disk "+index;
	}

	public Vector toTableVector()
	{
		Vector rc = new Vector();

		rc.add(new Integer(index));
		// Shifting right by 20 divides by 1,048,576, so a size of 5,242,880 is shown as 5.
		rc.add(new Long(getSize()>>20));
		rc.add(getStatusString());
		rc.add(getFlagString());

		return rc;
	}

	public Vector toTableVector2()
	{
		Vector rc = new Vector();

		rc.add(new Integer(index));
		// Each call to getFreeExtentSize walks the extent list again, and both columns show the
		// same free total.
		rc.add(new Long(getFreeExtentSize()>>20));
		rc.add(new Long(getFreeExtentSize()>>20));

		return rc;
	}
}
