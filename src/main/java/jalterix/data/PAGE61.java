/*
 * Reads host-side settings (queued I/O counts, LUNs per host ID, connection limits, peripheral
 * device fields and mode flags) from the page buffer by field name. Several getters decode stored
 * encodings. LUN counts are stored as exponents, and the connection and reserved-resource index
 * getters turn a power of two back into its exponent.
 */
package jalterix.data;

import jalterix.Device;

public class PAGE61 extends EIObject {

	public PAGE61() {
		defFile = "page61.def";
		dataIndex = DataManager.PAGE61;
		initKeys();
	}

	public PAGE61(byte[] source, Device device) {
		super(source, DataManager.PAGE61, "page61.def", device);
	}


	public int getCurrentHostQueCount(){
		return getIntValue("CurrentMaximumHostQueuedIOCount");
	}


	public int getCurrentLuns(){
		int v = getIntValue("CurrentLUNsperHostSCSIID");
		// A stored v stands for 2^(v-1) LUNs, with 0 meaning none; for example, 4 yields 8 and 1
		// yields 1.
		return (v==0)?0:(1<<(v-1));
	}


	public int getCylinderHeadSectorMappingIndex(){
		return getIntValue("CylinderHeadSectorMappingIndex");
	}



	public int getDefaultHostQueCount(){
		return getIntValue("DefaultMaximumHostQueuedIOCount");
	}


	public int getDefaultLuns(){
		int v = getIntValue("DefaultLUNsperHostSCSIID");
		return (v==0)?0:(1<<(v-1));
	}


	public int getFibreConnOpt(){
		// Extracts bits 4 and 5 of the mode flags as a value from 0 to 3; for example, flags 0x25
		// give 2.
		return (getIntValue("ModeFlags")&0x30)>>4;
	}


	public int getMaxConcurrentHostLUNConnectIndex(){
		int value = getIntValue("MaximumConcurrentHostLUNConnections");
		// Searches for the i where 2^i equals the value; for example, 16 returns 4. A value of 1
		// returns 0, and so do 0 and values that are not powers of two, so these cases all look
		// the same.
		for(int i=0;i<value;i++)
			if((1<<i) == value)
				return i;
		return 0;
	}


	public int getMaxHostQueCount(){
		return getIntValue("MaximumSupportedMaximumHostQueuedIOCount");
	}


	public int getMaxLuns(){
		int v = getIntValue("MaximumLUNsperHostSCSIID");
		return (v==0)?0:(1<<(v-1));
	}


	public int getMaximumConcurrentHostLUNConnections() {
		return getIntValue("MaximumConcurrentHostLUNConnections");
	}

	public int getMinHostQueCount(){
		return getIntValue("MinimumSupportedMaximumHostQueuedIOCount");
	}


	public int getMinLuns(){
		int v = getIntValue("MinimumLUNsperHostSCSIID");
		return (v==0)?0:(1<<(v-1));
	}


	public long getMode(){
		return getLongValue("ModeFlags");
	}
	
	public int getNumberOfReservedIOResourcesperHostLUNConnection(){
		return getIntValue("NumberOfReservedIOResourcesperHostLUNConnection");
	}


	public int getPeripheralDeviceModesFlags(){
		return getIntValue("PeripheralDeviceModesFlags");
	}
	
	public int getPeripheralDeviceType(){
		return getIntValue("PeripheralDeviceType");
	}


	public  int getReservedIOResourcesperHostLUNConnectIndex(){
		// Uses the same power-of-two to exponent search as getMaxConcurrentHostLUNConnectIndex,
		// here on the reserved resource count.
		int value = getIntValue("NumberOfReservedIOResourcesperHostLUNConnection");
		for(int i=0;i<value;i++)
			if((1<<i) == value)
				return i;
		return 0;
	}
}
