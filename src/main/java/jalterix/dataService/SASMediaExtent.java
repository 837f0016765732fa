/*
 * Exposes named fields of a raw record byte array. The bytes, a fixed number and a definition file
 * name go to EIObject, and each getter looks up one field by name through the inherited int, long
 * or byte accessors; two getters split a single field into halves.
 */
package jalterix.dataService;

import jalterix.Device;
import jalterix.data.EIObject;

import tool.Tool;

public class SASMediaExtent extends EIObject {

	public SASMediaExtent(byte[] source, Device device) {
		super(source, 301, "dsSASMediaExtent.def", device);
	}

	public int getDataAreaSectionSize() {
		return getIntValue("DataAreaSectionSize");
	}

	public int getInodeTableEntrySize() {
		return getIntValue("InodeTableEntrySize");
	}

	/**
	 * Reads the first four bytes of the LogicalMediaID field as an int. getLogicalMediaID returns
	 * the same field whole as a long.
	 */
	public int getLdLvId() {
		byte[] id = getByteValue("LogicalMediaID");
		return Tool.getInt(id, 0, 4);
	}

	public long getLogicalMediaID() {
		return getLongValue("LogicalMediaID");
	}

	public long getLogicalOffsetOfBaseOfMediaExtent() {
		return getLongValue("LogicalOffsetOfBaseOfMediaExtent");
	}

	public long getMediaExtendBaseOffset() {
		return getLongValue("MediaExtendBaseOffset");
	}

	public int getMediaExtentIndexInSAS() {
		return getIntValue("MediaExtentIndexInSAS");
	}

	public long getMediaExtentSize() {
		return getLongValue("MediaExtentSize");
	}

	public long getMediaExtentUniqueID() {
		return getLongValue("MediaExtentUniqueID");
	}

	public long getNumberOfDataAreaSectionsAlreadyAllocated() {
		return getLongValue("NumberOfDataAreaSectionsAlreadyAllocated");
	}

	public int getNumberOfInodesAlreadyAllocated() {
		return getIntValue("NumberOfInodesAlreadyAllocated");
	}

	/**
	 * Reads bytes 4 to 7 of LogicalMediaID, the half that getLdLvId does not use.
	 */
	public int getPartitionTag() {
		byte[] id = getByteValue("LogicalMediaID");
		return Tool.getInt(id, 4, 4);
	}

	public long getSectionAllocationSystemUniqueID() {
		return getLongValue("SectionAllocationSystemUniqueID");
	}

	public long getTotalNumberOfDataAreaSectionsInMediaExtent() {
		return getLongValue("TotalNumberOfDataAreaSectionsInMediaExtent");
	}

	public int getTotalNumberofInodesinMediaExtent() {
		return getIntValue("TotalNumberofInodesinMediaExtent");
	}
}
