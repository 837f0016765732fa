/*
 * Integer codes shared by the SAFTE classes, in two groups whose numbers overlap. Codes 0 to 4
 * classify a whole unit and are compared against SAFTEUnit.typeCode. Codes 1 to 21 classify
 * individual devices. So the value 2 means CONTROLLER_PERIPHERAL_DEVICE as a unit type but FAN as
 * a device type, and the reader must know which group applies.
 */
package jalterix.SAFTE;

public
interface SAFTECode{
    public static final int CONTROLLER                      = 0;
    public static final int SAFTE_MANAGEMENT_DEVICE         = 1;

    public static final int CONTROLLER_PERIPHERAL_DEVICE    = 2;
    public static final int CUSTOMABLE_I2C_PERIPHERAL_DEVICE= 3;
    public static final int SES_MANAGEMENT_DEVICE           = 4;

    public static final int POWER_SUPPLY                    = 1;
    public static final int FAN                             = 2;
    public static final int TEMPERATURE_SENSOR              = 3;
    public static final int UPS                             = 4;
    public static final int VOLTAGE_SENSOR                  = 5;
    public static final int CURRENT_SENSOR                  = 6;
    public static final int TEMPERATURE_OUT_OF_RANGE_FLAG   = 7;
    public static final int DOOR                            = 8;
    public static final int SPEAKER                         = 10;
    public static final int BB_BATTERY                      = 11;

    public static final int SLOT                            = 17;
    public static final int EMPTY                           = 18;
    public static final int REDUNDANT_CONTROLLER            = 19;
    public static final int BB_BATTERY_LINK                 = 20;
    public static final int BB_BATTERY_STATUS               = 21;

    /**
     * Indexed by device code, with 22 entries for codes 0 to 21. For example, index 2 gives "FAN".
     * Unassigned codes 9 and 12 to 16 map to empty strings.
     */
    public static final String[] SAFTESTRING = {
        "CONTROLLER","POWER_SUPPLY","FAN","TEMPERATURE_SENSOR","UPS",
        "VOLTAGE_SENSOR","CURRENT_SENSOR","TEMPERATURE_OUT_OF_RANGE_FLAG",
        "DOOR","","SPEAKER","BB_BATTERY","","","","",
        "","SLOT","EMPTY","REDUNDANT_CONTROLLER","BB_BATTERY_LINK",
        "BB_BATTERY_STATUS"
    };
};
