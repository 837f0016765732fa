/*
 * Reads one media-scan schedule record from a device byte array. It passes dataIndex 52 and takes
 * its field names from MediaScanScheduleDescriptor.def. Each getter returns one named field as an
 * int.
 */
package jalterix.data;

import jalterix.Device;

public class MediaScanScheduleDescriptor extends EIObject {

	public MediaScanScheduleDescriptor(byte[] b, Device ds) {
		super(b, 52, "MediaScanScheduleDescriptor.def", ds);
	}

	/**
	 * Type codes declared for callers; nothing in this class reads them, and the values jump from
	 * 1 to 17 and 25.
	 */
	public static final int TYPE_CHANNEL_ID_LUN = 0;

	public static final int TYPE_SLOT_NUMBER = 1;

	public static final int TYPE_LD_MEMBER_DRIVES = 17;

	public static final int TYPE_GLOBAL_SPARE_DRIVES = 18;

	public static final int TYPE_ASSIGNED_DRIVES = 25;

	public static final int TYPE_ELIGIBLE_DRIVES = 26;

	public int getLogicalChannelNumber() {
		return getIntValue("LogicalChannelNumber");
	}

	public int getDestinationIdentifierType() {
		return getIntValue("DestinationIdentifierType");
	}

	public int getPriority() {
		return getIntValue("Priority");
	}

	public int getLogicalDriveId() {
		return getIntValue("LogicalDriveID");
	}

	public int getDriveId() {
		return getIntValue("DriveID");
	}

	public int getLun() {
		return getIntValue("LUN");
	}

	/**
	 * ModeFlags is returned raw, with no bits decoded.
	 */
	public int getMode() {
		return getIntValue("ModeFlags");
	}

	public int getSlotNumber() {
		return getIntValue("SlotNumber");
	}

}
