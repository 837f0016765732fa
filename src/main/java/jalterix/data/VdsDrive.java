/*
 * Describes one drive of a storage subsystem, built either as an empty placeholder or by parsing a
 * record. From a record, the id comes from bytes 4 to 19 and the size from bytes 20 to 27. The
 * name and identification are read from offsets and lengths that the record's own fields give. The
 * extents list links the drive to LUNs by 16-byte LUN id, and the lookup, membership, LUN listing
 * and free-space queries all scan it in order. setExtents hands the drive to its system object,
 * and the toTableVector methods turn status, health, flags and size into table rows.
 */
package jalterix.data;

import jalterix.AgentException;
import jalterix.vds.VdsSystem;
import jalterix.vds.VdsTool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import tool.Tool;

/**
 * VdsDrive
 * @Parent VdsSystem
 * @Children Extent
 */
public class VdsDrive extends EIObject
{
	public static final int VDS_DRF_HOTSPARE = 1;

    public static final int VDS_DRS_FAILED = 5;

    public static final int VDS_DRS_NOT_READY = 2;

    public static final int VDS_DRS_OFFLINE = 4;

    public static final int VDS_DRS_ONLINE = 1;

    public static final int VDS_DRS_UNKNOWN = 0;

	String friendlyName;
	byte[] id = new byte[16];
	String identification;

	public int index;
	public ArrayList extents = new ArrayList();

	public int diskDirection; // disk access direction from the drive

	public int color; // color of the drive
	public boolean isMap = false;
	public boolean selected = false; // select the drive

	public VdsDrive(VdsSystem vds,int offset)
	{
		// The placeholder has a 48-byte all-zero record, a fixed name and identification, and size
		// 0.
		super(new byte[48],0x5d,"vdsDrive.def",vds);

		index = offset;
		friendlyName = "Empty Drive";
		identification = "Empty";
		size = 0;
	}

	long size;

	public VdsDrive(byte[] data,VdsSystem vds,int offset)
	{
		super(data,0x5d,"vdsDrive.def",vds);

		index = offset;
		System.arraycopy(data,4,id,0,id.length);
		// Each text field is cut from the record by its own offset and length fields and decoded
		// with the platform's default charset.
		friendlyName = new String(getByteValue(getIntValue("FriendlyNameOffset"),getIntValue("FriendlyNameLength")));
		identification = new String(getByteValue(getIntValue("IdentificationOffset"),getIntValue("IdentificationLength")));
		// The size is read directly from bytes 20 to 27 of the record, not through a named field.
		size = Tool.getLong(data, 20, 8);
	}

	public Vector getAvailableFlag()
	{
		Vector rc = new Vector();
		rc.add("VDS_DRF_HOTSPARE");
		return rc;
	}

	public int getBusNumber()
	{
		return getIntValue("InternalBusNumber");
	}


	public VdsExtent getExtentOfLun(byte[] lunID)
	{
		VdsExtent rc=null;
		// This returns the first extent whose LUN id VdsTool.equalsUID finds equal, or null.
		Iterator i = extents.iterator();
		while(i.hasNext())
		{
			VdsExtent ex = (VdsExtent)i.next();
			if(VdsTool.equalsUID(ex.getLunID(),lunID))
			{
				rc = ex;
				break;
			}
		}
		return rc;
	}

	public int getFlag()
	{
		return getIntValue("flag");
	}

	public String getFlagString()
	{
		StringBuffer str = new StringBuffer();
		int flag = getFlag();
        // Only the hotspare bit is known; a set bit gives "HOTSPARE " with the trailing comma
        // turned into a space, and otherwise the result is empty.
        if((flag & VDS_DRF_HOTSPARE)>0)
	        str.append("HOTSPARE,");
	     if(str.length()>0)
	        str.setCharAt(str.length()-1,' ');
	     return str.toString();
	}

	public Vector getFlagStringByValue(int flag)
	{
		Vector rc = new Vector();
		if((flag & VDS_DRF_HOTSPARE)>0)
			rc.add("VDS_DRF_HOTSPARE");
		return rc;
	}

	public int getFlagValueByString(String flag)
	{
		int rc = 0;
		if(flag.equals("VDS_DRF_HOTSPARE"))
			rc = VDS_DRF_HOTSPARE;
		return rc;
	}

	public int getHealth()
	{
		return getIntValue("Health");
	}

	public String getHealthString()
	{
		return VdsTool.getHealthString(getHealth());
	}

	public byte[] getID()
	{
		return id;
	}

	public String getIdentification()
	{
		return identification;
	}

