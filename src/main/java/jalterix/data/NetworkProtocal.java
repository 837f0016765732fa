/*
 * Wraps one network protocol record, read with dataIndex 81 and NetworkProtocal.def, together with
 * a caller-supplied id and index. Its flags are bits of ModeFlags.
 */
package jalterix.data;

import jalterix.Device;

public class NetworkProtocal extends EIObject {
	public NetworkProtocal() {
		defFile = "NetworkProtocal.def";
		dataIndex = 81;
		initKeys();
	}

	public NetworkProtocal(String Id, int index, byte[] data, Device ds) {
		super(data, 81, "NetworkProtocal.def", ds);
		initKeys();
		this.Id = Id;
		this.index = index;
	}

	String Id = null;

	public static final int PROTOCOL_TELNET = 3;

	int index = -1;

	public String getId() {
		return Id;
	}

	public int getIndex() {
		return index;
	}

	public int getMode() {
		return getIntValue("ModeFlags");
	}

	public int getPortNumber() {
		return getIntValue("PortNumber");
	}

	public int getTimeoutPeriod() {
		// Timeout is bits 16 to 19; for example ModeFlags 0x30002 gives 3.
		return (getMode() & 0xF0000) >> 16;
	}

	public boolean isEnable() {
		int mode = getMode();
		// Bit 1 means enabled, while bit 0, checked below, means supported.
		if ((mode & 2) > 0)
			return true;
		else
			return false;
	}

	public boolean isSupport() {
		int mode = getMode();
		if ((mode & 1) > 0)
			return true;
		else
			return false;
	}

}
