/*
 * Wraps a raw statistics buffer through EIObject with 62 and its definition file.
 */
package jalterix.data;

import jalterix.Device;

public class HostBlockIoReqSecCountStatistics extends EIObject
{
  public HostBlockIoReqSecCountStatistics(byte[] data, Device m)
  {
    super(data, 62, "HostBlockIoReqSecCountStatistics.def", m);
  }
}
