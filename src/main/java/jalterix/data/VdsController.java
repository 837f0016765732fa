/*
 * Wraps one controller record: the 16-byte id and both strings are extracted once in the
 * constructor, while status and health are read by field name through the EIObject accessors on
 * each call. toTableVector and toTableVector2 build two differently shaped rows from these values.
 */
package jalterix.data;

import jalterix.vds.VdsSystem;

import java.util.ArrayList;
import java.util.Vector;

// *** VdsController of VdsSystem ***
public class VdsController extends EIObject
{
	byte[] id = new byte[16];
	String friendlyName;
	String identification;

	public int index;
	public java.util.ArrayList luns = new ArrayList();

	public VdsController(byte[] data, VdsSystem vds,int offset)
	{
		super(data,97,"vdsController.def",vds);
		index = offset;
		// Needs at least 20 bytes in data, else System.arraycopy throws
		// ArrayIndexOutOfBoundsException.
		System.arraycopy(data,4,id,0,id.length);
		// new String(byte[]) decodes with the platform default charset.
		friendlyName = new String(getByteValue(getIntValue("FriendlyNameOffset"),getIntValue("FriendlyNameLength")));
		identification = new String(getByteValue(getIntValue("IdentificationOffset"),getIntValue("IdentificationLength")));
	}

	public int getHealth()
	{
		return getIntValue("Health");
	}

	/**
	 * Returns the internal array itself, so changes made by a caller show up here.
	 */
	public byte[] getID()
	{
		return id;
	}

	public String getIdentification()
	{
		return identification;
	}

	public String getName()
	{
		return friendlyName;
	}

	public int getNumberOfPort()
	{
		return getIntValue("sNumberOfPorts");
	}

	public int getStatus()
	{
		return getIntValue("status");
	}

	public String toString()
	{
		return friendlyName;
	}

	public Vector toTableVector()
	{
		Vector rc = new Vector();
		rc.add(friendlyName);
		rc.add(identification);
		rc.add(new Integer(getStatus()));
		rc.add(new Integer(getHealth()));

		return rc;
	}

	public Vector toTableVector2()
	{
		Vector rc = new Vector();

		rc.add(new Integer(index));
		rc.add(friendlyName);
		rc.add(new Integer(getStatus()));

		return rc;
	}
}
