package jalterix.data;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;

import java.util.ArrayList;

import tool.Debug;
import tool.Tool;

// The logical drive record that Device loads (logicalDrive.def); its operations
// are Set_Logical_Drive commands. Sizes are in MB, a disk is its slot (Integer).
public class DefaultLogicalDrive extends LogicalDrive {
	// 1 and 2 are the migration operations of Device
	public static final int OP_REGENERATE_PARITY = 3;
	public static final int OP_ABORT_REGENERATE_PARITY = 4;
	public static final int OP_EXPAND = 5;
	public static final int OP_EXPAND_ABORT = 6;
	public static final int OP_REBUILD = 7;
	public static final int OP_REBUILD_ABORT = 8;
	public static final int OP_REBUILD_ADD_CONTI = 9;
	public static final int OP_PARTITION = 10;
	public static final int OP_NAME = 11;
	public static final int OP_WRITE_POLICY = 12;
	public static final int OP_ASSIGN_CONTROLLER = 13;
	public static final int OP_SHUTDOWN = 14;
	public static final int OP_ADD_DISKS = 15;
	public static final int OP_ADD_SPARE_DISKS = 16;

	public static final int IN_REGENERATING_PARITY = 8;
	public static final int SHUT_DOWN = 128;

	public DefaultLogicalDrive(byte[] source, Device device) {
		super(source, DataManager.LOGICAL_DRIVES, "logicalDrive.def", device);
	}

	// the slot numbers (Integer) of a disk list as the record holds them
	public static byte[] slots(ArrayList disks) {
		byte[] rc = new byte[disks.size()];
		for (int i = 0; i < rc.length; i++) {
			rc[i] = (byte) ((Integer) disks.get(i)).intValue();
		}
		return rc;
	}

	ArrayList slotList(String countKey, String listKey) {
		ArrayList rc = new ArrayList();
		int off = getKeyValue(listKey, 0);
		int count = getIntValue(countKey);
		for (int i = 0; i < count; i++) {
			rc.add(new Integer(getIntValue(off + i, 1)));
		}
		return rc;
	}

	void set(int operation, byte[][] writes) throws AgentException, EIException {
		device.setLogicalDrive(this, operation, Device.concat(writes));
	}

	byte[] state(long set, long clear) {
		return Device.field(this, "LogicalDriveState", (getState() | set) & ~clear);
	}

	public void setRegenerateParity(int start_address) throws AgentException, EIException {
		set(OP_REGENERATE_PARITY, new byte[][] {
				Device.field(this, "ParityRegenerationStartAddress", start_address),
				state(IN_REGENERATING_PARITY, 0) });
	}

	public void abortRegenerateParity() throws AgentException, EIException {
		set(OP_ABORT_REGENERATE_PARITY, new byte[][] { state(0, IN_REGENERATING_PARITY) });
	}

	public void setLogicalDriveExpand(long newSizetoBeSize, boolean Ignore)
			throws AgentException, EIException {
		set(OP_EXPAND, new byte[][] {
				Device.field(this, "SizeToBeSize", newSizetoBeSize),
				Device.field(this, "ExpandIgnoreFlag", Ignore ? 1 : 0),
				state(IN_EXPANDING, 0) });
	}

	public void setLogicalDriveExpandAbort() throws AgentException, EIException {
		set(OP_EXPAND_ABORT, new byte[][] { state(0, IN_EXPANDING) });
	}

	public void setLogicalDriveRebuild() throws AgentException, EIException {
		set(OP_REBUILD, new byte[][] { state(IN_REBUILDING, 0) });
	}

	public void setLogicalDriveRebuildAbort() throws AgentException, EIException {
		set(OP_REBUILD_ABORT, new byte[][] { state(0, IN_REBUILDING) });
	}

	public void setRebuildAddConti() throws AgentException, EIException {
		set(OP_REBUILD_ADD_CONTI, new byte[][] { state(0, PAUSE_ADDING) });
	}

	// disks: the size (Long, MB) of each partition
	public void setPartition(ArrayList disks) throws AgentException, EIException {
		byte[] sizes = new byte[disks.size() * 8];
		for (int i = 0; i < disks.size(); i++) {
			Tool.setValue(sizes, ((Long) disks.get(i)).longValue(), i * 8, 8);
		}
		set(OP_PARTITION, new byte[][] {
				Device.field(this, "PartitionCount", disks.size()),
				Device.field(this, "PartitionSizes", sizes) });
	}

	public void setLogicalDriveName(String newLDname) throws AgentException, EIException {
		set(OP_NAME, new byte[][] { Device.field(this, "LogicalDriveName", newLDname.getBytes()) });
	}

	public void setWritePolicy(int Policy) throws AgentException, EIException {
		set(OP_WRITE_POLICY, new byte[][] { Device.field(this, "WritePolicy", Policy) });
	}

