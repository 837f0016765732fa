/*
 * SAFTEUnit decodes the descriptor block of an enclosure management unit from its raw bytes. The
 * constructor parses the fields straight away. Fixed 2-byte entries at offsets 42 to 50 each hold
 * the position of a record. Each record keeps its length at record+8 and its data from record+10.
 */
package jalterix.SAFTE;

import tool.Tool;

public
class SAFTEUnit
    extends Target{
    public int typeCode;
    public int channelNum;
    public int deviceID;
    public int controllerState;

    public String vendor;
    public String logicalUnitIDString;
    public String HWRev;
    public String SWRev;

    public int attributes;
    public int capabilities;
    public int I2CIndex = 0;
    public int SESIndex = 0;

    public
    SAFTEUnit(byte[] data,int descriptor){
        super(data,descriptor);
        parseFields();
    }

    public
    void parseFields(){
        // Capabilities and attributes sit at fixed positions 24 and 26 in the raw data.
        capabilities = Tool.getInt(rawData,24,2);
        attributes = Tool.getInt(rawData,26,2 );

        int offset = Tool.getInt(rawData,42,2 );
        int len = Tool.getInt(rawData,offset+8,2);
        // The record pointed to from offset 42 holds the unit type code at record+12. The fields
        // that follow it depend on that type.
        typeCode = Tool.getInt(rawData,offset+2+8+2,2);
        if( typeCode==SAFTECode.SAFTE_MANAGEMENT_DEVICE ||
            typeCode==SAFTECode.SES_MANAGEMENT_DEVICE ){
            channelNum = Tool.getInt(rawData,offset+2+8+4,2);
            deviceID = Tool.getInt(rawData,offset+2+8+6,2);
        }
        else if( typeCode==SAFTECode.CONTROLLER_PERIPHERAL_DEVICE )
            controllerState = Tool.getInt(rawData,offset+2+8+4,1);
        offset = Tool.getInt(rawData,44,2 );
        len = Tool.getInt(rawData,offset+8,2);
        // The vendor, logical unit ID, hardware revision and software revision records are decoded
        // the same way. Each one is built from len bytes using the platform default charset.
        vendor = new String(rawData,offset+2+8,len);
        offset = Tool.getInt(rawData,46,2 );
        len = Tool.getInt(rawData,offset+8,2);
        logicalUnitIDString = new String(rawData,offset+2+8,len);
        offset = Tool.getInt(rawData,48,2 );
        len = Tool.getInt(rawData,offset+8,2);
        HWRev = new String(rawData,offset+2+8,len);
        offset = Tool.getInt(rawData,50,2 );
        len = Tool.getInt(rawData,offset+8,2);
        SWRev = new String(rawData,offset+2+8,len);
    }

    public
    void parseStatus(byte[] data){
        // A unit carries no status of its own to parse.
        ;
    }

    public String
    toString(){
        String rc = null;
        switch( typeCode ){
        case SAFTECode.SAFTE_MANAGEMENT_DEVICE:
            rc = "SAFTE_MANAGEMENT_DEVICE";
            break;
        case SAFTECode.CONTROLLER_PERIPHERAL_DEVICE:
            rc = "CONTROLLER_PERIPHERAL_DEVICE";
            // Bit 1 of the state marks redundancy; for example, state 0x02 adds "(Redundant)" and
            // 0x01 does not.
            if( ((controllerState>>1)&0x1) == 1 )
                rc = rc+"(Redundant)";
            break;
        case SAFTECode.CUSTOMABLE_I2C_PERIPHERAL_DEVICE:
            rc = "CUSTOMABLE_I2C_PERIPHERAL_DEVICE";
            break;
        case SAFTECode.SES_MANAGEMENT_DEVICE:
            rc = "SES_MANAGEMENT_DEVICE";
            break;
        default:
            // Any unlisted type code, including 0, is reported as a vendor device.
            rc = "VENDOR_DEVICE";
            break;
        }
        return rc;
    }
};
