/*
 * Models a temperature sensor. parseFields reads a unit and eight thresholds from DDCIO, and
 * parseStatus reads the current reading; both convert with raw*tempUnit/1000-273 and keep -1 as an
 * unset marker. Slots 0–3 of the threshold array hold the low max, min, default and current
 * values, and 4–7 hold the same for high. The getters read these slots and the two setters
 * overwrite them locally.
 */
package jalterix.SAFTE;

import tool.Tool;

public
class TemperatureSensor extends SAFTEDevice{
    public
    int tempUnit;
    public
    float temp;
    /**
     * The initializer runs before the constructor body calls parseFields, so the array exists when
     * thresholds are stored.
     */
    private
    float[] data=new float[8];

    public
    TemperatureSensor(SAFTEDevice d){
        super(d.rawData,d.descriptor,d.safteUnit);
        parseFields();
        dataFormatRevMaj = 0;
        dataFormatRevMin = 1;
    }

    public
    float getCurHighTemperatureThreshold(){
        return data[7];
    }

    public
    float getCurLowTemperatureThreshold(){
        return data[3];
    }

    public
    float getDefHighTemperatureThreshold(){
        return data[6];
    }

    public
    float getDefLowTemperatureThreshold(){
        return data[2];
    }

    public
    String getDeviceValueString(){
        // Any reading at or below zero, including the -1 marker, shows as empty.
        String rc = temp<=0?"":Float.toString(temp)+" C";
        return rc;
    }

    public
    float getMaxHighTemperatureThreshold(){
        return data[4];
    }

    public
    float getMaxLowTemperatureThreshold(){
        return data[0];
    }

    public
    float getMinHighTemperatureThreshold(){
        return data[5];
    }

    public
    float getMinLowTemperatureThreshold(){
        return data[1];
    }

    public
    String getStatusString(){
        String rc = "";
        int sts;
        if( (status & 0x80 ) == 0x80 ) rc = "Temp. sensor is NOT present";
        else if( (status & 0x40 ) == 0x40 ) rc = "Temp. Sensor is NOT Activated";
        else if( (status & 0x01 ) == 0x01 ) rc = "Temp. Sensor malfunctioning";
        else{
            // For example, status 0x0A gives 5, "Hot Temp. Limit Exceeded"; codes 1, 6 and 7 leave
            // the empty string.
            sts = (status >>1)&0x7;
            switch( sts ){
            case 0 :
                rc = "Temp. within safe range";
                break;
            case 2:
                rc = "Cold Temp. Warning";
                break;
            case 3:
                rc = "Hot Temp. Warning";
                break;
            case 4:
                rc = "Cold Temp. Limit Exceeded";
                break;
            case 5:
                rc = "Hot Temp. Limit Exceeded";
                break;
            }
        }
        return rc;
    }

    public
    float getTemp(){
        return temp==-1?0:temp;
    }

    public
    float[] getTemperatureThreshold(){
        // Returns the live array, so changes made by the caller alter the thresholds the getters
        // report.
        return data;
    }

    public
    boolean isWithinSafeRange(){
        // Any fail bit returns false before the range code is checked.
        if( isFail() ) return false;
        int sts = (status >>1)&0x7;
        switch( sts ){
        case 0 :
            return true;
        }
        return false;
    }

    public
    void parseFields(){
        super.parseFields();
        tempUnit = Tool.getInt(DDCIO,4,4 );
        int WDO = 12;
        int value;
        for( int i=0;i<8;i++ ){
            value = Tool.getInt(DDCIO,WDO+i*4,4 );
            if( value==-1 ) data[i] = value;
            else data[i] = (float)value*tempUnit/1000f-273f;
        }
    }

    public
    void parseStatus(byte[] data){
        super.parseStatus(data);
        // Here data is the status buffer, not the threshold field it shadows; the reading is the
        // 4-byte value at offset 32.
        temp  = Tool.getInt(data,32,4);
        if( temp!=-1 ) temp  = temp*tempUnit/1000f-273f;
    }

    public
    void setMaxTemperatureThreshold(float value){
        // Writes the current-high slot that getCurHighTemperatureThreshold reads; only this object
        // changes.
        data[7] = value;
    }

    public
    void setMinTemperatureThreshold(float value){
        // Writes the current-low slot that getCurLowTemperatureThreshold reads.
        data[3] = value;
    }

};
