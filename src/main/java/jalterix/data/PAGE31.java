/*
 * Exposes dirty and total cache block counts and the mode flags, each read by name from the page
 * buffer using the layout in page31.def.
 */
package jalterix.data;

import jalterix.Device;

public class PAGE31 extends EIObject {

	public PAGE31(){
		defFile = "page31.def";
		dataIndex = DataManager.PAGE31;
		initKeys();
	}

	public PAGE31(byte[] source, Device device) {
		super(source, DataManager.PAGE31, "page31.def", device);
	}

	public int getDirtyCacheBlock(){
		return getIntValue("numberofdirtycacheblocks");
	}

	public long getMode(){
		return getLongValue("modeflags");
	}

	public int getTotalCacheBlock(){
		return getIntValue("totalnumberofcacheblocks");
	}
}
