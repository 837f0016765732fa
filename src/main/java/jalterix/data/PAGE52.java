/*
 * Reads the current redundant-controller configuration, mode flags and channel type by field name.
 * It also decodes a configurability block whose start offset is itself read from the buffer. That
 * block has a 4-byte mode word at its start, a 1-byte count at +4, a 2-byte bitmap at +6 and
 * 2-byte entries from +8.
 */
package jalterix.data;

import jalterix.Device;

public class PAGE52 extends EIObject {

	public PAGE52() {
		defFile = "page52.def";
		dataIndex = DataManager.PAGE52;
		initKeys();
	}

	public PAGE52(byte[] source, Device device) {
		super(source, DataManager.PAGE52, "page52.def", device);
	}

	/**
	 * Redundancy counts as enabled when the configuration is nonzero and its low three bits are
	 * not all set; for example, 0x05 gives true, while 0x07 and 0 give false.
	 */
	public boolean enableRedundant(){
		int redundant = getIntValue("CurrentRedundantControllerConfiguration");
		if(redundant != 0 && (redundant & 0x07) != 0x07)
			return true;
		return false;
	}

	public int getCurrentRedundantConCfg(){
		return getIntValue("CurrentRedundantControllerConfiguration");
	}


	public int getCurrentRedundantConMode(){
		return getIntValue("CurrentRedundantControllerModeFlags");
	}


	public int getCurrentRedundantConRccChannelType(){
		return getIntValue("CurrentRedundantControllerCommunicationChannelType");
	}


	public boolean getModeConfigurable(int mask){
		int mode = getIntValue(getIntValue("OffsettoRedundantControllerConfigurabilityParameterBlock"), 4);
		if((mode & mask) > 0)
			return true;
		return false;
	}


	public int getNumOfRcc(){
		int CPBO = getIntValue("OffsettoRedundantControllerConfigurabilityParameterBlock");
		return getIntValue((CPBO+4),1);
	}


	public int getRccBitmap(){
		int CPBO = getIntValue("OffsettoRedundantControllerConfigurabilityParameterBlock");
		return getIntValue((CPBO+6),2);
	}
	
		
	/**
	 * Returns two bytes per entry, using the count from getNumOfRcc; for example, a count of 3
	 * returns 6 bytes starting at offset+8.
	 */
	public byte[] getSupportRCC(){
		int CPBO = getIntValue("OffsettoRedundantControllerConfigurabilityParameterBlock");
		return getByteValue((CPBO+8),(2*getNumOfRcc()));
	}

	/**
	 * A set mode bit 0x100 means assignment is not by controller role; bit 0x200 drives
	 * isAutoAssignLd below.
	 */
	public boolean isAssignByCtlrRole(){
		if((getCurrentRedundantConMode() & 0x100) > 0)
			return false;
		return true;
	}


	public boolean isAutoAssignLd(){
		if((getCurrentRedundantConMode() & 0x200) > 0)
			return true;
		return false;
	}
}
