/*
 * Integer operation codes for disk array commands, grouped by controller, logical drive, SCSI
 * device, partition, statistics, channel, LUN and logical volume work, plus one string naming a
 * scheduled media-scan task. Codes mix decimal and hexadecimal literals: 49 to 53 are 0x31 to
 * 0x35, next to Completed_Logical_Drive at 0x39.
 */
package jalterix;

/**
 * Define all EI disk array operation code
 * 
 */
public interface EICode {
	public static final String Scheduled_Task_Identifier_Media_Scan = "MediaScan";

	public static final int Get_Controller_Configuration = 1;

	public static final int Set_Controller_Configuration = 2;

	public static final int Get_DateTime = 5;

	public static final int Set_DateTime = 6;

	public static final int Misc_Function = 8;

	public static final int Statistics_Page_Number_ALLPAGES = 0;

	public static final int Statistics_Page_Number_CONTROLLER = 1;

	public static final int Statistics_Page_Number_HOST = 2;

	public static final int Statistics_Page_Number_DRIVE = 3;

	public static final int Statistics_Page_Number_CACHING = 4;

	/**
	 * DRIVEACCESS is 65 and IOCHANNEL is 17, out of order with the 0 to 4 pages above, so page
	 * values are not a contiguous range.
	 */
	public static final int Statistics_Page_Number_DRIVEACCESS = 65;

	public static final int Statistics_Page_Number_IOCHANNEL = 17;

	public static final int Get_Logical_Drive_List = 49;

	public static final int Get_Logical_Drive = 50;

	public static final int Set_Logical_Drive = 51;

	public static final int Delete_Logical_Drive = 52;

	public static final int Assign_Spare_Disk = 53;

	public static final int Read_Event = 0x81;

	public static final int Clear_Event = 0x82;

	public static final int Get_Host_Id_List = 0x59;

	// for get, set disk device.
	public int Issue_SCSI_Command = 0x18;

	public int Scan_SCSI_Device = 0x24;

	public int Get_SCSI_Drive_Device_List = 0x21;

	public int Get_SCSI_Drive_Device = 0x22;

	public int Set_Disk_Data = 0x23;

	public int Get_Peripheral_Device = 0x29;

	/**
	 * Disk_Media_Scan and Rebuild_Logical_Drive share 55, so a switch over these codes cannot hold
	 * both.
	 */
	public static final int Disk_Media_Scan = 55;

	public static final int Get_Partition_Data = 0x41;

	public static final int Set_Partition_Data = 0x42;

	public static final int Get_Statistics = 0x89;

	public static final int Set_Reset_Statistics = 0x8a;

	public static final int Get_Channel_Data = 0x11;

	public static final int Set_Channel_Data = 0x12;

	public static final int Get_SCSI_Target_Config = 0x13;

	public static final int Set_SCSI_Target_Config = 0x14;

	public static final int Completed_Logical_Drive = 0x39;

	public static final int Get_Virtual_SCSI_LUN_Def = 0x51;

	public static final int Set_Virtual_SCSI_LUN_Def = 0x52;

	public static final int Del_SCSI_LUN = 0x53;

	public static final int Get_Logical_Volume_List = 0x61;

	public static final int Get_Logical_Volume = 0x62;

	public static final int Set_Logical_Volume = 0x63;

	public static final int Delete_Logical_Volume = 0x64;

	public static final int Set_Logical_Volume_Online = 0x65;

	public static final int Set_Logical_Volume_Offline = 0x66;

	public static final int Rebuild_Logical_Drive = 55;
}
