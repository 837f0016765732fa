/*
 * Builds a table of network protocol entries from the page buffer. makeIdentifierList walks an
 * entry list whose position is read from the buffer itself, maps each entry index to its
 * identifier and asks the Device for that protocol's raw data. It then wraps the extracted slice
 * in a NetworkProtocal keyed by identifier. Lookups by index go through idx2Key to the identifier
 * and then to protocalList.
 */
package jalterix.data;

import jalterix.Device;

import java.util.Collection;
import java.util.HashMap;

import tool.Tool;

public class PAGE24 extends EIObject {
	private HashMap idx2Key;
	private HashMap protocalList;
	
	public PAGE24() {
		protocalList = new HashMap();
		idx2Key = new HashMap();
		defFile = "page24.def";
		dataIndex = DataManager.PAGE24;
		initKeys();
	}
	
	public PAGE24(byte[] source, Device device) {
		super(source, DataManager.PAGE24, "page24.def", device);
		protocalList = new HashMap();
		idx2Key = new HashMap();
		initKeys();
		makeIdentifierList();
	}
	
	public NetworkProtocal getProtocal(int entryIdx){
		return (NetworkProtocal)protocalList.get(idx2Key.get(new Integer(entryIdx)));
	}
	
	public NetworkProtocal getProtocal(String entryId){
		return (NetworkProtocal)protocalList.get(entryId);
	}
	
	public Collection getProtocals(){
		return protocalList.values();
	}
	
	public void makeIdentifierList(){
		// The structure block holds a 2-byte list length followed by a 2-byte list offset; for
		// example, length 20 at offset 40 means the entries span bytes 40 to 59.
		int PISLLO = getIntValue("ProtocolStructureOffset");
		int entriesLen = getIntValue(PISLLO, 2);
		int entriesOffset = getIntValue(PISLLO+2,2);
		int i;
		// Each entry is a 2-byte index, a 2-byte id length and that many id bytes, so the cursor
		// moves forward by 4 plus the id length.
		for(i = entriesOffset; i < entriesOffset + entriesLen;){
			int entryIdx = getIntValue(i,2);
			int entryIdLen = getIntValue(i+2,2);
			byte[] rawBytes;
			if(entryIdLen <= 0) {
				// skip the entry header so the loop keeps advancing
				i+=4;
				continue;
			}
			// A failure on one entry is printed and skipped so the rest still load, but its
			// idx2Key mapping may already be stored without a matching protocol.
			try {
				String entryId = getStringValue(i+4, entryIdLen);
				idx2Key.put(new Integer(entryIdx), entryId);
				rawBytes = device.initNetworkProtocal(entryIdx);
				// This page's key positions for ProtocolStructureOffset and
				// ProtocolStructureLength are reused to read the data offset and length out of the
				// device reply.
				int dataOffset = Tool.getInt(rawBytes,
							getKeyValue("ProtocolStructureOffset",0),
							getKeyValue("ProtocolStructureOffset",1));
				int dataLen = Tool.getInt(rawBytes,
							getKeyValue("ProtocolStructureLength",0),
							getKeyValue("ProtocolStructureLength",1));			
				NetworkProtocal protocal = new NetworkProtocal(entryId, entryIdx,
						Tool.getByte(rawBytes, dataOffset, dataLen), device);
				protocalList.put(entryId, protocal);				
			} catch (Exception ex){
				ex.printStackTrace();
			}
			i+=4+entryIdLen;
		}
	}
}
