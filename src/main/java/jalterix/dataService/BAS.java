/*
 * Wraps one BAS record: the raw bytes go to EIObject with record type 302 and the definition
 * "dsBAS.def", and the getters read named fields back through the inherited getIntValue,
 * getLongValue or getByteValue. The byte-array constructor reads most of those getters once and
 * keeps the values in package fields, while the getters read again on every call. The partition
 * checks split the affiliated logical media ID into the LdLv id (first four bytes) and the
 * partition tag (last four). They then compare the tag with the device's own tag lookup. delMe
 * passes the object to the device for deletion.
 */
package jalterix.dataService;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.data.EIObject;

import java.util.ArrayList;

import tool.Tool;

public class BAS extends EIObject {

    String BASid = "", logicalMediaId="";
    String SASid = "";
    long SASFileUid;
    int dataBlockSize;
    long activeBATUid;
    int maxNumOfBat;
    long maxDataBlock;
    int numOfBat;
    long totalBATAlloc;
    public byte[] source = null;
    public SpaceThresholdDes spaceThres;
    
    public ArrayList backups = new ArrayList();

    public BAS(byte[] source,Device d){
        super(source, 302, "dsBAS.def",d);
        this.source = source;
        this.device = d;
        // Each value below is read once here from the record just given to super, and none of
        // these fields is refreshed later by the getters.
        SASid = this.getSASIdString();
        BASid = this.getBASIdString();
        SASFileUid = this.getSASFileUid();
        logicalMediaId = this.getAffLogicalMediaIdString();
        dataBlockSize = this.getDataBlockSize();
        activeBATUid = this.getCurrentlyActiveBATUid();
        maxNumOfBat = this.getMaximumNumOfBAT();
        maxDataBlock = this.getMaxDataBlockQuota();
        numOfBat = this.getActualNumOfBATs();
        totalBATAlloc = this.getTotalNumOfDataBlocksAllocated();
    }

    /**
     * Asks the device to create a BAS for logical drive ldID and partition partIdx, then builds
     * this object from the record the device returns.
     */
    public BAS(long SASUid, long BASUid, long SASFileUid, int ldID,
            int partIdx, int dataBlkIndex, int maxBat, Device d)
            throws AgentException, EIException {
        super(d.createAndGetBAS(
                SASUid, ldID, partIdx, dataBlkIndex, maxBat),
                302, "dsBAS.def",d);
    }

    /**
     * True only when both the record's LdLv id equals LdLvId and its partition tag equals the
     * device's tag for partIdx. The device is asked only after the LdLv id matches.
     */
    public boolean chkBASByLdLv(int LdLvId, int partIdx) throws AgentException, EIException {
        int partTag = -1;
        if (this.getLdLvId() == LdLvId) {
            partTag = device.getPartitionTag(LdLvId, partIdx);
            if (this.getPartitionTag() == partTag)
                return true;
            else
                return false;
        } else
            return false;
    }

    public void delMe() throws AgentException, EIException{
        device.deleteBAS(this);
    }

    public int getActualNumOfBATs() {
        return this.getIntValue("ActualNumberOfBATs");
    }

    public String getAffLogicalMediaIdString() {
        StringBuffer rc = new StringBuffer();
        byte[] id = this.getByteValue("AffiliatedLogicalMediaID");
        // Walks bytes 7 down to 0, writing the high nibble and then the low one, so the last byte
        // prints first: bytes 01 02 03 04 05 06 07 08 give "0807060504030201".
        for (int i = 7; i >= 0 ; i--) {
            rc.append(Integer.toHexString((id[i] & 0xff) >> 4));
            rc.append(Integer.toHexString(id[i] & 0xf));
        }
        return rc.toString().toUpperCase();
    }

    public byte[] getAffiliatedLogicalMediaID() {
        byte[] id = this.getByteValue("AffiliatedLogicalMediaID");
        return id;
    }

    public long getBASId() {
        return this.getLongValue("BlockAssociationSystemUniqueID");
    }

    public String getBASIdString() {
        StringBuffer rc = new StringBuffer();
        byte[] id = this.getByteValue("BlockAssociationSystemUniqueID");
        for (int i = 7; i >= 0 ; i--) {
            rc.append(Integer.toHexString((id[i] & 0xff) >> 4));
            rc.append(Integer.toHexString(id[i] & 0xf));
        }
        return rc.toString().toUpperCase();
    }

    public long getCurrentlyActiveBATUid() {
        return this.getLongValue(
                "CurrentlyActiveBlockAssociationTableUniqueID");
    }

    public int getDataBlockSize() {
        return this.getIntValue("DataBlockSize");
    }

    public int getLdLvId() {
        byte[] id = this.getByteValue("AffiliatedLogicalMediaID");
        // The first four bytes of the affiliated media ID hold the LdLv id; getPartitionTag reads
        // the remaining four.
        return Tool.getInt(id, 0, 4);
    }

    public String getLdLvIdString() {
        return Integer.toHexString(this.getLdLvId()).toUpperCase();
    }

    public long getMaxDataBlockQuota() {
        return this.getIntValue("MaximumDataBlockQuotaForThisBAS");
    }

    public int getMaximumNumOfBAT() {
        return this.getIntValue("MaximumNumberOfBlockAssociationTables");
    }

    public int getPartitionTag() {
        byte[] id = this.getByteValue("AffiliatedLogicalMediaID");
        return Tool.getInt(id, 4, 4);
    }

    public String getPartitionTagString() {
        StringBuffer rc = new StringBuffer();
        byte[] id = this.getByteValue("AffiliatedLogicalMediaID");
        // Uses the same reversed hex form as the full ID but covers only bytes 7 to 4, giving
        // eight hex digits.
        for (int i = 7; i >= 4 ; i--) {
            rc.append(Integer.toHexString((id[i] & 0xff) >> 4));
            rc.append(Integer.toHexString(id[i] & 0xf));
        }
        return rc.toString().toUpperCase();
    }

    public long getSASFileUid() {
        return this.getIntValue("SASFileUniqueID");
    }

    public long getSASId() {
        return this.getLongValue("SectionAllocationSystemUniqueID");
    }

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

    public long getTotalNumOfDataBlocksAllocated() {
        return this.getIntValue("TotalNumberOfDataBlocksAllocated");
    }

    public boolean isActive() {
        // A BAS counts as active whenever its currently active BAT unique ID is nonzero.
        return (this.getCurrentlyActiveBATUid() != 0)? true:false;
    }

    /**
     * Works like chkBASByLdLv, but a partIndex of -1 matches any partition of the LdLv without
     * asking the device.
     */
    public boolean isSourcePartition(int ldlvid,int partIndex) throws AgentException, EIException {
        int partTag = -1;
        if (this.getLdLvId() == ldlvid) {
            if(partIndex == -1){
                return true;
            }
            partTag = this.device.getPartitionTag(ldlvid, partIndex);
            if (partTag == this.getPartitionTag())
                return true;
            else
                return false;
        } else
            return false;
    }

}
