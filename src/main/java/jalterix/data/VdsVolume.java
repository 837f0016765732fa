/*
 * Wraps one raw volume record as a typed view: the constructor hands the bytes to EIObject
 * together with a definition name, copies out the volume id and decodes the name, and most getters
 * then read named fields from that record on every call. Static helpers translate flag and type
 * codes between bit values, constant names and display labels. toTableVector gathers the decoded
 * values into one table row. This class never adds to paths; getAccessPath joins whatever callers
 * put there.
 */
package jalterix.data;

import jalterix.vds.VdsHostSystem;
import jalterix.vds.VdsTool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class VdsVolume extends EIObject
{
	/**
	 * Status codes as read from the Status field; values with no constant here, such as 2 or 4,
	 * fall through to "UNKNOWN" in getStatusString.
	 */
	public static final int VDS_VS_UNKNOWN = 0;
	public static final int VDS_VS_ONLINE = 1;
	public static final int VDS_VS_NO_MEDIA = 3;
	public static final int VDS_VS_FAILED = 5;
	/**
	 * Type codes read from the Type field; getTypeString, getTypeString2 and getTypeValueByString
	 * all switch on these same values.
	 */
	public static final int VDS_VT_UNKNOWN = 0;
	public static final int VDS_VT_SIMPLE = 10;
	public static final int VDS_VT_SPAN = 11;
	public static final int VDS_VT_STRIPE = 12;
	public static final int VDS_VT_MIRROR = 13;
	public static final int VDS_VT_PARITY = 14;
	/**
	 * Flag bits, each a distinct power of two, so several can be set at once in the Flags field
	 * and each is picked out with a bitwise AND.
	 */
	public static final int VDS_VF_SYSTEM_VOLUME = 1;
	public static final int VDS_VF_BOOT_VOLUME = 2;
	public static final int VDS_VF_ACTIVE = 4;
	public static final int VDS_VF_READONLY = 8;
	public static final int VDS_VF_HIDDEN = 16;
	public static final int VDS_VF_CAN_EXTEND = 32;
	public static final int VDS_VF_CAN_SHRINK = 64;
	public static final int VDS_VF_PAGEFILE = 128;
	public static final int VDS_VF_HIBERNATION = 256;
	public static final int VDS_VF_CRASHDUMP = 512;
	public static final int VDS_VF_INSTALLABLE = 1024;
	public static final int VDS_VF_LBN_REMAP_ENABLED = 2048;
	public static final int VDS_VF_FORMATTING = 4096;
	public static final int VDS_VF_NOT_FORMATTABLE = 8192;
	public static final int VDS_VF_NTFS_NOT_SUPPORTED = 16384;
	public static final int VDS_VF_FAT32_NOT_SUPPORTED = 32768;
	public static final int VDS_VF_FAT_NOT_SUPPORTED = 65536;
	public static final int VDS_VF_NO_DEFAULT_DRIVE_LETTER = 131072;
	public static final int VDS_VF_PERMANENTLY_DISMOUNTED = 262144;
	public static final int VDS_VF_PERMANENT_DISMOUNT_SUPPORTED = 524288;
	/**
	 * Filled by the constructor; getID returns this array itself, so a caller writing into it
	 * changes this volume's id.
	 */
	byte[] id = new byte[16];
	public int index;
	String name;
	public VdsPack pack;
	/**
	 * Access path strings, empty at construction; getAccessPath and the table row read them.
	 */
	public Vector paths;
	public ArrayList plexs = new ArrayList();


	public VdsVolume(byte[] source, VdsHostSystem host, VdsPack pack, int index)
	{
		// EIObject takes the raw record from here on; the getIntValue, getLongValue and
		// getByteValue lookups used by every getter below read fields through it.
		super(source, 102, "vdsVolume.def", host);
		this.paths = new Vector();
		this.index = index;
		this.pack = pack;
		// the 16-byte volume id starts at offset 4 of the raw record
		System.arraycopy(source, 4, this.id, 0, this.id.length);
		// The name is NameLength bytes starting at NameOffset, decoded once with the platform
		// default charset and cached, so getName does not re-read the record.
		this.name = new String(getByteValue(getIntValue("NameOffset"), getIntValue("NameLength")));
	}

	/**
	 * Joins all paths with ";", e.g. ["C:\", "D:\"] gives "C:\;D:\"; an empty list gives "".
	 * Elements go through string concatenation, so a null entry appears as "null".
	 */
	public String getAccessPath()
	{
		StringBuffer buffer = new StringBuffer();
		Iterator iterator = this.paths.iterator();
		while (iterator.hasNext())
			buffer.append(iterator.next() + ";");
		// Drops the separator left after the last element; the length check keeps an empty list
		// from deleting at index -1.
		if (buffer.length() > 0)
			buffer.deleteCharAt(buffer.length() - 1);
		return buffer.toString();
	}

	/**
	 * Only these five flag names are offered; getFlagValueByString maps each back to its bit.
	 */
	public static Vector getAvailableFlag()
	{
		Vector flags = new Vector();
		flags.add("VDS_VF_LBN_REMAP_ENABLED");
		flags.add("VDS_VF_HIDDEN");
		flags.add("VDS_VF_READONLY");
		flags.add("VDS_VF_NO_DEFAULT_DRIVE_LETTER");
		flags.add("VDS_VF_INSTALLABLE");
		return flags;
	}

	/**
	 * The five concrete type names; VDS_VT_UNKNOWN is left out of this list.
	 */
	public static Vector getAvailableTypeStrings()
	{
		Vector types = new Vector();
		types.add("VDS_VT_SIMPLE");
		types.add("VDS_VT_SPAN");
		types.add("VDS_VT_STRIPE");
		types.add("VDS_VT_MIRROR");
		types.add("VDS_VT_PARITY");
		return types;
	}

	public int getFlag()
	{
		return getIntValue("Flags");
	}

	/**
	 * Builds a comma-separated list of short flag names in ascending bit order, e.g. Flags 5 gives
	 * "SYSTEM_VOLUME,ACTIVE " with a trailing space; Flags 0 gives "".
	 */
	public String getFlagString()
	{
		StringBuffer buffer = new StringBuffer();
		int flag = getFlag();
		if ((flag & VDS_VF_SYSTEM_VOLUME) > 0)
			buffer.append("SYSTEM_VOLUME,");
		if ((flag & VDS_VF_BOOT_VOLUME) > 0)
			buffer.append("BOOT_VOLUME,");
		if ((flag & VDS_VF_ACTIVE) > 0)
			buffer.append("ACTIVE,");
		if ((flag & VDS_VF_READONLY) > 0)
			buffer.append("READONLY,");
		if ((flag & VDS_VF_HIDDEN) > 0)
			buffer.append("HIDDEN,");
		if ((flag & VDS_VF_CAN_EXTEND) > 0)
			buffer.append("CAN_EXTEND,");
		if ((flag & VDS_VF_CAN_SHRINK) > 0)
			buffer.append("CAN_SHRINK,");
		if ((flag & VDS_VF_PAGEFILE) > 0)
			buffer.append("PAGEFILE,");
		if ((flag & VDS_VF_HIBERNATION) > 0)
			buffer.append("HIBERNATION,");
		if ((flag & VDS_VF_CRASHDUMP) > 0)
			buffer.append("CRASHDUMP,");
		if ((flag & VDS_VF_INSTALLABLE) > 0)
			buffer.append("INSTALLABLE,");
		if ((flag & VDS_VF_LBN_REMAP_ENABLED) > 0)
			buffer.append("LBN_REMAP_ENABLED,");
		if ((flag & VDS_VF_FORMATTING) > 0)
			buffer.append("FORMATTING,");
		if ((flag & VDS_VF_NOT_FORMATTABLE) > 0)
			buffer.append("NOT_FORMATTABLE,");
		if ((flag & VDS_VF_NTFS_NOT_SUPPORTED) > 0)
			buffer.append("NTFS_NOT_SUPPORTED,");
		if ((flag & VDS_VF_FAT32_NOT_SUPPORTED) > 0)
			buffer.append("FAT32_NOT_SUPPORTED,");
		if ((flag & VDS_VF_FAT_NOT_SUPPORTED) > 0)
			buffer.append("FAT_NOT_SUPPORTED,");
		if ((flag & VDS_VF_NO_DEFAULT_DRIVE_LETTER) > 0)
			buffer.append("NO_DEFAULT_DRIVE_LETTER,");
		if ((flag & VDS_VF_PERMANENTLY_DISMOUNTED) > 0)
			buffer.append("PERMANENTLY_DISMOUNTED,");
		if ((flag & VDS_VF_PERMANENT_DISMOUNT_SUPPORTED) > 0)
			buffer.append("PERMANENT_DISMOUNT_SUPPORTED,");
		int length = buffer.length();
		// replace the trailing comma with a space
		if (length > 0)
			buffer.setCharAt(buffer.length() - 1, ' ');
		return buffer.toString();
	}

	/**
	 * Same bit tests as getFlagString but yields full constant names as separate elements, e.g. 24
	 * gives [VDS_VF_READONLY, VDS_VF_HIDDEN]; 0 gives an empty Vector.
	 */
	public static Vector getFlagStringByValue(int flag)
	{
		Vector flags = new Vector();
		if ((flag & VDS_VF_SYSTEM_VOLUME) > 0)
			flags.add("VDS_VF_SYSTEM_VOLUME");
		if ((flag & VDS_VF_BOOT_VOLUME) > 0)
			flags.add("VDS_VF_BOOT_VOLUME");
		if ((flag & VDS_VF_ACTIVE) > 0)
			flags.add("VDS_VF_ACTIVE");
		if ((flag & VDS_VF_READONLY) > 0)
			flags.add("VDS_VF_READONLY");
		if ((flag & VDS_VF_HIDDEN) > 0)
			flags.add("VDS_VF_HIDDEN");
		if ((flag & VDS_VF_CAN_EXTEND) > 0)
			flags.add("VDS_VF_CAN_EXTEND");
		if ((flag & VDS_VF_CAN_SHRINK) > 0)
			flags.add("VDS_VF_CAN_SHRINK");
		if ((flag & VDS_VF_PAGEFILE) > 0)
			flags.add("VDS_VF_PAGEFILE");
		if ((flag & VDS_VF_HIBERNATION) > 0)
			flags.add("VDS_VF_HIBERNATION");
		if ((flag & VDS_VF_CRASHDUMP) > 0)
			flags.add("VDS_VF_CRASHDUMP");
		if ((flag & VDS_VF_INSTALLABLE) > 0)
			flags.add("VDS_VF_INSTALLABLE");
		if ((flag & VDS_VF_LBN_REMAP_ENABLED) > 0)
			flags.add("VDS_VF_LBN_REMAP_ENABLED");
		if ((flag & VDS_VF_FORMATTING) > 0)
			flags.add("VDS_VF_FORMATTING");
		if ((flag & VDS_VF_NOT_FORMATTABLE) > 0)
			flags.add("VDS_VF_NOT_FORMATTABLE");
		if ((flag & VDS_VF_NTFS_NOT_SUPPORTED) > 0)
			flags.add("VDS_VF_NTFS_NOT_SUPPORTED");
		if ((flag & VDS_VF_FAT32_NOT_SUPPORTED) > 0)
			flags.add("VDS_VF_FAT32_NOT_SUPPORTED");
		if ((flag & VDS_VF_FAT_NOT_SUPPORTED) > 0)
			flags.add("VDS_VF_FAT_NOT_SUPPORTED");
		if ((flag & VDS_VF_NO_DEFAULT_DRIVE_LETTER) > 0)
			flags.add("VDS_VF_NO_DEFAULT_DRIVE_LETTER");
		if ((flag & VDS_VF_PERMANENTLY_DISMOUNTED) > 0)
			flags.add("VDS_VF_PERMANENTLY_DISMOUNTED");
		if ((flag & VDS_VF_PERMANENT_DISMOUNT_SUPPORTED) > 0)
			flags.add("VDS_VF_PERMANENT_DISMOUNT_SUPPORTED");
		return flags;
	}

	/**
	 * Maps one name to its single bit by exact, case-sensitive match, e.g. "VDS_VF_HIDDEN" gives
	 * 16; an unknown name gives 0 and a null name throws NullPointerException. Callers wanting
	 * several flags must OR the results.
	 */
	public static int getFlagValueByString(String flag)
	{
		int value = 0;
		if (flag.equals("VDS_VF_SYSTEM_VOLUME"))
			value = VDS_VF_SYSTEM_VOLUME;
		else if (flag.equals("VDS_VF_BOOT_VOLUME"))
			value = VDS_VF_BOOT_VOLUME;
		else if (flag.equals("VDS_VF_ACTIVE"))
			value = VDS_VF_ACTIVE;
		else if (flag.equals("VDS_VF_READONLY"))
			value = VDS_VF_READONLY;
		else if (flag.equals("VDS_VF_HIDDEN"))
			value = VDS_VF_HIDDEN;
		else if (flag.equals("VDS_VF_CAN_EXTEND"))
			value = VDS_VF_CAN_EXTEND;
		else if (flag.equals("VDS_VF_CAN_SHRINK"))
			value = VDS_VF_CAN_SHRINK;
		else if (flag.equals("VDS_VF_PAGEFILE"))
			value = VDS_VF_PAGEFILE;
		else if (flag.equals("VDS_VF_HIBERNATION"))
			value = VDS_VF_HIBERNATION;
		else if (flag.equals("VDS_VF_CRASHDUMP"))
			value = VDS_VF_CRASHDUMP;
		else if (flag.equals("VDS_VF_INSTALLABLE"))
			value = VDS_VF_INSTALLABLE;
		else if (flag.equals("VDS_VF_LBN_REMAP_ENABLED"))
			value = VDS_VF_LBN_REMAP_ENABLED;
		else if (flag.equals("VDS_VF_FORMATTING"))
			value = VDS_VF_FORMATTING;
		else if (flag.equals("VDS_VF_NOT_FORMATTABLE"))
			value = VDS_VF_NOT_FORMATTABLE;
		else if (flag.equals("VDS_VF_NTFS_NOT_SUPPORTED"))
			value = VDS_VF_NTFS_NOT_SUPPORTED;
		else if (flag.equals("VDS_VF_FAT32_NOT_SUPPORTED"))
			value = VDS_VF_FAT32_NOT_SUPPORTED;
		else if (flag.equals("VDS_VF_FAT_NOT_SUPPORTED"))
			value = VDS_VF_FAT_NOT_SUPPORTED;
		else if (flag.equals("VDS_VF_NO_DEFAULT_DRIVE_LETTER"))
			value = VDS_VF_NO_DEFAULT_DRIVE_LETTER;
		else if (flag.equals("VDS_VF_PERMANENTLY_DISMOUNTED"))
			value = VDS_VF_PERMANENTLY_DISMOUNTED;
		else if (flag.equals("VDS_VF_PERMANENT_DISMOUNT_SUPPORTED"))
			value = VDS_VF_PERMANENT_DISMOUNT_SUPPORTED;
		return value;
	}

	/**
	 * Read fresh from the record on each call; getHealthString passes it to VdsTool for the label.
	 */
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
		return this.id;
	}

	public String getName()
	{
		return this.name;
	}

	public int getRecFileSystemType()
	{
		return getIntValue("FileSystemType");
	}

	/**
	 * The field name here is lowercase "size", unlike the capitalized names used by the other
	 * getters.
	 */
	public long getSize()
	{
		return getLongValue("size");
	}

	public int getStatus()
	{
		return getIntValue("Status");
	}

	/**
	 * Labels only codes 1, 3 and 5; every other code, including 0, stays "UNKNOWN".
	 */
	public String getStatusString()
	{
		String str = "UNKNOWN";
		switch (getStatus())
		{
		case VDS_VS_ONLINE:
			str = "Online";
			break;
		case VDS_VS_NO_MEDIA:
			str = "Not Media";
			break;
		case VDS_VS_FAILED:
			str = "Failed";
		}
		return str;
	}

	public int getTransitionState()
	{
		return getIntValue("TransitionState");
	}

	public String getTransitionStateString()
	{
		return VdsTool.getTransitionString(getTransitionState());
	}

	public int getType()
	{
		return getIntValue("Type");
	}

	/**
	 * Gives the constant name, so its output feeds straight back into getTypeValueByString; any
	 * unlisted code yields "VDS_VT_UNKNOWN".
	 */
	public String getTypeString()
	{
		String str = "VDS_VT_UNKNOWN";
		switch (getType())
		{
		case VDS_VT_UNKNOWN:
			str = "VDS_VT_UNKNOWN";
			break;
		case VDS_VT_SIMPLE:
			str = "VDS_VT_SIMPLE";
			break;
		case VDS_VT_SPAN:
			str = "VDS_VT_SPAN";
			break;
		case VDS_VT_STRIPE:
			str = "VDS_VT_STRIPE";
			break;
		case VDS_VT_MIRROR:
			str = "VDS_VT_MIRROR";
			break;
		case VDS_VT_PARITY:
			str = "VDS_VT_PARITY";
		}
		return str;
	}

	/**
	 * Same codes as getTypeString but with short display labels; this is the form toTableVector
	 * uses.
	 */
	public String getTypeString2()
	{
		String str = "Unknown";
		switch (getType())
		{
		case VDS_VT_UNKNOWN:
			str = "Unknown";
			break;
		case VDS_VT_SIMPLE:
			str = "Simple";
			break;
		case VDS_VT_SPAN:
			str = "Span";
			break;
		case VDS_VT_STRIPE:
			str = "Stripe";
			break;
		case VDS_VT_MIRROR:
			str = "Mirror";
			break;
		case VDS_VT_PARITY:
			str = "Parity";
		}
		return str;
	}

	/**
	 * An unrecognized string gives 0, the same as VDS_VT_UNKNOWN, so callers cannot tell the two
	 * apart; a null argument throws NullPointerException.
	 */
	public static int getTypeValueByString(String strType)
	{
		int intType = 0;
		if (strType.equals("VDS_VT_SIMPLE"))
			intType = VDS_VT_SIMPLE;
		else if (strType.equals("VDS_VT_SPAN"))
			intType = VDS_VT_SPAN;
		else if (strType.equals("VDS_VT_MIRROR"))
			intType = VDS_VT_MIRROR;
		else if (strType.equals("VDS_VT_STRIPE"))
			intType = VDS_VT_STRIPE;
		else if (strType.equals("VDS_VT_PARITY"))
			intType = VDS_VT_PARITY;
		else if (strType.equals("VDS_VT_UNKNOWN"))
			intType = VDS_VT_UNKNOWN;
		return intType;
	}

	/**
	 * The label depends only on index, so two volumes with the same index print alike.
	 */
	public String toString()
	{
		return "Volume " + this.index;
	}

	/**
	 * Column order: index, joined access paths, size in MiB, type label, status, flag list,
	 * health, transition state.
	 */
	public Vector toTableVector()
	{
		Vector tableVector = new Vector();
		tableVector.add(new Integer(this.index));
		tableVector.add(getAccessPath());
		// Shifting right by 20 divides by 1,048,576 and truncates, e.g. 1,610,612,736 bytes gives
		// 1536; any size under 1 MiB shows as 0.
		tableVector.add(new Long(getSize() >> 20));
		tableVector.add(getTypeString2());
		tableVector.add(getStatusString());
		tableVector.add(getFlagString());
		tableVector.add(getHealthString());
		tableVector.add(getTransitionStateString());
		return tableVector;
	}
}
