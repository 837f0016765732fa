/*
 * Reads one controller channel's record through named fields, decoding mode flags, transfer
 * settings, the ID bitmap and IP entries into values and display strings. Several methods reach
 * the owning device. The network speed query searches the device's channel list for a matching
 * drive-side channel, the WWN getters read its host identifier table, and the setters pass this
 * channel to the device to apply changes.
 */
package jalterix.data;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;

import java.util.ArrayList;

import tool.Tool;

public class Channel extends EIObject {
  public static final int MAX = 0;
  public static final int MIN = 1;
  public static final int DEFAULT = 2;
  public static final int CURRENT = 3;

  /**
   * Compared against getChannelType; Network is 17.
   */
  public static int SCSI = 0, PCI = 1, FIBER = 2, PATA = 3, SATA = 4,
      SAS = 5, Network = 17;
  /**
   * Mode values as decoded by getChannelModeString: 0 drive, 1 host, 0x200 drive+RCC, 0x201 RCC.
   */
  public static int DRIVE = 0, HOST = 1, RCC = 513, DrvRCC = 512;
  /**
   * Bit 6 of the alternate channel information byte.
   */
  public static int activeAlternative = 64;

  public Channel(byte[] source, Device device) {
    super(source, DataManager.CHANNELS, "channel.def", device);
  }

  public boolean getAltChannelActive() {
    int sts = getAltChlStatus();
    if ( (sts & activeAlternative) > 0) return true;
    else return false;
  }

  public boolean getAltChannelInactive() {
    int sts = getAltChlStatus();
    // Bit 7 marks the alternate channel inactive.
    if ( (sts & 0x80) > 0) return true;
    else return false;
  }

  public int getAltChlStatus() {
    return getIntValue("AlternateChannelInformation");
  }

  public int getAltLogicalChannelNumber() {
    // Low five bits; e.g. 0x43 gives 3.
    return getIntValue("AlternateChannelInformation") & 0x1F;
  }

  public int getChannelMode() {
    return getIntValue("channelmodeflags");
  }

  public String getChannelModeString() {
    String mode = "";
    // Only exact values match, so any other flag combination gives "Unknow".
    switch (getChannelMode()) {
      case 0:
        mode = "Drive";
        break;
      case 1:
        mode = "Host";
        break;
      case 0x200:
        mode = "Drive+RCC";
        break;
      case 0x201:
        mode = "RCC";
        break;
      default:
        mode = "Unknow";
    }
    return mode;
  }

  public int getChannelType() {
    return getIntValue("channeltype");
  }

  public int getCurrentNetXferSpeed() {
    // Only a Network channel whose mode masked by 0x201 equals 1 (host bit set, RCC bit clear) is
    // answered; e.g. mode 0x201 masks to 0x201 and returns 0.
    if ( ( (getChannelMode() & 0x201) != 1) || getChannelType() != Network)
      return 0;
    ArrayList chls = device.dataManager.getEIObjects(device.dataManager.
        CHANNELS);
    Channel chl = null;
    // Seeks a Network channel with the same logical number and both mode bits clear; this channel
    // cannot match itself because its host bit is set.
    for (int i = 0; i < chls.size(); i++) {
      chl = (Channel) chls.get(i);
      if (chl.getLogicalChannelNumber() == getLogicalChannelNumber()
          && (chl.getChannelMode() & 0x201) == 0 && chl.getChannelType() == Network) break;
      // Cleared after each miss so a search with no match ends with null.
      chl = null;
    }
    // Without a matching drive-side channel, this channel's own speed is used.
    if (chl != null) return chl.getIntValue("CurrentNegotiatedTransferSpeed");
    else
      return getIntValue("CurrentNegotiatedTransferSpeed");

  }

  public String getCurrentTransferSpeed() {
    String rc = "";
    // Codes not listed, such as 5, return "".
    switch (getIntValue("CurrentNegotiatedTransferSpeed")) {
      case 0:
        rc = "Link not detected";
        break;
      case 1:
        rc = "Link detected - currently negotiating";
        break;
      case 2:
        rc = "10Mb, half-duplex";
        break;
      case 3:
        rc = "100Mb, half-duplex";
        break;
      case 4:
        rc = "1Gb, half-duplex";
        break;
      case 8:
        rc = "10Mb, full-duplex";
        break;
      case 9:
        rc = "100Mb, full-duplex";
        break;
      case 10:
        rc = "1Gb, full-duplex";
        break;
      case 0xFF:
        rc = "Link detected but negotiation failed";
        break;
    }
    return rc;
  }

