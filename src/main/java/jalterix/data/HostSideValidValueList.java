/*
 * Decodes a list of host-side valid value sets from a buffer handed to EIObject with 24 and a
 * definition file. The constructor reads the set width and the set count, then initValues reads
 * every set, which begins right after the default set. Each set is read as an int, as a hex string
 * starting one byte later, and as a long split into three decimal strings that are stored in a map
 * keyed from 1.
 */
package jalterix.data;

import jalterix.Device;

import java.util.HashMap;

import tool.Tool;

public class HostSideValidValueList extends EIObject {

    int[] listValue;
    String[] typeListValue;
    long[] cylinderValueList;

    int numOfValue;
    int Bytespervalueset;
    HashMap valueCountMap = new HashMap();

    public  HostSideValidValueList(byte[] data, Device m )
    {
        super(data, 24, "hostSidevalidvaluelist.def", m);
        Bytespervalueset = getIntValue("Bytespervalueset");
        numOfValue = getIntValue("NumberofValueSetsinList");
        // Must run after both fields are set, because the array sizes and every read stride come
        // from them.
        initValues();
    }

    public int getBaseIndex()
    {
        return getIntValue("BaseIndex");
    }

    public int getBytePerValue()
    {
        return Bytespervalueset;
    }

    private String[] getCylinderValue(long value)
    {
        int head;
        int sector;

        int multiplicand;
        String strList[] = new String[ 3];

        // The top four bits give n. 1 << (7 + n) is 128 for n 0 and 256 for n 1, both reported as
        // 0, while n 2 gives 512. In the else branch + binds tighter than <<, so it computes the
        // same shift.
        multiplicand = (1 << (7 + Integer.parseInt(String.valueOf((value &
                HEADS) >> 28))) <= 256) ? 0 :
                       (1 << 7 +
                        Integer.parseInt(String.valueOf((value & HEADS) >> 28)));
        strList[0] = String.valueOf(multiplicand);

        // The field in bits 14 to 27, shifted down, becomes the second entry, and bits 0 to 13
        // become the third.
        head = Integer.parseInt(String.valueOf((value & CYLINDER) >> 14));
        strList[1] = String.valueOf(head);

        sector = Integer.parseInt(String.valueOf(value & SECTOR));
        strList[2] = String.valueOf(sector);

        return strList;
    }

    public int getDefaultIndex()
    {
        return getIntValue("DefaultIndex");
    }

    public int getDefaultValue()
    {
        return Tool.getInt(source,getKeyValue("DefaultValueSet", 0),Bytespervalueset);
    }

    public String getDefaultValueString()
    {
        return Tool.getHexBytesString(source,getKeyValue("DefaultValueSet", 0),Bytespervalueset);
    }

    public int getNumberfValue()
    {
        return numOfValue;
    }

    public String[] getTypeValueList()
    {
        return typeListValue;
    }

    public int[] getValueList() {
        return listValue;
    }

    public long[] getcylinderValueList() {
        return cylinderValueList;
    }

    public HashMap getvalueCountMap()
    {
        return valueCountMap;
    }

    public void initValues()
    {
        int start;
        int periTypestart;
        listValue = new int[numOfValue];
        typeListValue = new String[numOfValue];
        cylinderValueList = new long[numOfValue];
        // Value sets begin immediately after the default set: with 4-byte sets and the default at
        // 40, set i starts at 44 + 4i.
        start= getKeyValue("DefaultValueSet",0)+Bytespervalueset;
        periTypestart= getKeyValue("DefaultValueSet",0)+Bytespervalueset+1;
        int i;
        for(i = 0; i < numOfValue; i++)
        {
             listValue[i] = Tool.getInt(source, start + i*Bytespervalueset, Bytespervalueset);
        }
        for(i = 0; i < numOfValue; i++)
        {
             typeListValue[i] = Tool.getHexBytesString(source, periTypestart + i*Bytespervalueset, Bytespervalueset);
        }
        for(i = 0; i < numOfValue; i++)
        {
            String[] value = new String[3];
            cylinderValueList[i] = Tool.getLong(source, start + i*Bytespervalueset, Bytespervalueset);
            value = getCylinderValue(cylinderValueList[i]);
            // Keys run from 1 to numOfValue, one above the array index.
            valueCountMap.put(new Integer(i+1), value);
        }

    }

    static final int HEADS           = 0xF0000000;
    static final int CYLINDER        = 0x0FFFC000;
    static final int SECTOR          = 0x00003FFF;

}
