/*
 * Turns the door element's status byte into a message. Presence, lock, malfunction and open bits
 * are tested in that order, so the first set bit decides the text.
 */
package jalterix.SAFTE;

public
class Door extends SAFTEDevice{

    public
    Door(SAFTEDevice d){
        super(d.rawData,d.descriptor,d.safteUnit);
        parseFields();
    }

    public
    String getStatusString(){
        String rc;
        if( (status & 0x80 ) == 0x80 ) rc = "Door is Not Present";
        else if( (status & 0x40 ) == 0x40 ) rc = "Door lock Not engaged";
        else if( (status & 0x01 ) == 0x01 ) rc = "Door malfunctioning";
        else if( (status & 0x02 ) == 0x02 ) rc = "Door is open";
        else rc = "Door is shut";
        return rc;
    }

};