  public int getCurrentXferClock() {
    return getIntValue("CurrentSync." + "TransferPeriod");
  }

  public int getCurrentXferOffset() {
    return getIntValue("CurrentSync." + "TransferOffset");

  }

  public int getCurrentXferWidth() {
    return getIntValue("CurrentDataTransferWidthIndex");
  }

  public int getDefaultTagCount() {
    return getIntValue("DefaultTagCount");
  }

  public int getDefaultXferClock() {
    return getIntValue("DefaultSync." + "TransferPeriod");
  }

  public int getDefaultXferOffset() {
    return getIntValue("DefaultSync." + "TransferOffset");
  }

  public int getDefaultXferWidth() {
    return getIntValue("DefaultDataTransferWidthIndex");
  }

  public int getDriveHostMode() {
    // Bit 0: 0 drive, 1 host.
    return getIntValue("channelmodeflags") & 0x01;
  }

  public int getDriveId(boolean primary) {
    if (primary) return getIntValue(
        "PrimaryControllerDrive-sideChannelSCSIID");
    else
      return getIntValue("SecondaryControllerDrive-sideSCSIID");
  }

  public int getFiberHostIDBase() {
    if (getChannelType() == FIBER)
      return (getIntValue("FibreHostChannelIDBase") >> 5) * 16;
    else
      return 0;
  }

  public int getFibreConnectionMode() {
    // Returns 0 or 0x2000, not 0 or 1.
    return (getIntValue("channelmodeflags") & 0x2000);
  }

  public int[] getHostIdList(boolean primary) {
    ArrayList ids = new ArrayList();
    int base = 0;
    // Only the low six bits of the type are compared, so flag bits above them do not hide a fibre
    // channel.
    if ( (getChannelType() & 63) == FIBER) base = getFiberHostIDBase();
    byte[] bitmap = getByteValue("ChannelSCSIIDBitmap");
    int rc[];
    int stByte = 0;
    // Bytes 0 and 1 hold primary IDs, 2 and 3 secondary, so the bitmap needs four bytes for a
    // secondary query.
    if (!primary) {
      stByte = 2;
    }
    byte one;
    for (int all = 0; all < 2; all++, stByte++) {
      one = bitmap[stByte];
      for (int i = 0; i < 8; i++) {
        // Bits are read from least significant up; e.g. a first byte of 0x05 yields IDs 0 and 2,
        // plus base. Sign fill from the shift never reaches the eight bits tested.
        if ( (one & 1) == 1) {
          ids.add(new Integer(i + all * 8 + base));
        }
        one >>= 1;
      }
    }
    rc = new int[ids.size()];
    for (int i = 0; i < ids.size(); i++) {
      rc[i] = ( (Integer) ids.get(i)).intValue();
    }
    return rc;
  }

  public long getIDBitmap() {
    return getLongValue("ChannelSCSIIDBitmap");
  }

  public byte[] getIDBitmapInBytes() {
    return getByteValue("ChannelSCSIIDBitmap");
  }

  public long getIDBitmapScan() {
    return getLongValue("BitmapofSCSIIDswhicharenottobescannedbyFW");
  }

  public int getIPAssignMechs(){
    return getIntValue("SupportedDynamicIPAssignmentMechanisms");
  }
  public byte[] getIPEntry(ArrayList mechList) {
    byte[] rc = null;
    int len = 0, off = 0;
    // The dynamic list is preferred over the static entry; offsets are absolute positions in
    // source.
    if( (len = getIntValue( "DynamicIPAssignmentMechanismListLength")) > 0 ){
      off = getIntValue( "DynamicIPAssignmentMechanismListOffset" );
      for ( int i = 0; i < len; i++)
        mechList.add( new Integer( Tool.getInt( source, off + i, 1 ) ) );
      len = getIntValue( "Dynamically-assignedIPAddressListLength" );
      off = getIntValue( "Dynamically-assignedIPAddressListOffset" );
      rc = Tool.getByte( source, off, len );
    }
    else if ( ( len = getIntValue( "StaticIPAddressEntryListLength" ) ) > 0 ){
      off = getIntValue( "StaticIPAddressEntryListOffset" );
      len = getIntValue( "StaticIPAddressEntryListLength" );
      rc = Tool.getByte( source, off, len );
    }
    else rc  = new byte[12];
    return rc;
  }

