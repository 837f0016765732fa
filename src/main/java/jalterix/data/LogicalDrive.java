/*
 * Defines the shared contract for one logical drive of a storage device: numeric codes for RAID
 * levels, activity bits, statuses, write policies, controller assignment and migration phase;
 * abstract getters and commands that subclasses implement; and a few concrete helpers. The helpers
 * read named fields through the inherited getIntValue and getByteValue. Migration accessors take
 * BEFORE_MIGRATION or AFTER_MIGRATION and choose between the live value and a stored before- or
 * after-migration field. Migration commands are forwarded to the device object with this drive as
 * the target.
 */
package jalterix.data;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;

import java.util.ArrayList;

public abstract class LogicalDrive extends EIObject {

    /**
     * RAID level codes as returned by getRaidLevel; getUsedSize switches on RAID0, RAID1, RAID3
     * and RAID5 from this set.
     */
    public static final int SINGLE_DRIVE            = 0;
    public static final int NON_RAID                = 1;
    public static final int RAID0                   = 2;
    public static final int RAID1                   = 3;
    public static final int RAID3                   = 4;
    public static final int RAID4                   = 5;
    public static final int RAID5                   = 6;

    /**
     * 15 is the largest value the & 0xF masks in the migration accessors can yield.
     */
    public static final int RAID_UNKNOW             = 15;

    /**
     * The in-progress codes 1, 2, 4 and 64 are each a single bit, so several can be set in one
     * state value; REBUILDING repeats bit 1.
     */
    public static final int REBUILDING              = 1;
    public static final int IN_REBUILDING           = 1;
    public static final int IN_EXPANDING            = 2;

    public static final int IN_ADDING               =  4;
    public static final int PAUSE_ADDING            = 64;

    //see nLogicalDriveStatus
    public static final int GOOD                    = 0;
    public static final int INITIALIZING            = 2;
    public static final int DEGRADED                = 3;
    public static final int DEAD                    = 4;
    public static final int INVALID                 = 5;
    public static final int INCOMPLETE              = 6;
    public static final int DRIVE_MISSING           = 7;

    //see nWritePolicy
    public static final int WRITE_POLICY_DEFAULT    = 0;
    public static final int WRITE_BACK              = 3;
    public static final int WRITE_THROUGH           = 2;


    public static final int ASSIGN_PRIMARY          = 0;
    public static final int ASSIGN_SECONDARY        = 1;

    /**
     * Selectors for the migration accessors below; each of those methods tests for only one of the
     * two values, so any other number follows the untested branch.
     */
    public static final int BEFORE_MIGRATION        = 0;
    public static final int AFTER_MIGRATION         = 1;

    public abstract void setRegenerateParity(int start_address)  throws AgentException, EIException;
    public abstract void setLogicalDriveExpand(long newSizetoBeSize, boolean Ignore) throws AgentException, EIException;
    public abstract void setLogicalDriveExpandAbort()  throws AgentException, EIException;
    public abstract void setLogicalDriveRebuild() throws AgentException, EIException;
    public abstract void setLogicalDriveRebuildAbort() throws AgentException, EIException;
    public abstract void setPartition(ArrayList disks) throws AgentException, EIException;
    public abstract void setLogicalDriveName(String newLDname) throws AgentException, EIException;
    public abstract void setRebuildAddConti() throws AgentException, EIException;
    public abstract void setWritePolicy(int Policy) throws AgentException, EIException;
    public abstract void setAssignController(int cntlInd) throws AgentException, EIException;

    public abstract int shutdownLogicalDrive() throws AgentException, EIException;
    public abstract void AddDisks(ArrayList diskSlot) throws AgentException, EIException;
    public abstract void AddSpareDisks(ArrayList diskSlot) throws AgentException, EIException;

    public abstract String toString();

    public abstract ArrayList getDiskList();
    public abstract ArrayList getFreeDiskList();

    public abstract int getId();
    public abstract int getStatus();
    public abstract int getOnlineDriveCount();
    public abstract int getSpareDriveCount();
    public abstract int getRaidLevel();
    public abstract long getState();
    public abstract long getLogicalDriveSize();
    public abstract int getLogicalDriveMode();
    public abstract int getWritePolicy();
    public abstract long getBlockSize();
    public abstract String getIdString();

    public abstract int getLogicalVolumeID();
    public abstract int getLogicalDriveID();
    public abstract long getNumberOfBlock();
    public abstract int getMaxLogicalDriveName();
    public abstract String getLogicalDriveName();
    public abstract long getSizeToBeSize();
    public abstract long getExpandableSize();
    public abstract int getLogicalDriveState();
    public abstract int getLogicalDriveStatus();
    public abstract void printAll();

    public abstract int getFailedDriveCount();
    public abstract int getAssignController();
    public abstract int getFullStatus();
    public abstract int getStripeIndex();

    public abstract int[] getMapCfg();

