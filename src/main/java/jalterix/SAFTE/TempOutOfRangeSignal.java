/*
 * Decodes an out-of-range temperature flag element. Its status byte holds the number of signals,
 * and the bytes from offset 30 pack one bit per signal. signal stays null until parseStatus runs,
 * so both status methods need that call first.
 */
package jalterix.SAFTE;

import tool.Tool;

public
class TempOutOfRangeSignal extends SAFTEDevice{
    public
    int numOfSignal;
    public
    boolean isOR;
    public
    byte[] signal;

    public
    TempOutOfRangeSignal(SAFTEDevice d){
        super(d.rawData,d.descriptor,d.safteUnit);
        parseFields();
    }

    public
    String getStatusString(){
        StringBuffer rc = new StringBuffer();
        for( int i=0;i<signal.length;i++ )
            if( signal[i]>0 )
                rc.append("Temperature:"+i+" Out of Range\n");
        if( rc.length()==0 ) rc.append("All in Normal");
        return rc.toString();
    }
    public
    boolean isFail(){
        boolean rc = false;
        for( int i=0;i<signal.length;i++ )
            if( signal[i]>0 ){
                rc = true;
                break;
            }
        return rc;
    }

    public
    void parseStatus(byte[] data){
        super.parseStatus(data);
        numOfSignal = status;
        isOR = (data[29]&0x01) == 1;
        signal = new byte[numOfSignal];
        // (n+7)/8 in integer math rounds the bit count up to whole bytes, so 10 signals need 2
        // bytes. Bit i of v becomes signal[i], so a value of 0x004 flags "Temperature:2 Out of
        // Range".
        int needbyte = (int)Math.ceil((numOfSignal+7)/8);
        int v = Tool.getInt(data, 30,needbyte);
        int mask=1;
        for( int i=0;i<numOfSignal;i++ ){
            signal[i] = (byte)(v & mask);
            v>>=1;
        }
    }

};
