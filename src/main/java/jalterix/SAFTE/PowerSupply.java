/*
 * Reports a power supply's state from its status byte, prefixed with its device string. Absence
 * outranks off, and off outranks malfunction.
 */
package jalterix.SAFTE;

public
class PowerSupply extends SAFTEDevice{

    public
    PowerSupply(SAFTEDevice d){
        super(d.rawData,d.descriptor,d.safteUnit);
        parseFields();
    }

    public
    String getStatusString(){
        String rc;
        if( (status & 0x80 ) == 0x80 ) rc = toString()+" is Not Present";
        else if( (status & 0x40 ) == 0x40 ) rc = toString()+" is OFF";
        else if( (status & 0x01 ) == 0x01 ) rc = toString()+" malfunctioning";
        else rc = toString()+" functioning normally";
        return rc;
    }

};
