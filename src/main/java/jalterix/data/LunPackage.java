/*
 * Holds one LUN mapping entry in one of three shapes, and the constructor used picks the shape. A
 * plain LUN entry has volume, partition, channel, SCSI ID and LUN. A WWN entry has a host id and a
 * name. A filter entry combines both and adds mode, mask and snapshot volume. Fields a shape
 * doesn't set stay -1 or null, and getters report -1 or null for fields the current type doesn't
 * carry. Host ids and masks are upper-cased and left-padded with zeros to sixteen hex digits.
 */
package jalterix.data;

public class LunPackage {
	int lvId = -1;

	int partitionNo = -1;

	long snapshotLVolId = -1;

	int mode = -1;

	int chlNum = -1;

	int scsiid = -1;

	int lunNo = -1;

	String hostId = null;

	String idMask = null;

	String name = null;

	int entryIndex = -1;

	int type = -1;

	public static final int TYPE_LUN = 0;

	public static final int TYPE_WWN = 1;

	public static final int TYPE_FILTER = 2;

	boolean isDataServiceAlloc = false;

	public LunPackage(int logicalVolumeId, int partitionNo, int chl,
			int scsiid, int lunNo, int entryIndex) {
		type = TYPE_LUN;
		this.lvId = logicalVolumeId;
		this.partitionNo = partitionNo;
		this.lunNo = lunNo;
		chlNum = chl;
		this.scsiid = scsiid;
		this.entryIndex = entryIndex;
	}

	public LunPackage(String wwn, StringBuffer name, int entryIndex) {
		type = TYPE_WWN;
		this.hostId = wwn.toUpperCase();
		this.entryIndex = entryIndex;
		// For "ABC" the joined string is 19 characters and substring(3, 19) keeps thirteen zeros
		// followed by ABC; ids of sixteen or more digits are kept unchanged.
		if (hostId.length() < 16) {
			hostId = ("0000000000000000" + hostId).substring(hostId.length(),
					hostId.length() + 16);
		}
		this.name = name.toString().trim();
	}

	public LunPackage(int logicalVolumeId, int partitionNo,
			long snapshotLVolId, int chl, int scsiid, int lunNo, int mode,
			String hostId, String idMask, StringBuffer nameLabel, int entryIndex) {
		// hostId must be non-null here, while idMask and nameLabel may be null.
		type = TYPE_FILTER;
		lvId = logicalVolumeId;
		this.partitionNo = partitionNo;
		this.snapshotLVolId = snapshotLVolId;
		this.mode = mode;
		this.hostId = hostId.toUpperCase();
		this.lunNo = lunNo;
		chlNum = chl;
		this.scsiid = scsiid;
		this.entryIndex = entryIndex;
		if (this.hostId.length() < 16) {
			this.hostId = ("0000000000000000" + this.hostId).substring(
					this.hostId.length(), this.hostId.length() + 16);
		}
		if (idMask != null) {
			this.idMask = idMask.toUpperCase();
			if (this.idMask.length() < 16) {
				this.idMask = ("0000000000000000" + this.idMask).substring(
						this.idMask.length(), this.idMask.length() + 16);
			}
		}
		if (nameLabel != null)
			name = nameLabel.toString().trim();
		// Both 0 and -1 mean no snapshot volume, and any other id marks the entry as data-service
		// allocated.
		if (snapshotLVolId != 0 && snapshotLVolId != -1) {
			isDataServiceAlloc = true;
		}
	}

	public int getEntryIndex() {
		return entryIndex;
	}

	public String getHostId() {
		if (type == TYPE_LUN) {
			return null;
		} else {
			return hostId;
		}
	}

	public String getIdMask() {

		// A null mask reads as sixteen F digits.
		return (idMask == null) ? "FFFFFFFFFFFFFFFF" : idMask;
	}

	public int getIncludeMode() {
		if (type != TYPE_FILTER) {
			return -1;
		} else {
			// Include mode is bit 1 of mode; for example mode 0x06 gives 1.
			return (mode & 2) >> 1;
		}
	}

	public int getLogicalChlNum() {
		return chlNum;
	}

	public int getLogicalVolumeId() {
		if (type == TYPE_WWN) {
			return -1;
		} else {
			return lvId;
		}
	}

	public int getLunNo() {
		return lunNo;
	}

	public String getName() {
		if (type == TYPE_LUN) {
			return null;
		} else {
			return name;
		}
	}

	public int getPackageType() {
		return type;
	}

	public int getPartitionNo() {
		if (type == TYPE_WWN) {
			return -1;
		} else {
			return partitionNo;
		}
	}

	public int getProtectMode() {
		if (type != TYPE_FILTER) {
			return -1;
		} else {
			return (mode & 4) >> 2;
		}
	}

	public int getScsiID() {
		return scsiid;
	}

	public long getSnapshotLVolId() {
		if (type != TYPE_FILTER) {
			return -1;
		} else {
			return snapshotLVolId;
		}
	}

	public boolean isDataServiceAlloc() {
		return isDataServiceAlloc;
	}

	public boolean isSameSetting(LunPackage lun) {
		// Filter entries match on location, host id and both mode bits, but not on mask, name or
		// snapshot volume. LUN entries match on location alone. WWN entries never match, not even
		// themselves.
		if (lun.type == type && lun.type == TYPE_FILTER && lun.lvId == lvId
				&& lun.chlNum == chlNum && lun.scsiid == scsiid
				&& lun.lunNo == lunNo && lun.partitionNo == partitionNo
				&& lun.hostId.equals(hostId)
				&& lun.getProtectMode() == getProtectMode()
				&& lun.getIncludeMode() == getIncludeMode()) {
			return true;
		}
		if (lun.type == type && lun.type == TYPE_LUN && lun.lvId == lvId
				&& lun.chlNum == chlNum && lun.scsiid == scsiid
				&& lun.lunNo == lunNo && lun.partitionNo == partitionNo)
			return true;

		return false;
	}

	public void setHostID(String wwnID) {
		hostId = wwnID.toUpperCase();
		if (hostId.length() < 16) {
			hostId = ("0000000000000000" + hostId).substring(hostId.length(),
					hostId.length() + 16);
		}
	}

	public void setMode(int includeMode, int protectMode) {
		// 0xF9 clears bits 1 and 2 and keeps the rest, so mode 0x0F with arguments (1, 0) becomes
		// 0x0B. Any argument other than 1 leaves its bit clear.
		mode &= 0xF9;
		if (includeMode == 1)
			mode |= 0x02;
		if (protectMode == 1)
			mode |= 0x04;
	}

	public void setType(int type) {
		// Only the tag changes; fields of the new shape keep whatever the constructor left,
		// usually -1 or null.
		this.type = type;
	}
}
