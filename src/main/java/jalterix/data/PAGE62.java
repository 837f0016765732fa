/*
 * Reads drive-side settings from the page buffer by field name. These are current and default
 * values for the spindown delay, the failed-drive swap check period, SAF-TE polling, the SCSI
 * check period, the I/O timeout, the delay before first disk access and per-drive tag counts. It
 * also gives minimum and maximum bounds for the tags and the access delay, the mode flags and a
 * bad-block warning threshold index.
 */
package jalterix.data;

import jalterix.Device;

public class PAGE62 extends EIObject {

	/**
	 * The no-argument constructor loads only the key layout from page62.def, with no source
	 * buffer.
	 */
	public PAGE62() {
		defFile = "page62.def";
		dataIndex = DataManager.PAGE62;
		initKeys();
	}

	public PAGE62(byte[] source, Device device) {
		super(source, DataManager.PAGE62, "page62.def", device);
	}

	public int getBadBlockReassignWarningThresholdIndex(){
		return getIntValue("BadBlockReassignWarningThresholdIndex");
	}

	
	public int getCurrentAutoDetectFailedDrivePeriod(){
		return getIntValue("CurrentAuto-detectFailedDriveSwappedCheckPeriod");
	}


	public int getCurrentDriveSpindownIdlePeriod(){
		return getIntValue("CurrentDrive-SpindownIdleDelay");
	}


	public int getCurrentGlobalSCSITags(){
		return getIntValue("CurrentGlobalMaximumDrive-sideSCSITagsperDrive");
	}

	
	public int getCurrentSAFTEPollingPeriod(){
		return getIntValue("CurrentSAF-TEPollingPeriod");
	}

	
	public int getCurrentSCSICheckPeriod(){
		return getIntValue("CurrentDrive-sideSCSIDriveCheckPeriod");
	}

		
	public int getCurrentSCSIIOTimeout(){
		return getIntValue("CurrentDrive-sideSCSIIOTimeout");
	}

	
	public int getCurrentTimeDelayToAccess(){
		return getIntValue("CurrentTimetoDelaypriortofirstdiskaccess");
	}

	
	public int getDefaultAutoDetectFailedDrivePeriod(){
		return getIntValue("DefaultAuto-detectFailedDriveSwappedCheckPeriod");
	}


	public int getDefaultDelayToAccess(){
		return getIntValue("DefaultTimetoDelaypriortofirstdiskaccess");
	}


	public int getDefaultDriveSpindownIdlePeriod(){
		return getIntValue("DefaultDrive-SpindownIdleDelay");
	}

	public int getDefaultGlobalSCSITags(){
		return getIntValue("DefaultGlobalMaximumDrive-sideSCSITagsperDrive");
	}


	public int getDefaultSAFTEPollingPeriod(){
		return getIntValue("DefaultSAF-TEPollingPeriodd");
	}
	

	public int getDefaultSCSICheckPeriod(){
		return getIntValue("DefaultDrive-sideSCSIDriveCheckPeriod");
	}


	public int getDefaultSCSIIOTimeout(){
		return getIntValue("DefaultDrive-sideSCSIIOTimeout");
	}

	
	public long getMode(){
		return getLongValue("ModeFlags");
	}


	public int getMaxGlobalSCSITags(){
		return getIntValue("MaximumGlobalMaximumDrive-sideSCSITagsperDrive");
	}


	public int getMaxTimeDelayToAccess(){
		return getIntValue("MaximumTimetoDelaypriortofirstdiskaccess");
	}


	public int getMinGlobalSCSITags(){
		return getIntValue("MinimumGlobalMaximumDrive-sideSCSITagsperDrive");
	}


	public int getMinTimeDelayToAccess(){
		return getIntValue("MinimumTimetoDelaypriortofirstdiskaccess");
	}
}
