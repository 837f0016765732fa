/*
 * Wraps one SAS record, passed to EIObject with type 300 and the definition "dsSAS.def". The
 * byte-array constructor stores counts and sizes read through the inherited field getters. The
 * creating constructor asks the device for a new record and delegates to it, so the same values
 * get stored. containsPartition scans mediaExtents, which must hold only SASMediaExtent objects,
 * and delMe passes the object to the device for deletion.
 */
package jalterix.dataService;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.data.EIObject;

import java.util.ArrayList;
import java.util.Iterator;

public class SAS extends EIObject {

    public String SASId = "";
    public int MECount = -1;
    public int maxMECount = -1;
    public long DASSize = -1;
    public long InodeTableSize = -1;
    public int DASCount = -1;
    public int InodeCount = -1;
    public int InodeAllocCount = -1;
    public int DASAllocCount = -1;
    public byte[] source = null;
    public SpaceThresholdDes spaceThres;
    
    public ArrayList mediaExtents = new ArrayList(); 

    public SAS(byte[] source,Device d) throws AgentException, EIException {
        super(source, 300, "dsSAS.def", d);
        this.source = source;
        this.device = d;
        SASId = this.getSASIdString();
        maxMECount = this.getMaxMECount();
        MECount = this.getActualMECount();
        DASSize = this.getDASsize();
        InodeTableSize = this.getInodeTableSize();
        DASCount = this.getDataAreaSectionsCountMECombined();
        InodeCount = this.getInodesCountMECombined();
        InodeAllocCount = this.getInodesCountAllocated();
        DASAllocCount = this.getDataAreaSectionsCountAllocated();
    }

    public SAS(long SASUid, long SASMEUid, int ldID, int partIdx, 
            long MEOffset, long MESize, Device d)
            throws AgentException, EIException {
        this(d.createAndGetSAS(SASUid, ldID, partIdx, MEOffset, MESize), d);
    }
    
    /**
     * A partIndex of -1 matches any partition of ldlvid. Otherwise the device's tag for that index
     * is fetched once before the scan, and the first extent matching both LdLv id and tag ends it.
     */
    public boolean containsPartition(int ldlvid,int partIndex) throws AgentException, EIException {
        boolean rc = false;
        int partTag = -1;
        if(partIndex != -1){
            partTag = device.getPartitionTag(ldlvid, partIndex);
        }
        Iterator i = mediaExtents.iterator();
        SASMediaExtent ext;
        while(i.hasNext()){
            ext = ((SASMediaExtent)i.next());
            if(ext.getLdLvId() == ldlvid && (partIndex == -1 || ext.getPartitionTag() == partTag)){
                rc = true;
                break;
            }
        }
        return rc;
    }

    public void delMe() throws AgentException , EIException{
        device.deleteSAS(this);
    }

    public int getActualMECount() {
        return this.getIntValue("ActualMediaExtentCount");
    }

    public long getDASsize() {
        // The size is stored as an exponent: a value of 13 gives 2^12 = 4096. The int cast turns 0
        // into 0 (from 0.5) and clamps anything above Integer.MAX_VALUE.
        return (int) Math.pow(2.0, this.getDataAreaSectionSize() - 1);
    }

    public int getDataAreaSectionSize() {
        return this.getIntValue("DataAreaSectionSize");
    }

    public int getDataAreaSectionsCountAllocated() {
        return this.getIntValue("NumberOfDataAreaSectionsAlreadyAllocated");
    }

    public int getDataAreaSectionsCountMECombined() {
        return this.getIntValue("TotalNumberOfDataAreaSections");
    }

    public int getInodeTableEntrySize() {
        return this.getIntValue("InodeTableEntrySize");
    }

    public long getInodeTableSize() {
        // This size is also an exponent but has no minus one, so an entry size of 7 gives 128.
        return (int) Math.pow(2.0, this.getInodeTableEntrySize());
    }

    public int getInodesCountAllocated() {
        return this.getIntValue("NumberOfInodesAlreadyAllocated");
    }

    public int getInodesCountMECombined() {
        return this.getIntValue("TotalNumberOfInodes");
    }

    public int getMaxMECount() {
        return this.getIntValue("MaximumMediaExtentCount");
    }

    public long getSASId() {
        return this.getLongValue("SectionAllocationSystemUniqueID");
    }

    public String getSASIdString() {
        StringBuffer rc = new StringBuffer();
        byte[] id = this.getByteValue("SectionAllocationSystemUniqueID");
        // Prints bytes 7 down to 0 as hex pairs, so the last byte comes first.
        for (int i = 7; i >= 0 ; i--) {
            rc.append(Integer.toHexString((id[i] & 0xff) >> 4));
            rc.append(Integer.toHexString(id[i] & 0xf));
        }
        return rc.toString().toUpperCase();
    }

    public byte[] getSource() {
        return source;
    }
}
