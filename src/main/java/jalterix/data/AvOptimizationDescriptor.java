/*
 * Parses a variable-length list of option entries from the raw record. The entry count comes from
 * NumberOfEntriesInList, then initValues walks the bytes, filling parallel arrays of index, length
 * and text plus a map from index to text.
 */
package jalterix.data;

import jalterix.Device;

import java.util.HashMap;

import tool.Tool;

public class AvOptimizationDescriptor extends EIObject {
  int numOfEntries;
  int[] listOpIdx;
  int[] listLength;
  String[] listValue;
  HashMap avOpMap = new HashMap();
  public AvOptimizationDescriptor(byte[] source, Device device){
    super(source, 23, "AvOptimizationDescriptor.def", device);
    numOfEntries = getIntValue("NumberOfEntriesInList");
    initValues();
  }
  public HashMap getAvOpMap(){
    return avOpMap;
  }
  public int[] getOpIdx(){
    return listOpIdx;
  }
  public int getOpsetMediaScanScheduletionIndex(){
    return getIntValue("OptionIndex");
  }
  public String[] getValueList(){
    return listValue;
  }
  public void initValues(){
    listLength = new int[numOfEntries];
    listOpIdx = new int[numOfEntries];
    listValue = new String[numOfEntries];
    int base = 4;
    for (int i = 0; i < numOfEntries; i++){
      listOpIdx[i] = Tool.getInt(source, base, 1);
      listLength[i] = Tool.getInt(source, base + 1, 2);
      listValue[i] = new String(Tool.getByte(source, base + 1 + 2, listLength[i]));
      // Each entry is a 1-byte index, a 2-byte length and that many bytes; a 5-byte value at 4
      // puts the next entry at 12.
      base = base + 3 + listLength[i];
      // A repeated index overwrites the map value; the arrays keep both.
      avOpMap.put(new Integer(listOpIdx[i]), listValue[i]);
    }
  }
};
