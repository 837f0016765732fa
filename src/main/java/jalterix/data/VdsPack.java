/*
 * Wraps one pack record: the constructor stores the owning provider and index, copies a 16-byte id
 * from offsets 4 to 19 and decodes the name from its offset and length fields, while disks and
 * vols start empty.
 */
package jalterix.data;

import jalterix.vds.VdsHostSystem;

import java.util.ArrayList;
import java.util.Vector;

public class VdsPack extends EIObject {
	public ArrayList disks;
	byte[] id;
	public int index;
	String name;
	public VdsProvider provider;
	public ArrayList vols;
	
	public VdsPack(byte[] source, VdsHostSystem host, VdsProvider provider, int index) {
		super(source, 99, "vdsPack.def", host);
		disks = new ArrayList();
		vols = new ArrayList();
		id = new byte[16];
		this.index = index;
		this.provider = provider;
		System.arraycopy(source, 4, id, 0, id.length);
		this.name = new String(getByteValue(getIntValue("NameOffset"), getIntValue("NameLength")));
	}
	public int getFlag() {
		return getIntValue("PackFlags");
	}
	public byte[] getID() {
		return id;
	}
	public String getName() {
		return name;
	}
	public int getStatus() {
		return getIntValue("PackStatus");
	}
	public String toString() {
		return "Pack " + index;
	}
	/**
	 * Unlike the other rows this one has no index column, only the name followed by the raw status
	 * and flag codes.
	 */
	public Vector toTableVector() {
		Vector rc;
		rc = new Vector();
		rc.add(name);
		rc.add(new Integer(getStatus()));
		rc.add(new Integer(getFlag()));
		return rc;
	}

}
