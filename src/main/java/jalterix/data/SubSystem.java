/*
 * Wraps a subsystem record from a VdsSystem. The constructor copies a 16-byte id from bytes 4 to
 * 19 of the buffer and decodes the friendly name and identification strings once, using the offset
 * and length fields in the record. The other getters read their fields on each call. toTableVector
 * returns nine values in a fixed column order starting with name and identification, and toString
 * gives the friendly name.
 */
package jalterix.data;

import jalterix.vds.VdsSystem;

import java.util.Vector;

public class SubSystem extends EIObject {
	/**
	 * Status codes are not contiguous: the value 3 has no named constant.
	 */
	public static int VDS_SSS_UNKNOWN      	= 0;
	public static int VDS_SSS_ONLINE       	= 1;
	public static int VDS_SSS_NOT_READY    	= 2;
	public static int VDS_SSS_OFFLINE      	= 4;
	public static int VDS_SSS_FAILED       	= 5;
	
	String friendlyName;
	String identification;
	byte[] id = new byte[16];
	public int index;
	
	public SubSystem(byte[] source, VdsSystem vds, int index) {
		super(source, 92, "subsystem.def", vds);
		// A buffer shorter than 20 bytes makes this copy throw before index or the names are set.
		System.arraycopy(source, 4, id, 0, id.length);
		this.index = index;
		// new String without a charset decodes with the platform default encoding, so non-ASCII
		// names can come out differently on different hosts.
		friendlyName = new String(getByteValue(
			getIntValue("FriendlyNameOffset"),
 			getIntValue("FriendlyNameLength")));
		identification = new String(getByteValue(
			getIntValue("IdentificationOffset"),
  			getIntValue("IdentificationLength")));
	}


	public int getFlag() {return getIntValue("flag");}
	public int getHealth() {return getIntValue("Health");}
	public byte[] getID() {return id;}
	public String getIdentification() {return identification;}
	public int getMaxController() {return getIntValue("MaxNumberOfController");}
	public int getMaxSlot() {return getIntValue("MaxNumberOfSlot");}
	public String getName() {return friendlyName;}
	public int getNumberOfBus() {return getIntValue("NumberOfInternalBus");}
	public int getRebuildPriority() {return getIntValue("RebuildPriority");}
	public int getStatus() {return getIntValue("status");}
	public int getStripeSizeFlag() {return getIntValue("StripeSizeFlags");}
	
	public String toString(){
		return friendlyName;
	}
	
	public Vector toTableVector(){
		Vector rc = new Vector();
		rc.add(getName());
		rc.add(getIdentification());
		rc.add(new Integer(getStatus()));
		rc.add(new Integer(getHealth()));
		rc.add(new Integer(getFlag()));
		rc.add(new Integer(getNumberOfBus()));
		rc.add(new Integer(getMaxSlot()));
		rc.add(new Integer(getMaxController()));
		rc.add(new Integer(getRebuildPriority()));
		return rc;
	}
}
