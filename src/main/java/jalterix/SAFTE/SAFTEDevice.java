/*
 * Base element of a SAFTE unit: it holds the raw descriptor record, parses common fields and the
 * device-specific DDCIO block from it, and getDevice picks a subclass by the type code at offset
 * 22. Subclass constructors copy rawData, descriptor and unit from this generic object and parse
 * at once, and getDevice then drops rawData, so field parsing must finish before it returns.
 * Later, parseStatus and parseFruId fill status and FRU data from separate buffers, and subclasses
 * override the parse and status methods.
 */
package jalterix.SAFTE;

import tool.Tool;

public
class SAFTEDevice
    extends
    Target{
    public
    SAFTEUnit safteUnit;
    public
    int index;

    public
    byte[] FruId;
    public
    int typeCode;
    public
    int capabilities;
    public
    String deviceString;
    public
    String typeString;
    public
    int status;
    public
    int attributes;
    public
    byte[] DDCIO;

    public
    byte dataFormatRevMaj = 0;
    public
    byte dataFormatRevMin = 0;

    public
    SAFTEDevice(byte[] data,int descriptor,SAFTEUnit unit){
        super(data,descriptor);
        safteUnit = unit;
    }

    public
    SAFTEDevice getDevice(){
        SAFTEDevice rc = null;
        typeCode = Tool.getInt(rawData,22,2);
        switch( typeCode ){
        case SAFTECode.POWER_SUPPLY:
            rc = new PowerSupply(this);
            rc.typeString = "POWER_SUPPLY";
            break;
        case SAFTECode.FAN:
            rc = new Fan(this);
            rc.typeString = "FAN";
            break;
        case SAFTECode.TEMPERATURE_SENSOR:
            rc = new TemperatureSensor(this);
            rc.typeString = "TEMPERATURE_SENSOR";
            break;
        case SAFTECode.UPS:
            rc = new UPS(this);
            rc.typeString = "UPS";
            break;
        case SAFTECode.VOLTAGE_SENSOR:
            rc = new VoltageSensor(this);
            rc.typeString = "VOLTAGE_SENSOR";
            break;
        case SAFTECode.CURRENT_SENSOR:
            rc = new CurrentSensor(this);
            rc.typeString = "CURRENT_SENSOR";
            break;
        case SAFTECode.TEMPERATURE_OUT_OF_RANGE_FLAG:
            rc = new TempOutOfRangeSignal(this);
            rc.typeString = "TEMPERATURE_OUT_OF_RANGE_FLAG";
            break;
        case SAFTECode.DOOR:
            rc = new Door(this);
            rc.typeString = "DOOR";
            break;
        case SAFTECode.SPEAKER:
            rc = new Speaker(this);
            rc.typeString = "SPEAKER";
            break;
        case SAFTECode.BB_BATTERY:
        case SAFTECode.BB_BATTERY_LINK:
        case SAFTECode.BB_BATTERY_STATUS:
            rc = new Battery(this);
            rc.typeString = "BB_BATTERY";
            break;
        case SAFTECode.SLOT:
            rc = new Slot(this);
            rc.typeString = "SLOT";
            break;
        default:
            // Unknown types keep this generic object; if its string offsets run past the record,
            // the break skips the assignment and typeString stays null.
            rc = this;
            try{
                parseFields();
            }catch( StringIndexOutOfBoundsException ex ){
                break;
            }
            rc.typeString = "UNKNOWN";
            break;
        }
        // rawData is dropped after parsing, so parseFields cannot be rerun on the returned device.
        rc.rawData = null;
        return rc;
    }

    public
    String getDeviceValueString(){
        String rc = "";
        return rc;
    }

    public
    byte[] getFruId(){
        return FruId;
    }

    public
    String getFruIdString(){
        if( FruId!=null ){
            return new String(FruId);
        }
        return "";
    }

    public
    String getStatusString(){
        String   rc = "define in object";
        return rc;
    }

    public
    boolean isFail(){
        // The not-present, disabled/off and malfunction bits each count as failure. Slot and
        // TempOutOfRangeSignal define their own rules.
        boolean rc = false;
        if( (status & 0x80 ) == 0x80 ) rc = true;
        else if( (status & 0x40 ) == 0x40 ) rc = true;
        else if( (status & 0x01 ) == 0x01 ) rc = true;
        return rc;
    }

    public
    void parseFields(){
        typeCode = Tool.getInt(rawData,22,2);
        capabilities = Tool.getInt(rawData,28,2);
        attributes = Tool.getInt(rawData,30,2 );
        index = Tool.getInt(rawData,32,2 );

        // Bytes 42–43 hold the offset of the name block: its 2-byte length sits at offset+8 and
        // its text starts at offset+10. For example, offset 100 reads the length at 108 and the
        // text from 110. The DDCIO block, at the offset stored at 40, uses the same layout.
        int offset = Tool.getInt(rawData,42,2 );
        int len = Tool.getInt(rawData,offset+8,2);
        deviceString = new String(rawData,offset+2+8,len);
        offset = Tool.getInt(rawData,40,2 );
        len = Tool.getInt(rawData,offset+8,2);
        DDCIO = new byte[len];
        System.arraycopy(rawData,offset+2+8,DDCIO,0,len);
    }

    public
    void parseFruId(byte[] data){
        // The FRU id length is the 4-byte value at offset 8, and the bytes are copied from offset
        // 20.
        FruId = new byte[Tool.getInt(data,8,4)];
        System.arraycopy(data,20,this.FruId,0,Tool.getInt(data,8,4));
    }

    public
    void parseStatus(byte[] data){
        // The byte is sign-extended, so 0x82 becomes -126, but the & 0x80 tests still see bit 7
        // set.
        status = data[28];
    }

    public
    String toString(){
        return deviceString;
    }

};
