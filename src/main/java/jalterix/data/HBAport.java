/*
 * Holds the attributes of one HBA port, which parseData fills from a response buffer read strictly
 * in sequence. The layout is two fixed 8-byte WWNs, four length-prefixed strings, two fixed
 * 32-byte FC-4 type blocks, five more length-prefixed strings and a closing 8-byte fabric name. A
 * wrong length anywhere shifts every field after it.
 */
package jalterix.data;

import tool.Tool;

public class HBAport
{
  public byte[] NodeWWN = new byte[8];
  public byte[] PortWWN = new byte[8];
  public String PortFcId = "";
  public String PortType = "";
  public String PortState = "";
  public String PortSupportedClassofService = "";
  public byte[] PortSupportedFc4Types;
  public byte[] PortActiveFc4Types;
  public String PortSymbolicName = "";
  public String OSDeviceName = "";
  public String PortSupportedSpeed = "";
  public String PortSpeed = "";
  public String PortMaxFrameSize = "";
  public byte[] FabricName = new byte[8];

  public HBAport()
  {
  }

  /**
   * Reads the port attribute fields from a response buffer.
   *
   * @param HBAdata byte[]
   */

  public void parseData(byte[] HBAdata)
  {
    // The first 11 bytes are skipped, and the two WWNs fill bytes 11 to 26, so the first 2-byte
    // length prefix is read at 27.
    int index = 11;
    int tempLen;

    NodeWWN = Tool.getByte(HBAdata,index,8);
    index += 8;

    PortWWN = Tool.getByte(HBAdata,index,8);
    index += 8;

    tempLen = Tool.getInt(HBAdata,index,2);
    PortFcId = new String(Tool.getByte(HBAdata, index + 2, tempLen));
    index += tempLen + 2;

    tempLen = Tool.getInt(HBAdata, index, 2);
    PortType = new String(Tool.getByte(HBAdata, index + 2, tempLen));
    index += tempLen + 2;

    tempLen = Tool.getInt(HBAdata, index, 2);
    PortState = new String(Tool.getByte(HBAdata, index + 2, tempLen));
    index += tempLen + 2;

    tempLen = Tool.getInt(HBAdata, index, 2);
    PortSupportedClassofService = new String(Tool.getByte(HBAdata, index + 2,
        tempLen));
    index += tempLen + 2;

    // The FC-4 type fields are kept as raw 32-byte blocks rather than strings and carry no length
    // prefix.
    PortSupportedFc4Types = Tool.getByte(HBAdata, index, 32);
    index += 32;

    PortActiveFc4Types = Tool.getByte(HBAdata, index, 32);
    index += 32;

    tempLen = Tool.getInt(HBAdata, index, 2);
    PortSymbolicName = new String(Tool.getByte(HBAdata, index + 2, tempLen));
    index += tempLen + 2;

    tempLen = Tool.getInt(HBAdata, index, 2);
    OSDeviceName = new String(Tool.getByte(HBAdata, index + 2, tempLen));
    index += tempLen + 2;

    tempLen = Tool.getInt(HBAdata, index, 2);
    PortSupportedSpeed = new String(Tool.getByte(HBAdata, index + 2, tempLen));
    index += tempLen + 2;

    tempLen = Tool.getInt(HBAdata, index, 2);
    PortSpeed = new String(Tool.getByte(HBAdata, index + 2, tempLen));
    index += tempLen + 2;

    tempLen = Tool.getInt(HBAdata, index, 2);
    PortMaxFrameSize = new String(Tool.getByte(HBAdata, index + 2, tempLen));
    index += tempLen + 2;

    // FabricName is the last field read, so index is not advanced after it.
    FabricName = Tool.getByte(HBAdata, index, 8);
  }
}
