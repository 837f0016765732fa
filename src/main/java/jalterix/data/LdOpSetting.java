/*
 * Decides whether a named operation is forbidden for a logical drive by matching the drive's
 * status, state and RAID level against rules loaded as properties from a class-path definition
 * file. A constructor loads the rules. notPermit and canAbort first copy the drive's values into
 * the shared fields through setParameter, and notPermit then parses the rule text stored under the
 * lowercased operation name. The support347FW flag is set only by the two-argument constructor; it
 * selects either low-three-bit status with bit-index state tests, or full status with bitmask
 * state tests.
 */
package jalterix.data;

import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Properties;

public class  LdOpSetting extends Properties
{
    long    ldState;   // Field not used for FWR_VERSION_347 setting
    /**
     * Under 347 firmware the rule's state number is ANDed with this value as a mask rather than
     * used as a bit index.
     */
    long    ldState347;
    int     ldStatus;  // Field not used for FWR_VERSION_347 setting
    int     ldStatus347;
    int     raidlev;
    boolean support347FW = false;
    boolean isSupportLDMigration = false;

    InputStream in = null;

    /**
     * Loads the default rule set; an I/O error is printed and not rethrown, so construction always
     * completes.
     */
    public LdOpSetting()
    {
        try
        {
            in = LdOpSetting.class.getResource("ldOPSetting.def").openStream();
            load(in);
            in.close();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Loads rules from the named resource, resolved relative to this class's package, and switches
     * every later check to the 347-firmware comparisons.
     */
    public LdOpSetting(String fileName, boolean isSupportLDMig)
    {
        isSupportLDMigration = isSupportLDMig;
        support347FW = true;
        try
        {
            in = LdOpSetting.class.getResource(fileName).openStream();
            load(in);
            in.close();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the cached drive values and returns true for every operation name.
     */
    public boolean canAbort( String opName, LogicalDrive ld)
    {
        // 1. Setting GV's
        setParameter(ld);
        return true;
     }


    /**
     * Returns true as soon as one parenthesised group in the rule matches. A group with a comma is
     * a (status,state) pair where -1 means any, so with status 3 the rule "(3,-1)" forbids. A
     * group without a comma holds a minimum RAID level, so "(4)" forbids when raidlev is below 4.
     * StreamTokenizer reads -1 as one number because '-' is numeric by default.
     */
    public boolean notPermit(String opName, LogicalDrive ld)
    {
        String vs;
        // 1. Setting GV's
        setParameter(ld);

        // 2. Get value
        vs = getProperty(opName.toLowerCase());

        // 3. Setting Tokenizer
        StreamTokenizer list = new StreamTokenizer(new StringReader(vs));
        int cnt = 0, t;
        int[] num = new int[2];
        char ch;
        byte isInternal = 0;
        boolean rc = false;


        try
        {
            // The loop also ends once rc is set, so later groups are not examined.
            while(((t = list.nextToken()) != StreamTokenizer.TT_EOF) && !rc)
            {
                switch(t)
                {
                case StreamTokenizer.TT_NUMBER:
                    // isInternal is 0 before the comma and 1 after it, so the number lands in the
                    // status slot or the state slot.
                    num[isInternal]= (int)list.nval;
                    break;
                case StreamTokenizer.TT_WORD:
                    break;
                default: // ttype
                    ch = (char) list.ttype;
                    if(ch == '(') cnt++;
                    else if(ch == ')')
                    {
                        cnt--;
                        if(cnt == 0)
                        {
                            if(isInternal == 1)
                            {
                                if(num[0] != -1 && num[1] != -1)   //Status&&State
                                {
                                    // Pre-347 example: state 5 is binary 101, so a rule state of 2
                                    // tests bit 2 and matches.
                                    if (!support347FW && ( num[0] == ldStatus && (ldState & (1 << num[1])) != 0 ))
                                         rc = true;
                                    else if( support347FW && (num[0] == ldStatus347 && (num[1] & ldState347) > 0 ))
                                         rc = true;
                                }
                                else if(num[0] == -1 && num[1] != -1) //State
                                {
                                    if (!support347FW && ((ldState & (1 << num[1])) != 0 ))
                                       rc = true;
                                    else if ( support347FW && (num[1] & ldState347) > 0 )
                                       rc = true;

                                }
                                else if(num[0] != -1 && num[1] == -1) //Status
                                {
                                    if (!support347FW && (num[0] == ldStatus))
                                       rc = true;
                                    else if (support347FW && (num[0] == ldStatus347))
                                       rc = true;

                                }

                            }
                            else
                            {
                              // With migration support the migrate rule ignores its number and
                              // uses a fixed threshold of 3.
                              if(isSupportLDMigration && opName.equalsIgnoreCase("migrate")) // Check Migrate
                              {
                                rc = (raidlev < 3);
                              }
                              else
                              {
                                rc = (raidlev < num[0]);
                              }

                            }
                        }
                        // Reset after every closing parenthesis so the next group does not reuse
                        // this group's numbers or comma flag.
                        isInternal=0;
                        num[0]=0;
                        num[1]=0;
                    }
                    else if(ch == ',')
                    {
                        isInternal =1;
                    }
                }

            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }

        return rc;
    }



    /**
     * Must run before each rule check; fills both the pre-347 and the 347 field sets from the same
     * getters, with status taken through getStatus so it follows the firmware mode.
     */
    public void setParameter(LogicalDrive ld)
    {
      // setting ld_state
      ldState = ld.getState();

      // setting ld_status
      ldStatus = getStatus(ld);

      // setting raid_level
      raidlev = ld.getRaidLevel();

      //Setting for 347 and upper FW
      ldState347 = ld.getState();
      ldStatus347 = getStatus(ld);
    }

    /**
     * Pre-347 keeps only the low three bits of the full status, range 0 to 7; for example full
     * status 0x1B gives 3 (DEGRADED). 347 firmware uses getStatus directly.
     */
    public int getStatus(LogicalDrive ld)
    {
      if (!support347FW)
        return (ld.getFullStatus() & 7);
      else
        return ld.getStatus();
    }

}
