/*
 * Decodes four 4-byte request and sector counters starting at offset 16 and gives per-counter
 * differences against an earlier sample.
 */
package jalterix.data;

import tool.Tool;

public class HostDriveStatisticsPage_RWCount
{
  public int totalReadRequest;
  public int totalWriteRequest;
  public int totalSectorRead;
  public int totalSectorWrite;

  public HostDriveStatisticsPage_RWCount(byte[] data, boolean byteswap)
  {
    int offset = 16;

    // The counters sit back to back at offsets 16, 20, 24 and 28.
    totalReadRequest = Tool.getInt(data, offset, 4);
    totalWriteRequest = Tool.getInt(data, offset + 4, 4);
    totalSectorRead = Tool.getInt(data, offset + 8, 4);
    totalSectorWrite = Tool.getInt(data, offset + 12, 4);
  }

  /**
   * Gives the change since last: 1500 now against 1200 in last gives 300, and the result is
   * negative if last holds the larger count.
   */
  public int diffOfReadRequest(HostDriveStatisticsPage_RWCount last)
  {
    return totalReadRequest - last.totalReadRequest;
  }

  public int diffOfSectorRead(HostDriveStatisticsPage_RWCount last)
  {
    return totalSectorRead - last.totalSectorRead;
  }

  public int diffOfSectorWrite(HostDriveStatisticsPage_RWCount last)
  {
    return totalSectorWrite - last.totalSectorWrite;
  }
  public int diffOfWriteRequest(HostDriveStatisticsPage_RWCount last)
  {
    return totalWriteRequest - last.totalWriteRequest;
  }

}