	public void setAssignController(int cntlInd) throws AgentException, EIException {
		set(OP_ASSIGN_CONTROLLER, new byte[][] { Device.field(this, "AssignController", cntlInd) });
	}

	// returns the full status the drive has now
	public int shutdownLogicalDrive() throws AgentException, EIException {
		int rc = getFullStatus() | SHUT_DOWN;
		set(OP_SHUTDOWN, new byte[][] { Device.field(this, "LogicalDriveStatus", rc) });
		return rc;
	}

	public void AddDisks(ArrayList diskSlot) throws AgentException, EIException {
		set(OP_ADD_DISKS, new byte[][] {
				Device.field(this, "AddedDriveCount", diskSlot.size()),
				Device.field(this, "AddedDriveSlots", slots(diskSlot)),
				state(IN_ADDING, 0) });
	}

	public void AddSpareDisks(ArrayList diskSlot) throws AgentException, EIException {
		ArrayList spares = getFreeDiskList();
		spares.addAll(diskSlot);
		set(OP_ADD_SPARE_DISKS, new byte[][] {
				Device.field(this, "SpareDriveCount", spares.size()),
				Device.field(this, "SpareDriveSlots", slots(spares)) });
	}

	public String toString() {
		String name = getLogicalDriveName();
		return (name.length() == 0) ? getIdString() : getIdString() + " " + name;
	}

	// the member disks
	public ArrayList getDiskList() {
		return slotList("TotalMemberDriveCount", "MemberDriveSlots");
	}

	// the local spare disks: assigned to the drive, holding none of its data
	public ArrayList getFreeDiskList() {
		return slotList("SpareDriveCount", "SpareDriveSlots");
	}

	public int getId() {
		return getIntValue("LogicalDriveID");
	}

	public int getStatus() {
		return getFullStatus() & 7;
	}

	public int getOnlineDriveCount() {
		return getIntValue("On-LineSCSIDriveCount");
	}

	public int getSpareDriveCount() {
		return getIntValue("SpareDriveCount");
	}

	public int getRaidLevel() {
		return getIntValue("LogicalDriveRAIDLevel") & 0xF;
	}

	public long getState() {
		return getLongValue("LogicalDriveState");
	}

	public long getLogicalDriveSize() {
		return getLongValue("LogicalDriveSize");
	}

	public int getLogicalDriveMode() {
		return getIntValue("LogicalDriveMode");
	}

	public int getWritePolicy() {
		return getIntValue("WritePolicy");
	}

	public long getBlockSize() {
		return getLongValue("BlockSize");
	}

	public String getIdString() {
		return Integer.toHexString(getId()).toUpperCase();
	}

	public int getLogicalVolumeID() {
		return getIntValue("LogicalVolumeID");
	}

	public int getLogicalDriveID() {
		return getId();
	}

	public long getNumberOfBlock() {
		return getLongValue("NumberOfBlocks");
	}

	public int getMaxLogicalDriveName() {
		return getKeyValue("LogicalDriveName", 1);
	}

	public String getLogicalDriveName() {
		return getStringValue("LogicalDriveName");
	}

	public long getSizeToBeSize() {
		return getLongValue("SizeToBeSize");
	}

	public long getExpandableSize() {
		return getLongValue("ExpandableSize");
	}

	public int getLogicalDriveState() {
		return getIntValue("LogicalDriveState");
	}

	public int getLogicalDriveStatus() {
		return getStatus();
	}

	public void printAll() {
		Debug.printlnOut("LD " + getIdString() + " name " + getLogicalDriveName()
				+ " status " + getFullStatus() + " state " + getState()
				+ " raid " + getRaidLevel() + " size " + getLogicalDriveSize()
				+ " block " + getBlockSize() + " blocks " + getNumberOfBlock()
				+ " stripe " + getStripeIndex() + " write policy " + getWritePolicy()
				+ " controller " + getAssignController() + " members " + getDiskList()
				+ " spares " + getFreeDiskList() + " on-line " + getOnlineDriveCount()
				+ " failed " + getFailedDriveCount() + " LV " + getLogicalVolumeID());
	}

	public int getFailedDriveCount() {
		return getIntValue("FailedDriveCount");
	}

	public int getAssignController() {
		return getIntValue("AssignController");
	}

	public int getFullStatus() {
		return getIntValue("LogicalDriveStatus");
	}

	public int getStripeIndex() {
		return getIntValue("StripeBlockSizeIndex");
	}

	// one value a host mapping: channel, SCSI id, LUN, partition from the low byte up
	public int[] getMapCfg() {
		int[] rc = new int[getIntValue("MapConfigurationCount")];
		int off = getKeyValue("MapConfiguration", 0);
		for (int i = 0; i < rc.length; i++) {
			rc[i] = getIntValue(off + i * 4, 4);
		}
		return rc;
	}
}
