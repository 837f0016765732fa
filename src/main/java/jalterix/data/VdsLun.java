/*
 * Wraps one LUN record held in a byte buffer: the constructor passes it to EIObject with
 * vdsLun.def, copies a 16-byte id and decodes three strings located by offset and length fields.
 * Numeric properties are read again by field name on each getter call, turned into display text by
 * the String methods, and gathered into one table row by toTableVector.
 */
package jalterix.data;

import jalterix.AgentException;
import jalterix.vds.VdsException;
import jalterix.vds.VdsSystem;
import jalterix.vds.VdsTool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLabel;

public class VdsLun extends EIObject {
	public static final int VDS_LF_HARDWARE_CHECKSUM_ENABLED = 8;
	public static final int VDS_LF_LBN_REMAP_ENABLED = 1;
	public static final int VDS_LF_READ_BACK_VERIFY_ENABLED = 2;
	public static final int VDS_LF_WRITE_THROUGH_CACHING_ENABLED = 4;
	public static final int VDS_LS_FAILED = 5;
	public static final int VDS_LS_NOT_READY = 2;
	public static final int VDS_LS_OFFLINE = 4;
	public static final int VDS_LS_ONLINE = 1;
	public static final int VDS_LS_UNKNOWN = 0;
	public static final int VDS_LT_DEFAULT = 1;
	public static final int VDS_LT_FAULT_TOLERANT = 2;
	public static final int VDS_LT_MIRROR = 13;
	public static final int VDS_LT_NON_FAULT_TOLERANT = 3;
	public static final int VDS_LT_PARITY = 14;
	public static final int VDS_LT_SIMPLE = 10;
	public static final int VDS_LT_SPAN = 11;
	public static final int VDS_LT_STRIPE = 12;
	public static final int VDS_LT_UNKNOWN = 0;
	public ArrayList drives;
	String friendlyName;
	public VdsHint hint;
	byte[] id;
	String identification;
	public int index;
	public JLabel mapIcon;
	public JLabel mapLabel;
	/**
	 * Starts empty; getLunPlex searches this list by each plex's own index field, not by list
	 * position.
	 */
	public ArrayList plexs;
	public int rectX;
	public int rectY;
	String unMaskString;

