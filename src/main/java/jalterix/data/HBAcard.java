/*
 * Holds the card-level attributes of a host bus adapter and an array of per-port slots. parseData
 * fills the attributes from one response buffer in a fixed order: eleven length-prefixed strings,
 * with an 8-byte node WWN between the fourth and the fifth. parseData never touches the port
 * array, so its entries stay null until assigned elsewhere.
 */
package jalterix.data;

import tool.Tool;

public class HBAcard
{
    public String Manufacturer = "";
    public String SerialNumber = "";
    public String Model = "";
    public String ModelDesc = "";
    public byte[] NodeWWN = new byte[8];
    public String NodeSymName = "";
    public String HardwareVersion = "";
    public String DriverVersion = "";
    public String OptionROMVersion = "";
    public String FirmwareVersion = "";
    public String VendorSpecificID = "";
    public String DriverName = "";
    public int numberofPorts;

    /**
     * Sized to numberofPorts only by the int constructor; the no-argument constructor leaves it
     * null.
     */
    public HBAport hbaport[];

    public HBAcard(int nPorts)
    {
        numberofPorts = nPorts;
        hbaport = new HBAport[numberofPorts];

        for(int i = 0; i < numberofPorts; i++)
            hbaport[i] = null;
    }

    public HBAcard()
    {
    }

    /**
     * Reads the length-prefixed HBA attribute fields from a response buffer.
     *
     * @param HBAdata byte[]
     */
    public void parseData(byte[] HBAdata)
    {
        // The first 10 bytes are skipped. Each string field is a 2-byte length followed by that
        // many bytes, decoded with the platform default charset, and index then moves past both.
        // For example, a length of 5 at index 10 yields bytes 12 to 16 as Manufacturer, and the
        // next field starts at 17.
        int index = 10;
        int tempLen;

        tempLen = Tool.getInt(HBAdata,index,2);
        Manufacturer = new String(Tool.getByte(HBAdata,index+2,tempLen));
        index += tempLen+2;

        tempLen = Tool.getInt(HBAdata,index,2);
        SerialNumber = new String(Tool.getByte(HBAdata,index+2,tempLen));
        index += tempLen+2;

        tempLen = Tool.getInt(HBAdata,index,2);
        Model = new String(Tool.getByte(HBAdata,index+2,tempLen));
        index += tempLen+2;

        tempLen = Tool.getInt(HBAdata,index,2);
        ModelDesc = new String(Tool.getByte(HBAdata,index+2,tempLen));
        index += tempLen+2;

        // The node WWN has no length prefix: exactly 8 raw bytes sit between ModelDesc and
        // NodeSymName.
        NodeWWN = Tool.getByte(HBAdata,index,8);
        index += 8;

        tempLen = Tool.getInt(HBAdata,index,2);
        NodeSymName = new String(Tool.getByte(HBAdata,index+2,tempLen));
        index += tempLen+2;

        tempLen = Tool.getInt(HBAdata,index,2);
        HardwareVersion = new String(Tool.getByte(HBAdata,index+2,tempLen));
        index += tempLen+2;

        tempLen = Tool.getInt(HBAdata,index,2);
        DriverVersion = new String(Tool.getByte(HBAdata,index+2,tempLen));
        index += tempLen+2;

        tempLen = Tool.getInt(HBAdata,index,2);
        OptionROMVersion = new String(Tool.getByte(HBAdata,index+2,tempLen));
        index += tempLen+2;

        tempLen = Tool.getInt(HBAdata,index,2);
        FirmwareVersion = new String(Tool.getByte(HBAdata,index+2,tempLen));
        index += tempLen+2;

        tempLen = Tool.getInt(HBAdata,index,2);
        VendorSpecificID = new String(Tool.getByte(HBAdata,index+2,tempLen));
        index += tempLen+2;

        tempLen = Tool.getInt(HBAdata,index,2);
        DriverName = new String(Tool.getByte(HBAdata,index+2,tempLen));
        index += tempLen+2;
     }
}