    /**
     * Any value other than AFTER_MIGRATION reads the stored before-migration stripe index;
     * AFTER_MIGRATION returns the live getStripeIndex().
     */
    public int getStripeIndex(int migrationBaseOfStripe) {
        int result=0;
        if (migrationBaseOfStripe == AFTER_MIGRATION)
            result=getStripeIndex();
        else
            result = getIntValue("StripeBlockSizeIndexBeforeMigration");
        return result;
     }
     /**
        *for Raid migration
        */
   public int getRaidLevel(int migrationBaseOfRaid)
   {
       int result=0;
       if (migrationBaseOfRaid == AFTER_MIGRATION)
           result=getRaidLevel();
       else
       result = getIntValue("LogicalDriveRAIDLevelBeforeMigration") & 0xF;

       return result;
   }
     /**
        *for  Migration
        */
   public int getRAIDNLevel(int migrationBaseOfRaid)
   {
       if (migrationBaseOfRaid == BEFORE_MIGRATION)
           return getRaidLevel();
       else
                 return (getIntValue("RAIDNLevelAfterMigration") & 0xF);
   }

    /**
        *for Raid migration
        */
   public int getRAIDLvVariation(int migrationBaseOfRaid)
   {
       if (migrationBaseOfRaid == BEFORE_MIGRATION)
           return getIntValue("RAIDLevelVariationBeforeMigration");
       else
                 return getIntValue("RAIDLevelVariationAfterMigration");
   }
     /**
        * for Migration 
        */
     public int getLogicalDriveLv(int migrationBaseOfRaid)
     {
              if (migrationBaseOfRaid == BEFORE_MIGRATION)
                 return getIntValue("LogicalDriveRAIDLevelBeforeMigration");
              else
                      return getIntValue("LogicalDriveRAIDLevelAfterMigration");
     }

      /**
       * Any value other than BEFORE_MIGRATION reads the after-migration count.
       */
      public int  getTolMemberDriveCount(int migrationBaseOfRaid)
     {
              if (migrationBaseOfRaid == BEFORE_MIGRATION)
                 return getIntValue("TotalMemberDriveCountBeforeMigration");
              else
                      return getIntValue("TotalMemberDriveCountAfterMigration");
     }

    /**
     * Keeps the low two bits of the first byte, giving 0 to 3; the field must hold at least one
     * byte or the index fails.
     */
    public int getStateConditions()
    {
        byte[] stateCon = getByteValue("LogicalDriveStateConditions");
        return stateCon[0]&0x3 ;
    }


   /**
    * Estimates the space used on each member drive by dividing the drive size by the number of
    * online drives that carry data. Example: RAID5 with size 300 and 4 online drives gives 300/3 =
    * 100. RAID1 doubles the size first, so size 100 on 2 drives gives 100. Levels outside the
    * listed cases, and a count of zero or less, return 0.
    */
   public long getUsedSize(int eraserVS_Index)
    {
        long usedSize =0;
        getDiskList();
        int working = 0;
        // The online count comes from the stored field, not from getOnlineDriveCount().
        working = getIntValue("On-LineSCSIDriveCount");
        if( working > 0 )
        {
            switch(getRaidLevel())
            {
                case LogicalDrive.RAID0:
                    if( working != 0 )
                        usedSize = getLogicalDriveSize()/working;
                    else
                        usedSize = 0;
                    break;
                case LogicalDrive.RAID1:
                    if( working != 0 )
                    {
                        usedSize = (getLogicalDriveSize()*2)/working;
                    }
                    else
                        usedSize = 0;
                    break;
                case LogicalDrive.RAID3:
                case LogicalDrive.RAID5:
                    // One drive's worth holds parity; with a single online drive the divisor would
                    // be 0, so the result stays 0.
                    if( working -1 != 0 )
                        usedSize = getLogicalDriveSize()/(working - 1);
                    else
                        usedSize = 0;
                    break;
                // Level code 7 takes two drives' worth out of the divisor; a count of exactly 2
                // yields 0 instead of dividing by zero.
                case 7:
                    if( working -2 != 0 )
                        usedSize = getLogicalDriveSize()/(working - 2);
                    else
                        usedSize = 0;
                    break;
                default:
                    break;
            }
        }
        return usedSize;
    }




    /**
     * Does nothing when diskSlot is empty; otherwise passes every argument, with this drive, to
     * the device's migrate command, whose AgentException or EIException propagates to the caller.
     */
    public void MigrateLD(int toStrip, int newRaidLev, int newRaidLvVari,
                          int newTotalMemberDrvCnt, long Size, ArrayList diskSlot)
                                 throws AgentException, EIException
    {
          if( diskSlot.size() <= 0 )
              return;

         device.setLogicalDriveMigrate (this, toStrip, newRaidLev, newRaidLvVari,
                                      newTotalMemberDrvCnt, Size, diskSlot);
    }

    /**
     * Continues a migration for this drive through the same device object that MigrateLD uses.
     */
    public void MigrateLDConti() throws AgentException, EIException
    {
         device.setLogicalDriveMigrateConti (this);
    }

    public abstract void abortRegenerateParity() throws AgentException, EIException;
    /**
     * Property Constructor
     *
     * @param source byte[]
     * @param startIndex int
     * @param defFileName String
     * @param deviceGroup Device
     */
    public LogicalDrive(byte[] source, int startIndex, String defFileName, Device deviceGroup)
    {
        super(source, startIndex, defFileName, deviceGroup);
    }

}