	public VdsLun(byte[] source, VdsSystem vds, int index) {
		super(source, 94, "vdsLun.def", vds);
		plexs = new ArrayList();
		id = new byte[16];
		drives = new ArrayList();
		mapIcon = null;
		mapLabel = null;
		rectX = -1;
		rectY = -1;
		this.index = index;
		// The id is the 16 bytes at offsets 4 to 19 of the raw record, so source must hold at
		// least 20 bytes or arraycopy throws IndexOutOfBoundsException.
		System.arraycopy(source, 4, id, 0, id.length);
		// Each string is the byte slice named by its Offset and Length fields, decoded with the
		// platform default charset; this runs after super so those fields can be read.
		this.friendlyName = new String(getByteValue(getIntValue("FriendlyNameOffset"), getIntValue("FriendlyNameLength")));
		this.identification = new String(getByteValue(getIntValue("IdentificationOffset"), getIntValue("IdentificationLength")));
		this.unMaskString = new String(getByteValue(getIntValue("UnmaskingListOffset"), getIntValue("UnmaskingListLength")));
	}
	public int getFlag() {
		return getIntValue("flag");
	}
	/**
	 * Lists the set flag bits in the fixed order 1, 2, 4, 8, separated by commas, and turns the
	 * final comma into a space: flag 5 gives "LBN_REMAP_ENABLED,WRITE_THROUGH_CACHING_ENABLED "
	 * and flag 0 gives an empty string; other bits are ignored.
	 */
	public String getFlagString() {
		StringBuffer flagNames;
		int flag;
flagNames = new StringBuffer();
flag = getFlag();
		int i = flag & VDS_LF_LBN_REMAP_ENABLED;
if (i > 0)
	flagNames.append("LBN_REMAP_ENABLED,");
		i = flag & VDS_LF_READ_BACK_VERIFY_ENABLED;
if (i > 0)
	flagNames.append("READ_BACK_VERIFY_ENABLED,");
		i = flag & VDS_LF_WRITE_THROUGH_CACHING_ENABLED;
if (i > 0)
	flagNames.append("WRITE_THROUGH_CACHING_ENABLED,");
		i = flag & VDS_LF_HARDWARE_CHECKSUM_ENABLED;
if (i > 0)
	flagNames.append("HARDWARE_CHECKSUM_ENABLED,");
		// The length check matters because an empty buffer would make setCharAt(-1) throw
		// StringIndexOutOfBoundsException.
		i = flagNames.length();
if (i > 0)
	flagNames.setCharAt(flagNames.length() - 1, ' ');
return flagNames.toString();
	}
	public int getHealth() {
		return getIntValue("Health");
	}
	public String getHealthString() {
		return VdsTool.getHealthString(getHealth());
	}
	public byte[] getID() {
		return id;
	}
	public String getIdentification() {
		return identification;
	}
	/**
	 * Returns the first plex whose index field equals the argument, or null when none matches or
	 * the list is empty.
	 */
	public VdsLunPlex getLunPlex(int index) {
		VdsLunPlex rc;
Iterator i;
rc = null;
for (i = plexs.iterator(); i.hasNext();) {
	VdsLunPlex plex;
plex = (VdsLunPlex)i.next();
	int plexIndex = plex.index;
if (plexIndex == index) {
	rc = plex;
	break;
}
		}

		return rc;
	}
	public String getName() {
		return friendlyName;
	}
	public int getRebuildPriority() {
		return getIntValue("RebuildPriority");
	}
	public long getSize() {
		return getLongValue("LUNSize");
	}
	public int getStatus() {
		return getIntValue("status");
	}
	/**
	 * Codes without a case, including 0 and 3, stay "Unknown".
	 */
	public String getStatusString() {
		String rc;
		rc = "Unknown";
		switch (getStatus()) {
			case VDS_LS_ONLINE :
				rc = "Online"; 
				break;
			case VDS_LS_NOT_READY :
				rc = "Not Ready"; 
				break;
			case VDS_LS_OFFLINE :
				rc = "Offline"; 
				break;
			case VDS_LS_FAILED :
				rc = "Failed";
				break;
		}
		return rc;
	}
	public int getTransitionState() {
		return getIntValue("TransitionState");
	}
	public String getTransitionStateString() {
		return VdsTool.getTransitionString(getTransitionState());
	}
	public int getType() {
		return getIntValue("type");
	}
	/**
	 * Returns the constant's own name; any code not listed also yields "VDS_LT_UNKNOWN".
	 */
	public String getTypeString() {
		String rc;
		rc = "VDS_LT_UNKNOWN";
		switch (getType()) {
			case VDS_LT_UNKNOWN :
				rc = "VDS_LT_UNKNOWN";
				break;
			case VDS_LT_DEFAULT :
				rc = "VDS_LT_DEFAULT";
				break;
			case VDS_LT_FAULT_TOLERANT :
				rc = "VDS_LT_FAULT_TOLERANT";
				break;
			case VDS_LT_NON_FAULT_TOLERANT :
				rc = "VDS_LT_NON_FAULT_TOLERANT";
				break;
			case VDS_LT_SIMPLE :
				rc = "VDS_LT_SIMPLE";
				break;
			case VDS_LT_SPAN :
				rc = "VDS_LT_SPAN";
				break;
			case VDS_LT_STRIPE :
				rc = "VDS_LT_STRIPE";
				break;
			case VDS_LT_MIRROR :
				rc = "VDS_LT_MIRROR";
				break;
			case VDS_LT_PARITY :
				rc = "VDS_LT_PARITY"; break;
		}
		return rc;
	}
	/**
	 * Short display names used by toTableVector; FAULT_TOLERANT shows as "Tolerant", and unlisted
	 * codes, including 0, show as "Unknown".
	 */
	public String getTypeString2() {
		String rc;
		rc = "Unknown";
		switch (getType()) {
			case VDS_LT_DEFAULT :
				rc = "Default"; 
				break;
			case VDS_LT_FAULT_TOLERANT :
				rc = "Tolerant"; 
				break;
			case VDS_LT_NON_FAULT_TOLERANT :
				rc = "Non Fault Tolerant"; 
				break;
			case VDS_LT_SIMPLE :
				rc = "Simple"; 
				break;
			case VDS_LT_SPAN :
				rc = "Span"; 
				break;
			case VDS_LT_STRIPE :
				rc = "Stripe"; 
				break;
			case VDS_LT_MIRROR :
				rc = "Mirror"; 
				break;
			case VDS_LT_PARITY :
				rc = "Parity"; break;
		}
		return rc;
	}
	public String getUnmaskString() {
		return unMaskString;
	}
	/**
	 * The system call runs first, so if setLunMask throws, the cached unMaskString keeps its old
	 * value.
	 */
	public void setUnMaskString(String mask) throws AgentException, VdsException {
		vds.setLunMask(this, mask);
		unMaskString = mask;
	}
	public String toString() {
		return "Lun " + index;
	}
	/**
	 * Row order is index, name, size, status, health, flags, type, transition state; the size cell
	 * is LUNSize shifted right by 20, a truncating division by 1,048,576, so 3,221,225,472 becomes
	 * 3072.
	 */
	public Vector toTableVector() {
		Vector rc;
		rc = new Vector();
		rc.add(new Integer(index));
		rc.add(friendlyName);
		rc.add(new Long(getSize() >> 20));
		rc.add(getStatusString());
		rc.add(getHealthString());
		rc.add(getFlagString());
		rc.add(getTypeString2());
		rc.add(getTransitionStateString());
		return rc;
	}

}
