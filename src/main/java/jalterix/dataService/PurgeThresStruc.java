/*
 * Holds a purge priority together with a threshold and a type, both unpacked by bit position from
 * one int, which is either a given default or read from a byte record.
 */
package jalterix.dataService;

import tool.Tool;

public class PurgeThresStruc{
    public int purgePri;
    public int purgeThres;
    public int type;
    
    public PurgeThresStruc(int defValue){
        // A default value carries no priority, so the priority is set to 0.
        purgePri = 0;
        purgeThres = Tool.getBitValue(defValue, 0, 27);
        type = Tool.getBitValue(defValue,31,31);
    }
    
    public PurgeThresStruc(byte[] source){
        purgePri = Tool.getInt(source, 0, 1);
        int v = Tool.getInt(source, 4, 4);
        purgeThres = Tool.getBitValue(v, 0, 27);
        type = Tool.getBitValue(v, 31, 31);
    }
}
