/*
 * Decodes a list of valid setting values of configurable width. The constructor reads the byte
 * width and the value count, then initValues reads that many values of that width from the buffer.
 */
package jalterix.data;

import jalterix.Device;

import tool.Tool;

public class ValidValueList extends EIObject {
	int bytePerValue;
	int numOfValue;
	int[] listValue;
	
	public ValidValueList(byte[] source, Device device) {
		super(source, 22, "validvaluelist.def", device);
		bytePerValue = getIntValue("Bytespervalue");
		numOfValue = getIntValue("NumberofValuesinList");
		initValues();
	}

	public int getBaseIndex() {return getIntValue("BaseIndex");}
	public int getBytePerValue() {return bytePerValue;}
	public int getDefaultIndex() {return getIntValue("DefaultIndex");}
	public int getDefaultValue() {return Tool.getInt(source,
					getKeyValue("DefaultValue",0),bytePerValue);}
	public int getDisableIndex() {return getIntValue("DisableIndex");}
	public int getNumberOfValue() {return numOfValue;}
	public int[] getValueList() {return listValue;}
	
	public void initValues(){
		// A count of 0 leaves an empty array.
		listValue = new int[numOfValue];
		// The list starts right after the default value, which has the same width; for example, a
		// default at 10 with 2-byte values puts the entries at 12, 14, 16 and so on.
		int base = getKeyValue("DefaultValue",0)+bytePerValue;
		for(int i=0 ; i<numOfValue ; i++){
			listValue[i] = Tool.getInt(source, base+i*bytePerValue ,bytePerValue);
		}
	}
}
