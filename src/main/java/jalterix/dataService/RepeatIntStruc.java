/*
 * Decodes a repeat interval and a list of base times: the count read at offset 0 sizes the array,
 * which is filled by 4-byte reads starting at offset 8.
 */
package jalterix.dataService;

import tool.Tool;

public class RepeatIntStruc{
    public int interval;
    public int[] baseTimes;
    
    public RepeatIntStruc(byte[] source){
        interval = Tool.getInt(source, 4, 4);
        baseTimes = new int[Tool.getInt(source, 0, 2)];
        for(int i=0; i<baseTimes.length; i++){
            baseTimes[i] = Tool.getInt(source, 8+4*i, 4);
        }
    }
}
