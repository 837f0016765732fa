/*
 * Wraps one LUN plex record: the constructor hands the buffer to EIObject with vdsLunPlex.def and
 * keeps a 16-byte id, its index and a link to the owning VdsLun, and the getters read named fields
 * on each call.
 */
package jalterix.data;

import jalterix.vds.VdsSystem;

import java.util.ArrayList;
import java.util.Vector;

public class VdsLunPlex extends EIObject {
	public static int VDS_PLEX_SIZE = 44;
	public ArrayList extents;
	byte[] id;
	public int index;
	public VdsLun lun;
	
	public VdsLunPlex(byte[] source, VdsSystem vds, VdsLun lun, int index) {
		super(source, 96, "vdsLunPlex.def", vds);
		extents = new ArrayList();
		id = new byte[16];
		this.index = index;
		this.lun = lun;
		// Unlike VdsLun, the id here is the first 16 bytes of source, offsets 0 to 15.
		System.arraycopy(source, 0, id, 0, id.length);
	}
	public int getFlag() {
		return getIntValue("flags");
	}
	public int getHealth() {
		return getIntValue("Health");
	}
	public byte[] getID() {
		return id;
	}
	public int getRebuildPriority() {
		return getIntValue("RebuildPriority");
	}
	public long getSize() {
		return getLongValue("Size");
	}
	public int getStatus() {
		return getIntValue("status");
	}
	public int getStripeSize() {
		return getIntValue("stripesize");
	}
	public int getTransitionState() {
		return getIntValue("TransitionState");
	}
	public int getType() {
		return getIntValue("type");
	}
	public String toString() {
		return "Lun Plex " + index;
	}
	public Vector toTableVector() {
		Vector rc;
		rc = new Vector();
		rc.add(new Integer(index));
		rc.add(new Long(getSize() >> 20));
		rc.add(new Integer(getStatus()));
		rc.add(new Integer(getHealth()));
		rc.add(new Integer(getFlag()));
		rc.add(new Integer(getType()));
		rc.add(new Integer(getTransitionState()));
		rc.add(new Integer(getRebuildPriority()));
		return rc;
	}
	/**
	 * A shorter row of index, size shifted right by 20 and raw status; toTableVector also adds
	 * health, flags, type, transition state and rebuild priority as raw integers.
	 */
	public Vector toTableVector2() {
		Vector rc;
		rc = new Vector();
		rc.add(new Integer(index));
		rc.add(new Long(getSize() >> 20));
		rc.add(new Integer(getStatus()));
		return rc;
	}

}
