/*
 * Passes the number 61 and cachingStatistics.def to EIObject.
 */
package jalterix.data;

import jalterix.Device;

public class CachingStatistics extends EIObject {
  public CachingStatistics(byte[] source, Device device) {
    super(source, 61, "cachingStatistics.def", device);
  }
}
