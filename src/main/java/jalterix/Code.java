/*
 * Shared numeric constants for a message protocol: byte codes naming the kind of peer, int
 * operation codes for requests and notifications, update-type codes, agent operation codes, and
 * return codes. Interface fields are implicitly public, static and final, so a class implementing
 * Code can use every name unqualified. Values repeat across groups. For example, 5 is both
 * DISK_UPDATE and GetAllComm, so a code means something only together with the field it is read
 * from.
 */
package jalterix;

public interface Code {
	public final static int Magic_Code=0xAEFA;
	
	// static final byte
	public static final byte UNKNOWN = 0;
	public static final byte PRIMARY = 1;
	public static final byte SECONDARY = 2;
	public static final byte NPC = 3;
	public static final byte GUI = 4;
	public static final byte EVENTMONITOR = 5;
	public static final byte OTHER = 6;
	public static final byte VDS = 7;
	/**
	 * REDUNDANT is an int, unlike the byte codes above it, so storing it in a byte needs a cast;
	 * its value 9 also skips 8.
	 */
	public static final int REDUNDANT = 9;

	// static final int
	public static final int PassThroug = 3;
	public static final int NdPassThrough = 4;
	public static final int EventNotification = 52;
	public static final int Alive = 53;
	public static final int HostUp = 67;
	public static final int HostDown = 68;

	// Update types
	public static final int PAGE_UPDATE = 0;
	public static final int CHANNEL_UPDATE = 1;
	public static final int LDLV_UPDATE = 2;
	public static final int PARTITION_UPDATE = 3;
	public static final int MAPPING_UPDATE = 4;
	public static final int DISK_UPDATE = 5;
	public static final int CONTROLLER_DOWN = 6;
	public static final int TASK_SCHEDULE = 7;
	/**
	 * DATA_SERVICE and Register are both 8, so one switch cannot use both as case labels.
	 */
	public static final int DATA_SERVICE = 8;

	public static final int Register = 8;
	public static final int UnRegister = 11;

	/**
	 * 65537 is 0x10001, well beyond the 0 to 8 update range above.
	 */
	public static final int SES_UPDATE = 65537;

	public static final int GetEvent = 9;
	public static final int GetAllComm = 5;
	public static final int GetAllCommCount = 10;

	public final static int LogIn = 50;
	public final static int LogOut = 51;
	public final static int Lock = 54;
	public final static int UnLock = 55;
	public final static int ReadFile = 56;
	public final static int WriteFile = 57;
	public final static int ForceLock = 58;
	public final static int LockHolderChange = 59;

	public final static int GetAllHosts =69;
	public final static int GetHostInfo =70;
	public final static int GetEventIdx =71;
	public final static int Authenticate = 72;
	public final static int ClearLog = 73;
	public final static int MiscRequest = 74;

	public final static int PROXY_GET_ALL_DEVICE = 80;
	/**
	 * This equals GetEvent, 9, so comparing a received value against either name gives the same
	 * result.
	 */
	public final static int PROXY_GET_EVENT_LOG = 9;
	public final static int PROXY_GET_EVENT_LOG_SIZE = 81;
	public final static int PROXY_ADD_PRIMARY_IP = 83;
	public final static int PROXY_ADD_PROXY_IP = 84;
	public final static int PROXY_GET_AUTHENTICATE_KEY = 85;
	public final static int PROXY_SET_PASSWORD = 86;
	public final static int PROXY_GET_DEVICE_PAGE = 87;
	public final static int PROXY_GET_DEVICE_ERROR_INFO = 88;

	/* VDS message operation code */
	public final static int Agent_SSL = 98;
	public final static int Agent_PORT = 99;
	public final static int Agent_AutoDiscovery_IP_Port = 100;
	public final static int Agent_Pull_Event_Period = 101;
	public final static int Agent_Get_Config_Infor = 102;
	public final static int Agent_Save_Config_Infor = 103;

	public final static int Agent_Authenticate = 104;
	public final static int Agent_Set_Password = 105;
	/**
	 * The char literal 'a' widens to int, so this is an ordinary int code, lower than Agent_SSL.
	 */
	public final static int Agent_Reset_Shutdown = 'a' /* 97 */;

	public static final int Agent_Reset_Shutdown_Notify = 113;
	public static final int Agent_Data_Update_Notify = 114;

	public static final int Agent_Proxy_Key_Authenticate = 117;
	public static final int Agent_Get_Host_Directory_View = 118;

	public static final int Agent_Get_Host_Device_List = 129;
	public static final int Agent_Get_Host_Device_Infor = 130;
	public static final int Agent_Get_Host_Name = 131;
	public static final int Agent_VDS_Support = 133;

	public static final int ModeChange = 61;
	public static final int QueryMode = 60;
	public static final int NotificationAck = 62;
	public final static int NewRegister = 63;
	public final static int NewUnRegister = 64;

	// Return codes
	public static final int ok = 350;
	/**
	 * Success is 350, not 0, and the failure codes around it span 344 to 371, so callers must
	 * compare against ok rather than test for zero.
	 */
	public static final int invalid_command = 348;
	public static final int invalid_device_id = 349;

	public static final int bad_header = 351;
	public static final int invalid_client = 352;
	public static final int not_logged_in = 353;
	public static final int agent_init = 354;
	public static final int agent_busy = 355;
	public static final int invalid_data = 357;

	public static final int file_not_exist = 358;
	public static final int cannot_create_file = 359;

	public static final int not_locked = 360;
	public static final int locked = 344;
	public static final int not_lock_holder = 361;

	public static final int password_mismatch = 345;
	public static final int not_authenticated = 346;
	public static final int agent_not_authenticated = 370;
	public static final int unsupported_protocol_version = 347;
	public static final int not_supported_platform = 371;

	public static final int redundant_npc = 363;

	public final static int event_operation_disabled = 364;
	public final static int agent_not_in_active_mode = 362;
	public final static int guest_not_permit = 365;

	/**
	 * These three sit at 900 to 902, apart from the 344 to 371 codes above.
	 */
	public final static int agent_response_timeout = 900;
	public final static int user_interrupted = 901;
	public final static int agent_connect_down = 902;
}
