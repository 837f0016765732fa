/*
 * Maps a speaker's status byte to a message: absence first, then off, then malfunction, otherwise
 * normal operation.
 */
package jalterix.SAFTE;

public
class Speaker extends SAFTEDevice{

    public
    Speaker(SAFTEDevice d){
        super(d.rawData,d.descriptor,d.safteUnit);
        parseFields();
    }

    public
    String getStatusString(){
        String rc;
        if( (status & 0x80 ) == 0x80 ) rc = "Speaker is Not Present";
        else if( (status & 0x40 ) == 0x40 ) rc = "Speaker is OFF";
        else if( (status & 0x01 ) == 0x01 ) rc = "Speaker malfunctioning";
        else rc = "Speaker functioning normally";
        return rc;
    }

};
