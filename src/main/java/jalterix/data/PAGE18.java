/*
 * Pulls text and identifier fields out of a page whose layout varies. For each field, page18.def
 * supplies keys holding its starting offset and length within the raw source buffer, and the
 * method slices that range. Strings are built from those bytes with the platform default charset
 * and trimmed, which strips leading and trailing spaces, NUL bytes and other characters up to
 * U+0020.
 */
package jalterix.data;

import jalterix.Device;

import tool.Tool;

public class PAGE18 extends EIObject {
	public PAGE18() {
		defFile = "page18.def";
		dataIndex = DataManager.PAGE18;
		initKeys();
	}

	public PAGE18(byte[] data, Device ds) {
		super(data, DataManager.PAGE18, "page18.def", ds);

	}

	public String getAppendFileId() {

		int ao = getIntValue("BinaryAppendFileIDStartingOffset");
		int al = getIntValue("BinaryAppendFileIDLength");

		return getStringValue(ao, al);

	}

	public String getControllerName() {

		int nameoffset = getIntValue("controllernamestartingoffset");
		// The controller name uses its current length. The logo, model, vendor and identifier
		// fields below read their full maximum length and rely on trim to drop the padding.
		int namelen = getIntValue("controllernamecurrentlength");
		byte[] name = Tool.getByte(source, nameoffset, namelen);
		return new String(name).trim();
	}

	public int getControllerNameMaxLength() {
		return getIntValue("ControllerNameMaximumLength");

	}

	public String getLogoName() {
		int nameoffset = getIntValue("logostringstartingoffset");
		int namelen = getIntValue("logostringmaximumlength");
		byte[] name = Tool.getByte(source, nameoffset, namelen);
		return new String(name).trim();
	}

	public String getModelName() {
		int nameoffset = getIntValue("modelstringstartingoffset");
		int namelen = getIntValue("modelstringmaximumlength");
		byte[] name = Tool.getByte(source, nameoffset, namelen);
		return new String(name).trim();
	}

	public long getUID() {
		int nameoffset = getIntValue("ControllerUniqueIdentifierStartingOffset");
		int namelen = getIntValue("ControllerUniqueIdentifierMaximumLength");
		long uid = Tool.getLong(source, nameoffset, namelen);
		return uid;
	}

	public String getUIDName() {
		int nameoffset = getIntValue("ControllerUniqueIdentifierStartingOffset");
		int namelen = getIntValue("ControllerUniqueIdentifierMaximumLength");
		// Reads the same byte range as getUID, decoded as text instead of a number.
		byte[] name = Tool.getByte(source, nameoffset, namelen);
		return new String(name).trim();
	}

	public String getVendorName() {

		int nameoffset = getIntValue("vendornamestringstartingoffset");
		int namelen = getIntValue("vendornamestringmaximumlength");
		byte[] name = Tool.getByte(source, nameoffset, namelen);
		return new String(name).trim();
	}

}
