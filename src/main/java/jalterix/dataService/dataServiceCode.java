/*
 * Shared constants: string keys for backup-schedule, space-threshold and prune-group data, an
 * interface identifier, a 1024 attribute length limit and an operation code.
 */
package jalterix.dataService;

public interface dataServiceCode {

	String DataService_Key_BAS_Backup_Schedule = "BASBackupSchedule";
	String DataService_Key_BAS_Space_Alloc_Thresholds = "BASSpaceAllocThresholds";

	String DataService_Key_BAT_Prune_Group = "BATPruneGroup";

	String DataService_Key_SAS_Space_Util_Thresholds = "SASSpaceUtilThresholds";

	String DataService_Object_Interface_Identifier = "Quadefen Data Services";

	int MAX_ATTRIBUTE_LEN = 1024;

	int General_Object_Manipulation = 0x0001;
}
