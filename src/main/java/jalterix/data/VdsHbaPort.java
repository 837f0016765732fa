/*
 * Wraps one host HBA port record and turns its coded fields into display text: the getters switch
 * each raw status, type or speed code onto a fixed label, and the WWNN and WWPN values are printed
 * as upper-case hex. Nothing is cached, so every getter reads the record again, and toTableVector
 * gathers those strings with the index into one row.
 */
package jalterix.data;

import jalterix.vds.VdsHostSystem;

import java.util.Vector;

/**
* HBA port of a host
*/
public class VdsHbaPort extends EIObject
{
	static final int VDS_HPS_BYPASSED = 4;

	static final int VDS_HPS_DIAGNOSTICS = 5;

	static final int VDS_HPS_ERROR = 7;

	static final int VDS_HPS_LINKDOWN = 6;

	static final int VDS_HPS_LOOPBACK = 8;

	static final int VDS_HPS_OFFLINE = 3;

	static final int VDS_HPS_ONLINE = 2;

	static final int VDS_HPS_UNKNOWN = 1;

	static final int VDS_HPT_EPORT = 9;

	static final int VDS_HPT_FLPORT = 7;

	static final int VDS_HPT_FPORT = 8;

	static final int VDS_HPT_GPORT = 10;

	static final int VDS_HPT_LPORT = 20;

	static final int VDS_HPT_NLPORT = 6;

	static final int VDS_HPT_NOTPRESENT = 3;

	static final int VDS_HPT_NPORT = 5;

	static final int VDS_HPT_OTHER = 2;

	static final int VDS_HPT_PTP = 21;

	static final int VDS_HPT_UNKNOWN = 1;

	/**
	 * Speed codes are compared for exact equality, so a combined value such as 3 (1 | 2) matches
	 * no case and getSpeed returns Unknown.
	 */
	static final int VDS_HSF_10GBIT = 4;

	static final int VDS_HSF_1GBIT = 1;

	static final int VDS_HSF_2GBIT = 2;

	static final int VDS_HSF_4GBIT = 8;

	static final int VDS_HSF_NOT_NEGOTIATED = 32768;

	static final int VDS_HSF_UNKNOWN = 0;

	byte[] id = new byte[16];
	public int index;

	public VdsHbaPort(byte[] data, VdsHostSystem host,int offset)
	{
		super(data,0x6d,"vdsHbaPort.def",host);

		index = offset;
		// The id is taken from position 0, unlike the controller classes, which copy theirs from
		// position 4; data needs at least 16 bytes.
		System.arraycopy(data,0,id,0,id.length);
	}

	public byte[] getID()
	{
		return id;
	}

	public String getSpeed()
	{
		// Unknown is preset so any code outside the listed cases still yields a label.
		String rc = "Unknown";
		switch(getIntValue("speed"))
		{
		case VDS_HSF_10GBIT:
			rc = "10 Gb";
			break;
		case VDS_HSF_1GBIT:
			rc = "1 Gb";
			break;
		case VDS_HSF_2GBIT:
			rc = "2 Gb";
			break;
		case VDS_HSF_4GBIT:
			rc = "4 Gb";
			break;
		case VDS_HSF_NOT_NEGOTIATED:
			rc = "Not Negotiated";
			break;
		case VDS_HSF_UNKNOWN:
			rc = "Unknown";
			break;
		}
		return rc;
	}

	public String getStatus()
	{
		String rc = "Unknown";
		// Code 1 and any unlisted code both produce Unknown.
		switch(getIntValue("status"))
		{
		case VDS_HPS_BYPASSED:
			rc = "Bypassed";
			break;
		case VDS_HPS_DIAGNOSTICS:
			rc = "Diagnostics";
			break;
		case VDS_HPS_ERROR:
			rc = "Error";
			break;
		case VDS_HPS_LINKDOWN:
			rc = "Link Down";
			break;
		case VDS_HPS_LOOPBACK:
			rc = "Loopback";
			break;
		case VDS_HPS_OFFLINE:
			rc = "Off Line";
			break;
	    case VDS_HPS_ONLINE:
			rc = "On Line";
			break;
	    case VDS_HPS_UNKNOWN:
			rc = "Unknown";
			break;
		}
		return rc;
	}

	public String getType()
	{
		String rc = "Unknown";
		// Code 20 maps to Private Loop and 21 to Point-to-Point; codes such as 4 that have no case
		// stay Unknown.
		switch(getIntValue("type"))
		{
		case VDS_HPT_EPORT:
			rc = "Expansion Port";
			break;
		case VDS_HPT_FLPORT:
			rc = "Fabric on Loop";
			break;
		case VDS_HPT_FPORT:
			rc = "Fabric Port";
			break;
		case VDS_HPT_GPORT:
			rc = "Generic Port";
			break;
		case VDS_HPT_LPORT:
			rc = "Private Loop";
			break;
		case VDS_HPT_NLPORT:
			rc = "Loop";
			break;
		case VDS_HPT_NOTPRESENT:
			rc = "Not Present";
			break;
		case VDS_HPT_NPORT:
			rc = "Fabric";
			break;
		case VDS_HPT_OTHER:
			rc = "Other";
			break;
		case VDS_HPT_PTP:
			rc = "Point-to-Point";
			break;
		case VDS_HPT_UNKNOWN:
			rc = "Unknown";
			break;
		}
		return rc;
	}
	public String getWWNN()
	{
		// Long.toHexString drops leading zeros and prints a negative long as 16 two's-complement
		// digits, so 10 becomes A and -1 becomes FFFFFFFFFFFFFFFF.
		return Long.toHexString(getLongValueInBig("WWNN",0)).toUpperCase();
	}

	public byte[] getWWNNByte()
	{
		return getByteValue("WWNN");
	}

	public String getWWPN()
	{
		return Long.toHexString(getLongValueInBig("WWPN",0)).toUpperCase();
	}

	public byte[] getWWPNByte()
	{
		return getByteValue("WWPN");
	}

	public String toString()
	{
		return "HostHbaPort WWNN:"+getWWNN()+", WWPN:"+getWWPN();
	}

	public Vector toTableVector()
	{
		Vector rc = new Vector();
		rc.add(new Integer(index));
		// Row order is index, WWPN, WWNN, type, status, speed; WWPN comes before WWNN here, the
		// reverse of toString.
		rc.add(getWWPN());
		rc.add(getWWNN());
		rc.add(getType());
		rc.add(getStatus());
		rc.add(getSpeed());

		return rc;
	}
}
