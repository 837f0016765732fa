/*
 * Reads the event trigger enables and the redundant controller configuration from the page buffer
 * by field name.
 */
package jalterix.data;

import jalterix.Device;

public class PAGE51 extends EIObject {

	public PAGE51() {
		defFile = "page51.def";
		dataIndex = DataManager.PAGE51;
		initKeys();
	}

	public PAGE51(byte[] source, Device device) {
		super(source, DataManager.PAGE51, "page51.def", device);
	}

	/**
	 * Tests a single bit of the enable word; for example, index 2 checks mask 0x4.
	 */
	public boolean getEventTrigger(int index){
		if((getIntValue("EventTrigerOperationEnables") & (1<<index)) > 0)
			return true;
		return false;
	}


	public int getRControllerConfig(){
		return getIntValue("RedundantControllerConfiguration");
	}
}
