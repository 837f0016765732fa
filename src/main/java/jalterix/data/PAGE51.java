package jalterix.data;

import jalterix.Device;

public class PAGE51 extends EIObject {

	public PAGE51() {
		defFile = "page51.def";
		dataIndex = 6;
		initKeys();
	}

	public PAGE51(byte[] source, Device device) {
		super(source, 6, "page51.def", device);
	}

	public boolean getEventTrigger(int index){
		if((getIntValue("EventTrigerOperationEnables") & (1<<index)) > 0)
			return true;
		return false;
	}


	public int getRControllerConfig(){
		return getIntValue("RedundantControllerConfiguration");
	}
}