  public String getIPGateString(byte[] IPEntry) {
    // An entry holds address at 0, mask at 4, gateway at 8.
    return toIPFormat(IPEntry, 8);
  }

  public String getIPMaskString(byte[] IPEntry) {
    return toIPFormat(IPEntry, 4);
  }

  public String getIPString(byte[] IPEntry) {
    return toIPFormat(IPEntry, 0);
  }

  public int getLogicalChannelNumber() {
    return getIntValue("logicalchannelnumber");
  }

  public String getMacHexString() {
    StringBuffer rc = new StringBuffer();
    byte[] mac = getByteValue("chipmacaddress");
    for (int i = 0; i < 6; i++) {
      // Two hex digits per byte; e.g. 0x0A gives "0A".
      rc.append(Integer.toHexString( (mac[i] & 0xF0) >> 4));
      rc.append(Integer.toHexString(mac[i] & 0xF));
    }
    return rc.toString().toUpperCase();
  }

  public int getMaxSupportLun() {
    return getIntValue("MaxSupportedSCSILUNperID");
  }

  public int getMaxSupportSCSIID() {
    return getIntValue("MaxSupportedSCSIID");
  }

  public int getMaxTagCount() {
    return getIntValue("MaximumTagCount");
  }

  public int getMaxXferClock() {
    return getIntValue("MaximumSync." + "TransferPeriod");
  }

  public int getMaxXferOffset() {
    return getIntValue("MaximumSync." + "TransferOffset");
  }

  public int getMaxXferWidth() {
    return getIntValue("MaximumDataTransferWidthIndex");
  }

  public int getMinXferClock() {
    return getIntValue("MininumSync." + "TransferPeriod");
  }

  public int getMinXferOffset() {
    return getIntValue("MininumSync." + "TransferOffset");
  }

  public int getMinXferWidth() {
    return getIntValue("MinimumDataTransferWidthIndex");
  }

  public int getNetChannelMode() {
    return getIntValue("netchannelmodeflags") & 0x01;
  }

  public int getPhysicalChannelNumber() {
    return getIntValue("physicalchannelnumber");
  }

  public int getSupportTransferSpeed() {
    return getIntValue("SupportedTransferSpeed");
  }

  public boolean getTerminatorEnable() {
    // Bit 1 of the mode flags.
    return (getIntValue("ChannelModeFlags") & 0x02) > 0;
  }

  public String getWwnn() {
    String wwnn = "";
    try {
      // Row 0 holds the identifiers; column 1 is read as the WWNN. A null table, an empty table or
      // any exception leaves "".
      String[][] ids = device.getHostIdentifier(getLogicalChannelNumber(), 1);
      if ( ids != null) wwnn = ids[0][1];
    }
    catch (Exception ex) {

    }
    return wwnn;
  }

  public String getWwpn() {
    String wwpn = "";
    try {
      String[][] ids = device.getHostIdentifier(getLogicalChannelNumber(), 1);
      // Same lookup as getWwnn, reading column 2.
      if ( ids != null) wwpn = ids[0][2];
    }
    catch (Exception ex) {

    }
    return wwpn;
  }

  public void setChannelParameter(int index, int mask, int value) throws
      AgentException, EIException {
    // The setters hand this channel to the device, which performs the change.
    device.setChannelParameter(this, index, mask, value);
  }

  public void setScsiId(int[] pids, int[] sids) throws
      AgentException, EIException {
    device.setChannelScsiIds(this, pids, sids);
  }

  public void setScsiIdInMap(byte[] idMap) throws AgentException, EIException {
    device.setChannelScsiIdInMap(this, idMap);
  }

  private String toIPFormat(byte[] IPEntry, int offset) {
    // Needs at least offset + 4 bytes when non-empty.
    if (IPEntry == null || IPEntry.length == 0) return "";
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < 4; i++) {
      // Masking makes bytes unsigned; e.g. byte -64 prints as 192.
      buf.append(Integer.toString(IPEntry[i + offset] & 0xff));
      if (i != 3)buf.append(".");
    }
    return buf.toString();
  }

  public String toString() {
    return new StringBuffer().append("Channel(L:").append(getLogicalChannelNumber()).
        append(",P:").append(getPhysicalChannelNumber()).append(",type:").append(
            getChannelType()).append(",mode:").append(getChannelMode()).append(")").
        toString();
  }
}
