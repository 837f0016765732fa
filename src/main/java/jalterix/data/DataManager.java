/*
 * Keeps one map from integer codes to results, each holding either a single EIObject or an
 * ArrayList. The constants give the page and collection keys, and every constant value is
 * distinct.
 */
package jalterix.data;

import java.util.ArrayList;
import java.util.HashMap;

public class DataManager {
   public static int PAGE00 = 1, PAGE18 = 2, PAGE21 = 3, PAGE24 = 0x11,
       PAGE31 = 4, PAGE41 = 5, PAGE51 = 6, PAGE52 = 7, PAGE61 = 8, PAGE62 = 9,
       PAGE69 = 0x13, PAGE110 = 0xDC;
  public static int PAGE19 = 0x12;
  public static int CHANNELS = 10, DISKS = 11, LOGICAL_DRIVES = 12,
      LOGICAL_VOLUMES = 13, PERIPHERAL_DEVICE_STATUS = 14, SASs = 0x14,
      SAS_MEs = 0x15, BASs = 0x16, BATs = 0x17;
  /**
   * Keys are Integer-wrapped codes, and a code holds whatever was last stored under it.
   */
  public HashMap database = new HashMap();

  public DataManager() {
  }

  /**
   * A second call with the same index replaces the earlier value.
   */
  public void addData(int index, Object o) {
    if (database.containsKey(new Integer(index)))
      database.remove(new Integer(index));
    database.put(new Integer(index), o);
  }

  public EIObject getEIObject(int index) {
    // Returns null when nothing is stored, and throws ClassCastException if the stored value is an
    // ArrayList.
    return (EIObject) database.get(new Integer(index));
  }

  public ArrayList getEIObjects(int index) {
    // The caller must use the list getter only for keys that were stored as lists.
    return (ArrayList) database.get(new Integer(index));
  }
};
