/*
 * Fan wraps a SAFTE device that reports a speed reading, building it from an existing SAFTEDevice
 * and reusing its raw bytes, descriptor and owning unit. The constructor runs parseFields to load
 * the rpm unit from DDCIO. parseStatus must run after that, because it multiplies the reading by
 * that unit. The string and failure methods then read the rpm and rpmUnit fields.
 */
package jalterix.SAFTE;

import tool.Tool;

public
class Fan extends SAFTEDevice{
    public
    int rpmUnit;
    public
    float rpm;

    public
    Fan(SAFTEDevice d){
        super(d.rawData,d.descriptor,d.safteUnit);
        parseFields();

        dataFormatRevMaj = 0;
        dataFormatRevMin = 1;
    }

    public
    String getDeviceValueString(){
        String rc;
        // Returns an empty string when there is no positive reading; for example, rpm 3000.0 gives
        // "3000.0 RPM".
        if( isFail() ) return "";
        if( rpm <= 0 || rpmUnit <= 0 ) rc = "";
        else rc = Float.toString(rpm)+" RPM";
        return rc;
    }

    public
    float getRPM(){
        // Readings of -1 or below are reported as 0.
        return rpm<=-1?0:rpm;
    }

    public
    String getStatusString(){
        String rc;
        int s;
        // The status bits are tested in priority order: 0x80 not present, 0x40 off, 0x01
        // malfunctioning.
        if( (status & 0x80 ) == 0x80 ) rc = toString()+" is Not Present";
        else if( (status & 0x40 ) == 0x40 ) rc = toString()+" is OFF";
        else if( (status & 0x01 ) == 0x01 ) rc = toString()+" malfunctioning";
        else if( safteUnit.typeCode==SAFTECode.CUSTOMABLE_I2C_PERIPHERAL_DEVICE &&
                 rpmUnit==0 &&
                 DDCIO!=null && DDCIO.length>0 ){
            // On a custom I2C unit with no rpm unit, the reading acts as a speed flag: 0 means low
            // speed and any other value means high speed.
            s = (int)rpm;
            switch( s ){
            case 0:
                rc = toString()+" is in low speed";
                break;
            case 0xffff:
            default:
                rc = toString()+" is in high speed";
            }
        }
        else if( toString().startsWith("PSU") &&
                 getDeviceValueString().equals("") )
            rc = toString()+" malfunctioning";
        else rc = toString()+" functioning normally";
        return rc;
    }

    public
    boolean isFail(){
        boolean rc = super.isFail();
        // Devices whose name starts with "PSU" also count as failed when they have no positive rpm
        // or rpm unit.
        if( !rc && toString().startsWith("PSU") &&
            (rpm<=0 || rpmUnit<=0) )
            rc = true;
        return rc;
    }

    public
    void parseFields(){
        super.parseFields();
        rpmUnit = Tool.getInt(DDCIO,4,4 );
    }

    public
    void parseStatus(byte[] data){
        super.parseStatus(data);
        rpm = Tool.getInt(data,32,4);
        // An rpm unit of 0 leaves the raw reading unscaled; otherwise a raw 30 with unit 100 gives
        // 3000.
        if( rpmUnit!=0 ) rpm *= rpmUnit;
    }

};
