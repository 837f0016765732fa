/*
 * Reads the redundant-controller configuration, the status and the secondary controller serial
 * number from a peripheral device status buffer by field name.
 */
package jalterix.data;

import jalterix.Device;

public class PeripheralDevice extends EIObject {

	public PeripheralDevice(byte[] source, Device device) {
		super(source, DataManager.PERIPHERAL_DEVICE_STATUS, "peripheralDevice.def", device);
	}

	public int getControllerSlot(){
		// Configuration bit 0x80 selects slot 1; otherwise the slot is 0.
		if((getRedundantConfig() & 0x80) == 0x80)
			return 1;
		return 0;
	}

	public int getRedundantConfig(){
		return getIntValue("CurrentRedundantControllerConfiguration");
	}

	
	public int getRedundantStatus(){
		return getIntValue("RedundantControllerStatus");
	}


	public String getRedundantStatusString(){
		String rc = null;
		// Only the low six bits are decoded, and any code other than the five listed returns null;
		// for example, 0x10 returns null.
		switch(getRedundantStatus()&0x3f){
			case 0x00:
				rc = "Inactive";
				break;
			case 0x01:
				rc = "Scanning";
				break;
			case 0x11:
				rc = "Detected";
				break;
			case 0x12:
				rc = "Enabled";
				break;
			case 0x3f:
				rc = "Failed";
				break;
		}
		return rc;
	}

	public long getSecondaryCtlrSN(){
		return getLongValue("SecondaryControllerSerialNumber");
	}
}
