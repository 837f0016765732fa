/*
 * Reads only the mode flags from the page buffer, as an int where the other page classes return a
 * long.
 */
package jalterix.data;

import jalterix.Device;

public class PAGE69 extends EIObject {

	public PAGE69() {
		defFile = "page69.def";
		dataIndex = DataManager.PAGE69;
		initKeys();
	}

	public PAGE69(byte[] source, Device device) {
		super(source, DataManager.PAGE69, "page69.def", device);
	}

	public int getMode(){
		return getIntValue("ModeFlags");
	}
}
