/*
 * Parses a proxy agent's error report into a map from DeviceEntry to that device's error counts
 * per component type. The map is built once in the constructor and getErrInfo returns it directly.
 * A header with 8-byte device slots points to each device record, which holds the id, IP, port,
 * SSL flag, model and controller names, and a component list.
 */
package jalterix.data;

import jalterix.Agent;
import jalterix.DeviceEntry;

import java.util.HashMap;

import tool.Tool;

public class ProxyErrInfo extends EIObject {
	private HashMap devices = new HashMap();
	
	public ProxyErrInfo(byte[] source, Agent proxyAgent) {
		super(source, 200, "proxyErrInfo.def", proxyAgent);
		initDevices();
	}
	
	public int getDataType() 				{return getIntValue("DataType");}
	public int getDeviceCount() 			{return getIntValue("DeviceCount");}
	
	public HashMap getErrInfo() 			{return devices;}

	public int getMajorVer() 				{return getIntValue("ProtocolMajorVersion");}
	public int getMinorVer() 				{return getIntValue("ProtocolMinorVersion");}
	
	private void initDevices(){
		int devCnt = getIntValue("DeviceCount");
		int off = 0, len = 0;
		int uid = 0, did = 0, port = 0;
		boolean useSSL = false;
		int nameLen = 0, nameOff = 0, comCnt = 0, comType = 0, errCnt = 0;
		// Slot i has a 4-byte uid at 8+8i and, at 14+8i, the 2-byte offset of that device's
		// record.
		for (int i=0; i<devCnt; i++){
			HashMap errComponent = new HashMap();
			uid = getIntValue(8+8*i, 4);
			off = getIntValue(14+8*i, 2);
			did = getIntValue(off, 4);
			String ip = Tool.getIPString(source, off+4);
			port = getIntValue(off+8, 2);
			useSSL = (getIntValue(off+12, 1) & 0x01) != 0;
			nameLen = getIntValue(off+14, 2);
			nameOff = getIntValue(off+16, 2);
			String modelName = "";
			// A name that cannot be read is printed and left empty, so the device is still added.
			try{
				modelName = getStringValue(nameOff, nameLen);
			} catch (Exception ex){
				ex.printStackTrace();
			}
			nameLen = getIntValue(off+18, 2);
			nameOff = getIntValue(off+20, 2);
			String ctlrName = "";
			try{
				ctlrName = getStringValue(nameOff, nameLen);
			} catch (Exception ex){
				ex.printStackTrace();
			}
			comCnt = getIntValue(off+22, 1);
			// Components sit 4 bytes apart, with the type at +24 and the count at +26; for
			// example, component 1 reads its type at off+28.
			for (int j=0; j<comCnt; j++){
				comType = getIntValue(off+24+j*4, 1);
				errCnt = getIntValue(off+26+j*4, 1);
				errComponent.put(new Integer(comType), new Integer(errCnt));
			}
			DeviceEntry entry = new DeviceEntry(ip,
						port, did, uid, useSSL, modelName, ctlrName, "");
			// If a later entry is equal to an earlier one, HashMap replaces the earlier error map.
			devices.put(entry, errComponent);
		}
	}
}
