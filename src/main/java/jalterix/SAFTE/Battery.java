/*
 * Wraps a SAFTE battery element. The constructor copies the generic device's raw data and parses
 * its fields, and status text and flags are then derived from the status byte that parseStatus
 * sets.
 */
package jalterix.SAFTE;

public
class Battery extends SAFTEDevice{
    public boolean isCharging;

    public
    Battery(SAFTEDevice d){
        super(d.rawData,d.descriptor,d.safteUnit);
        parseFields();
    }

    public
    String getStatusString(){
        String rc;
        // Checks run in priority order, so a disabled battery reports only that, even when other
        // bits are set.
        if( (status & 0x40 ) == 0x40 ) rc = toString()+" is disabled";
        else if( (status & 0x80 ) == 0x80 ) rc = toString()+" is NOT Present";
        else if( (status & 0x01 ) == 0x01 ) rc = toString()+" malfunctioning";
        else{
            if( (status & 0x02 ) == 0x02 ){
                rc = toString()+" charging ON";
                // isCharging is refreshed only here, and only when the battery is enabled, present
                // and working; otherwise it keeps its last value.
                isCharging = true;
            }
            else{
                rc = toString()+" charging OFF";
                isCharging = false;
            }
            // Bits 2–3 give the charge level. For example, status 0x06 sets bit 1, giving
            // "charging ON", and (6>>2)&3 is 1, giving "not fully charged".
            int s = (status>>2)&0x3;
            switch( s ){
            case 0:
                rc = rc+" (battery fully charged)";
                break;
            case 1:
                rc = rc+" (battery not fully charged)";
                break;
            case 2:
                rc = rc+" (battery charge critically low)";
                break;
            case 3:
                rc = rc+" (battery completely drained)";
                break;
            }
        }
        return rc;
    }

    public
    boolean isEnable(){
        boolean rc = true;
        if( (status & 0x40 ) == 0x40 ) rc = false;
        return rc;
    }

    public
    boolean isNotPresent(){
        boolean rc = false;
        if( (status & 0x80 ) == 0x80 ) rc = true;
        return rc;
    }

};
