/*
 * Represents a drive slot. DDCIO gives its channel and device id, and each status buffer gives the
 * slot status byte plus a 32-bit status word for the inserted device; both are decoded into
 * messages and a failure flag.
 */
package jalterix.SAFTE;

import tool.Tool;

public
class Slot extends SAFTEDevice{
    public
    int channelNum;
    public
    int deviceID;
    public
    int curDeviceStatus;

    public
    Slot(SAFTEDevice d){
        super(d.rawData,d.descriptor,d.safteUnit);
        parseFields();
    }

    public
    String getDeviceValueString(){
        String rc = "";
        return rc;
    }

    public
    String getInsertedDeviceStatusString(){
        String rc = "Status unKnown";
        // The low three bits give the device's array role, and values 5–7 keep "Status unKnown".
        // Bits 30 and 31 append notes; for example, 0x80000001 gives "Device is a normal member of
        // an array(Device is BAS)".
        int s1 = curDeviceStatus & 0x7;
        switch( s1 ){
        case 0:
            rc = "Device is not a member of any array";
            break;
        case 1:
            rc = "Device is a normal member of an array";
            break;
        case 2:
            rc = "Device is being initialized/rebuilt/expanded";
            break;
        case 3:
            rc = "Device is a local spare of an array";
            break;
        case 4:
            rc = "Device is a global spare";
            break;
        }
        if( (curDeviceStatus & 0x40000000) == 0x40000000 )
            rc = rc+"(Predicted fault on device)";
        if( (curDeviceStatus & 0x80000000 ) == 0x80000000 )
            rc = rc+"(Device is BAS)";

        return rc;
    }

    public
    String getStatusString(){
        String rc = "Status unKnown";
        // An empty slot hides every other bit, and a slot that is ready for insertion is reported
        // before the activation or fault bits are checked.
        if( (status & 0x80 ) == 0x80 ) rc = "Slot is empty";
        else if( (status & 0x40 ) == 0x40 ) rc = "Slot is ready for insertion/removal";
        else if( (status & 0x04 ) == 0x04 ) rc = "Slot is NOT activated";
        else if( (status & 0x01 ) == 0x01 ) rc = "Slot sense circuitry  malfunctioning";
        else if( (status & 0x02 ) == 0x02 ) rc = "Device in slot has been marked BAD and is awaiting replacement";
        else rc = "Device in slot has not been marked \"needing replacement\" or a replacement drive has been inserted";
        return rc;
    }

    public
    boolean isFail(){
        // Unlike the base rule, the ready-for-insertion bit 0x40 is not a failure, while
        // not-activated, marked-bad and the inserted device's bit 31 are.
        boolean rc = false;
        if( (status & 0x80 ) == 0x80 ) rc = true;
        else if( (status & 0x04 ) == 0x04 ) rc = true;
        else if( (status & 0x02 ) == 0x02 ) rc = true;
        else if( (status & 0x01 ) == 0x01 ) rc = true;
        else if( (curDeviceStatus & 0x80000000 ) == 0x80000000 ) rc = true;
        return rc;
    }

    public
    void parseFields(){
        super.parseFields();
        channelNum = Tool.getInt(DDCIO,4,2);
        deviceID = Tool.getInt(DDCIO,6,2);
    }

    public
    void parseStatus(byte[] data){
        super.parseStatus(data);
        // curDeviceStatus is set only here, so getInsertedDeviceStatusString and isFail read 0
        // until the first status buffer arrives.
        curDeviceStatus = Tool.getInt(data,32,4);
    }

};
