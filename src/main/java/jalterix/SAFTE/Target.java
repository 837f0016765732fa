/*
 * Target is the base for parsed SAFTE objects, holding the raw bytes and descriptor. Status and
 * substatus are read as 2-byte values at offsets 4 and 6.
 */
package jalterix.SAFTE;

import tool.Tool;

public
abstract class Target{
    public int descriptor;
    public byte[] rawData;
    final int HEADLEN=8;

    public Target(byte[] data,int descriptor){
        this.rawData = data;
        this.descriptor = descriptor;
    }

    public boolean equals(Object o){
        // Equality and hashCode use only the descriptor, so hashed collections treat objects with
        // the same descriptor as one.
        return (((SAFTEDevice)o).descriptor == this.descriptor);
    }

    public int getStatus(){
        int rc;
        rc = Tool.getInt(rawData,4,2);
        return rc;
    }

    public int getSubStatus(){
        int rc;
        rc = Tool.getInt(rawData,6,2);
        return rc;
    }

    public int hashCode(){
        return new Integer(descriptor).hashCode();
    }

    public abstract void parseFields();
    public abstract void parseStatus(byte[] data);
};
