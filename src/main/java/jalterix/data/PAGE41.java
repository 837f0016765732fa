/*
 * Reads the rebuild-priority indexes (current, default, minimum and maximum), the drive response
 * timeout, the write-verify flags and the mode flags from the page buffer by field name, using the
 * page41.def layout.
 */
package jalterix.data;

import jalterix.Device;

public class PAGE41 extends EIObject {

	/**
	 * The no-argument constructor sets the definition file and index itself and loads the keys
	 * without any source buffer.
	 */
	public PAGE41() {
		defFile = "page41.def";
		dataIndex = DataManager.PAGE41;
		initKeys();
	}

	public PAGE41(byte[] source, Device device) {
		super(source, DataManager.PAGE41, "page41.def", device);
	}

	public int getAVOptimizationValidOptionDescList(){
		return getIntValue("AVOptimizationValidOptionDescList");
	}

	public int getCurrentRebuildPriIndex(){
		return getIntValue("CurrentRebuildPriorityIndex");
	}

	public int getDefaultRebuildPriIndex(){
		return getIntValue("DefaultRebuildPriorityIndex");
	}


	public int getMaxRebuildPriIndex(){
		return getIntValue("MaximumSupportedRebuildPriorityIndex");
	}


	public int getMaximumDriveResponseTimeout(){
		return getIntValue("MaximumDriveResponseTimeout");
	}


	public int getMinRebuildPriIndex(){
		return getIntValue("MimimumSupportedRebuildPriorityIndex");
	}


	public long getMode(){
		return getLongValue("ModeFlags");
	}


	public int getWriteVeriMode(){
		return getIntValue("Write-VerifyModeFlags");
	}
}
