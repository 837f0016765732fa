/*
 * Models a current sensor. Fields read from the DDCIO block give a scale unit, and each status
 * buffer supplies a raw reading that is scaled by that unit, with -1 kept as a no-reading marker.
 */
package jalterix.SAFTE;

import tool.Tool;

public
class CurrentSensor extends SAFTEDevice{
    public
    float curCurLev;
    public
    int level;
    public
    int currentUnit;

    public
    CurrentSensor(SAFTEDevice d){
        super(d.rawData,d.descriptor,d.safteUnit);
        parseFields();
    }

    public
    float getCurrent(){
        // A missing reading (-1) is reported as 0 here, but as an empty string by
        // getDeviceValueString.
        return curCurLev==-1?0:curCurLev;
    }

    public
    String getDeviceValueString(){
        String rc = curCurLev==-1?"":Float.toString(curCurLev);
        return rc;
    }

    public
    String getStatusString(){
        String rc = "";
        int sts;
        if( (status & 0x80 ) == 0x80 ) rc = "Current sensor is NOT present";
        else if( (status & 0x40 ) == 0x40 ) rc = "Current Sensor is NOT Activated";
        else if( (status & 0x01 ) == 0x01 ) rc = "Current Sensor malfunctioning";
        else{
            // Bits 1–3 select the message; for example, status 0x0A gives 5, "Over Current Limit
            // Exceeded". Codes other than 0, 3 and 5 leave the empty string.
            sts = (status >>1)&0x7;
            switch( sts ){
            case 0 :
                rc = "Current within acceptable range";
                break;
            case 3:
                rc = "Over Current Warning";
                break;
            case 5:
                rc = "Over Current Limit Exceeded";
                break;
            }
        }
        return rc;
    }

    public
    void parseFields(){
        super.parseFields();
        // currentUnit must be set here before parseStatus runs, because parseStatus multiplies
        // every reading by it.
        currentUnit = Tool.getInt(DDCIO,4,4 );
        level = Tool.getInt(DDCIO,8,4 );
    }

    public
    void parseStatus(byte[] data){
        super.parseStatus(data);
        curCurLev = Tool.getInt(data,32,4);
        // Example: raw 12 with currentUnit 100 gives 1200; -1 is left unscaled.
        if( curCurLev!=-1 ) curCurLev *= currentUnit;
    }

};
