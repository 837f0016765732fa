/*
 * Wraps one binary volume plex record: the superclass parses the bytes by field name using a
 * definition file, and each getter reads one of those fields. The two table-vector methods turn
 * those values into display rows.
 */
package jalterix.data;

import jalterix.vds.VdsHostSystem;

import java.util.ArrayList;
import java.util.Vector;

public class VdsVolumePlex extends EIObject
{
	public static int VDS_VOLUME_PLEX_SIZE = 48;
	/**
	 * Starts empty here; nothing in this class adds to it.
	 */
	public ArrayList extents;
	/**
	 * Filled in the constructor from the first 16 bytes of the source record, so the source must
	 * hold at least 16 bytes or arraycopy throws.
	 */
	byte[] id = new byte[16];
	public int index;
	public VdsVolume vol;


	public VdsVolumePlex(byte[] source, VdsHostSystem host, VdsVolume vol, int index)
	{
		super(source, 103, "vdsVolumePlex.def", host);
		this.extents = new ArrayList();
		this.index = index;
		this.vol = vol;
		System.arraycopy(source, 0, this.id, 0, this.id.length);
	}

	public int getFlag()
	{
		return getIntValue("flags");
	}

	public int getHealth()
	{
		return getIntValue("Health");
	}

	/**
	 * Returns the internal array itself, so a caller that changes it changes this plex's ID.
	 */
	public byte[] getID()
	{
		return this.id;
	}

	public int getNumOfMember()
	{
		return getIntValue("numberofmembers");
	}

	public long getSize()
	{
		return getLongValue("Size");
	}

	public int getStatus()
	{
		return getIntValue("status");
	}

	public int getStripeSize()
	{
		return getIntValue("stripesize");
	}

	public int getTransitionState()
	{
		return getIntValue("TransitionState");
	}

	public int getType()
	{
		return getIntValue("type");
	}

	public String toString()
	{
		return "Volume Plex " + this.index;
	}

	public Vector toTableVector()
	{
		Vector tableVector = new Vector();
		tableVector.add(new Integer(this.index));
		// Shifting right by 20 divides by 1,048,576 and drops the remainder, so a size of
		// 3,145,728 gives 3.
		tableVector.add(new Long(getSize() >> 20));
		tableVector.add(new Integer(getStatus()));
		tableVector.add(new Integer(getHealth()));
		tableVector.add(new Integer(getFlag()));
		tableVector.add(new Integer(getType()));
		tableVector.add(new Integer(getTransitionState()));
		tableVector.add(new Integer(getNumOfMember()));
		return tableVector;
	}

	public Vector toTableVector2()
	{
		Vector tableVector = new Vector();
		tableVector.add(new Integer(this.index));
		// Unlike toTableVector, this adds the size unshifted.
		tableVector.add(new Long(getSize()));
		tableVector.add(new Integer(getStatus()));
		return tableVector;
	}
}