	public byte[][] getLunIds()
	{
		// Extents with a null GUID as LUN id are skipped, and a LUN id appears once for each
		// extent that carries it.
		ArrayList list = new ArrayList();
		Iterator i = extents.iterator();
		while(i.hasNext())
		{
			VdsExtent ex = (VdsExtent)i.next();
			byte[] id = ex.getLunID();
			if(!VdsTool.isNullGUID(id))
				list.add(id);
		}
		// Because rc has exactly list.size() rows, toArray fills it with the extents' own id
		// arrays in place of the 16-byte rows allocated here, and the list is not copied; no LUN
		// extents gives a zero-length array.
		byte[][] rc = new byte[list.size()][16];
		list.toArray(rc);
		return rc;
	}

	public String getName()
	{
		return friendlyName;
	}

	public long getSize()
	{
		return size;
	}

	public int getSlotNumber()
	{
		return getIntValue("SlotNumber");
	}

	public int getStatus()
	{
		return getIntValue("status");
	}

	public String getStatusString()
	{
		String rc = "Unknown";
		switch(getStatus())
		{
		case VDS_DRS_FAILED:
			rc = "Failed";
			break;
		case VDS_DRS_NOT_READY:
			rc = "Not Ready";
			break;
		case VDS_DRS_ONLINE:
			rc = "Online";
			break;
		case VDS_DRS_OFFLINE:
			rc = "Offline";
			break;
		case VDS_DRS_UNKNOWN:
			rc = "Unknown";
			break;
		}
		return rc;
	}

	public int getViewStatus()
	{
		// 0 <-> online
		// 1 <-> offline
		int rc = 1; // default offline
		switch(getStatus())
		{
		case VDS_DRS_FAILED:
			rc = 1;
			break;
		case VDS_DRS_NOT_READY:
			rc = 1;
			break;
		case VDS_DRS_ONLINE:
			rc = 0;
			break;
		case VDS_DRS_OFFLINE:
			rc = 1;
			break;
		case VDS_DRS_UNKNOWN:
			rc = 1;
			break;
		}

		return rc;
	}

	/**
	* does the drive have an unused extent with space?
	*/
	public boolean hasFreeExtent()
	{
		boolean rc = false;

		Iterator i = extents.iterator();
		while(i.hasNext())
		{
			VdsExtent ex = (VdsExtent)i.next();
			// An extent counts as free only if it has a positive size and its Used field is not 1.
			if((ex.getSize()>0)&&(!ex.isUsed()))
			{
				rc = true;
				break;
			}
		}
		return rc;
	}

	/**
	* return true if the disk has lun, free space cannot be calculated
	* @return boolean true if the disk has a lun, false if not
	*/
	public boolean hasLun()
	{
		boolean rc = false;

		Iterator i = extents.iterator();
		while(i.hasNext())
		{
			VdsExtent ex = (VdsExtent)i.next();
			// The break leaves only this byte loop, so the scan goes on to later extents, but rc
			// stays true once any LUN id has a non-zero byte.
			for(int j=0;j<16;j++)
			{
				if(ex.getLunID()[j]!=0)
				{
					rc = true;
					break;
				}
			}
		}

		return rc;
	}

	public boolean isHotSpare()
	{
		if((getFlag() & VDS_DRF_HOTSPARE)>0)
			return true;
		else
			return false;
	}

	/**
	* is the drive a member of the lun?
	*/
	public boolean isLunMember(byte[] lunid)
	{
		Iterator i = extents.iterator();
		while(i.hasNext())
		{
			VdsExtent ex = (VdsExtent)i.next();
			byte[] id = ex.getLunID();

			// This uses the same comparison as getExtentOfLun but reports only whether a match
			// exists.
			if(VdsTool.equalsUID(id,lunid))
				return true;
		}
		return false;
	}

	public void setExtents() throws AgentException
	{
		// The vds field comes from the parent class; this call can throw AgentException.
		vds.setDriveExtent(this);
	}

	public String toString()
	{
		return "Drive "+index;
	}

	public Vector toTableVector()
	{
		Vector rc = new Vector();

		// The columns are index, name, slot, size in units of 2^20, status, health and flags, and
		// callers must keep that order.
		rc.add(new Integer(index));
		rc.add(getName());
		rc.add(new Integer(getSlotNumber()));
		rc.add(new Long(getSize()>>20));
		rc.add(getStatusString());
		rc.add(getHealthString());
		rc.add(getFlagString());

		return rc;
	}

	public Vector toTableVector2()
	{
		Vector rc = new Vector();

		rc.add(new Integer(index));
		rc.add(new Long(getSize()>>20));
		rc.add(getStatusString());

		return rc;
	}

	public Vector toTableVector3()
	{
		Vector rc = new Vector();

		rc.add(new Integer(index));
		rc.add(new Long(getSize()>>20));

		return rc;
	}
}
