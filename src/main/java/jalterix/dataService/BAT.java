/*
 * Wraps one block association table record, held as raw bytes, and reads its fields by name
 * through the inherited EIObject getters. The byte constructor parses the given record and caches
 * the three ID strings and the table index. The other constructor has the device create a table
 * and wraps the bytes that come back. isActive compares this table against the BAS records held by
 * the device's data manager.
 */
package jalterix.dataService;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.data.DataManager;
import jalterix.data.EIObject;

import java.util.ArrayList;
import java.util.Iterator;

public class BAT extends EIObject {

    String BASid = "";
    String SASid = "";
    String BATid = "";
    int IndexOfBAT;
    public byte[] source = null;
    public ArrayList backups = new ArrayList();

    /**
     * The cached ID strings and index are read once the superclass has parsed the bytes, so they
     * hold the record's values at construction time.
     */
    public BAT(byte[] source, Device d){
        super(source, 303, "dsBAT.def", d);
        this.source = source;
        SASid = this.getSASIdString();
        BASid = this.getBASIdString();
        BATid = this.getBATIdString();
        IndexOfBAT = this.getIndexOfBAT();
    }

    public BAT(long BASUid, long BATUid, Device d)
            throws AgentException, EIException {
        // The device call runs before any object exists, so if creation throws AgentException or
        // EIException, no BAT is built.
        super(d.createAndGetBAT( BASUid, BATUid), 303, "dsBAT.def", d);
    }

    public void delMe() throws AgentException,EIException{
        device.deleteBAT(this);
    }

    public int getActActualTime() {
        return this.getIntValue("BATActivationActualTime");
    }

    public int getActScheduleTime() {
        return this.getIntValue("BATActivationScheduleTime");
    }

    public int getActSeq() {
        return this.getIntValue("ActivationSequenceNumber");
    }

    public long getBASId() {
        return this.getLongValue("BlockAssociationSystemUniqueID");
    }

    /**
     * Builds a 16-character upper-case hex string by walking the ID bytes from index 7 down to 0,
     * with two digits per byte and the high nibble first; for example, bytes
     * {0x3F,0,0,0,0,0,0,0x0A} give "0A0000000000003F". getByteValue must return at least 8 bytes.
     */
    public String getBASIdString() {
        StringBuffer rc = new StringBuffer();
        byte[] id = this.getByteValue("BlockAssociationSystemUniqueID");
        for (int i = 7; i >= 0 ; i--) {
            // Masking with 0xff before the shift stops sign extension; without it, a byte of 0xF0
            // would shift to -1 and print as "ffffffff".
            rc.append(Integer.toHexString((id[i] & 0xff) >> 4));
            rc.append(Integer.toHexString(id[i] & 0xf));
        }
        return rc.toString().toUpperCase();
    }

    public long getBATId() {
        return this.getLongValue("BlockAssociationTableUniqueID");
    }

    /**
     * Uses the same reversed-byte hex formatting as getBASIdString.
     */
    public String getBATIdString() {
        StringBuffer rc = new StringBuffer();
        byte[] id = this.getByteValue("BlockAssociationTableUniqueID");
        for (int i = 7; i >= 0 ; i--) {
            rc.append(Integer.toHexString((id[i] & 0xff) >> 4));
            rc.append(Integer.toHexString(id[i] & 0xf));
        }
        return rc.toString().toUpperCase();
    }

    public int getCreateTime() {
        return this.getIntValue("BATCreationTime");
    }

    public int getIndexOfBAT() {
        return this.getIntValue("IndexOfBATInSetOfBATs");
    }

    public int getLastModifyTime() {
        return this.getIntValue("BATLastModificationTime");
    }

    public long getNumOfBATFilled() {
        return this.getLongValue("NumberOfBATEntries");
    }

    public long getNumOfDataBlockFilled() {
        return this.getLongValue("NumberOfDataBlockEntries");
    }

    public long getSASId() {
        return this.getLongValue("SectionAllocationSystemUniqueID");
    }

    /**
     * Uses the same reversed-byte hex formatting as getBASIdString.
     */
    public String getSASIdString() {
        StringBuffer rc = new StringBuffer();
        byte[] id = this.getByteValue("SectionAllocationSystemUniqueID");
        for (int i = 7; i >= 0 ; i--) {
            rc.append(Integer.toHexString((id[i] & 0xff) >> 4));
            rc.append(Integer.toHexString(id[i] & 0xf));
        }
        return rc.toString().toUpperCase();
    }

    public byte[] getSource() {
        return source;
    }

    public long getTotalDataBlockEntrySize() {
        return this.getLongValue("TotalNumberOfDataBlockEntries");
    }

    /**
     * Returns true at the first BAS whose ID matches this table's BAS ID and whose currently
     * active BAT UID equals this table's ID; an empty list or no match gives false.
     */
    public boolean isActive() {
        boolean rc = false;
        Iterator i = device.dataManager.getEIObjects(
                DataManager.BASs).iterator();
        while(i.hasNext()){
            BAS bas = (BAS)i.next();
            if(bas.getBASId() == this.getBASId() &&
                    bas.getCurrentlyActiveBATUid() == this.getBATId()){
                rc = true;
                break;
            }
        }
        return rc;
    }
}
