/*
 * Reads fixed fields of one data page, laid out by keys in page00.def, and turns some of them into
 * version strings or single flags. The no-argument constructor only sets the definition file and
 * data index and then calls initKeys, while the other hands the raw bytes and device to the
 * superclass.
 */
package jalterix.data;

import jalterix.Device;

import tool.Tool;

public class PAGE00 extends EIObject {
	public PAGE00() {
		defFile = "page00.def";
		dataIndex = DataManager.PAGE00;
		initKeys();
	}

	public PAGE00(byte[] data, Device ds) {
		super(data, DataManager.PAGE00, "page00.def", ds);
		getEISpecVersion();
	}

	public String getBRVersion() {
		int major = getIntValue("bootrecordmajorversion");
		int minor = getIntValue("bootrecordminorversion");
		int eng = getIntValue("BootrecordEngineeringVersion");
		// An engineering value of 1 becomes 'A' (1 + 64), so major 2, minor 3 and engineering 1
		// give "2.3A".
		return major + "." + minor + (char) (eng + 64);

	}

	public String getCPUType() {
		return getStringValue("cputypestring").trim();
	}

	public int getCacheSize() {
		return getIntValue("cachesize");
	}

	public int getDriveChannelCount() {
		return getIntValue("DriveChannelCount");
	}

	public int getECCFun() {
		// Keeps bit 12 of the mode flags and shifts it down to 0 or 1; flags of 0x1003 yield 1,
		// flags of 0x0FFF yield 0.
		return ((int) getLongValue("ModeFlags") & 0x1000) >> 12;
	}

	public String getEISpecVersion() {
		String major = Tool.getHexBytesString(getByteValue("EISpecCompSpecMajorVersion"));
		String minor = Tool.getHexBytesString(getByteValue("EISpecCompSpecMinorVersion"));
		return major + "." + minor;
	}

	public int getHostChannelCount() {
		return getIntValue("HostChannelCount");
	}

	public int getMemoryType() {
		return getIntValue("MemoryType");
	}

	public long getMode() {
		return getLongValue("ModeFlags");
	}

	public int getSerialNum() {
		return getIntValue("serialnumber");
	}

	public int getTotalChannelCount() {
		return getIntValue("TotalChannelCount");
	}

}
