/*
 * Models a SAFTE voltage sensor built from another device's raw data. parseFields reads the
 * reading unit, a level and eight threshold words, scaling each to volts, and parseStatus scales
 * the live reading the same way. The thresholds share one array: low side at 0 to 3 and high side
 * at 4 to 7, each as max, min, default, current. The status text and the safe-range check decode
 * the inherited status bits.
 */
package jalterix.SAFTE;

import tool.Tool;

public class VoltageSensor extends SAFTEDevice {
  /**
   * Thresholds in volts; a raw -1 is stored as -1 unscaled. getVoltageThreshold returns this array
   * itself, so callers' writes change the sensor.
   */
  private float[] data = new float[8];
  /**
   * Reading in volts, or -1 when the device reported -1; getVoltage turns -1 into 0.
   */
  public float curVoltage;
  /**
   * Unit of reading (*1000)
   * E.g. if 2, then reading increaments of 0.002
   */
  public int voltageUnit;
  public int level;
  
  public VoltageSensor(SAFTEDevice source) {
    super(source.rawData, source.descriptor, source.safteUnit);
    // This sets voltageUnit, which parseStatus needs before it can scale a reading.
    parseFields();
  }

  public float getCurHighVoltageThreshold(){
    return data[7];
  }

  public float getCurLowVoltageThreshold(){
    return data[3];
  }

  public float getDefHighVoltageThreshold() {
    return data[6];
  }

  public float getDefLowVoltageThreshold(){
    return data[2];
  }

  public String getDeviceValueString() {
    if (curVoltage <= 0)
      return "";
    return new StringBuffer().append(Float.toString(curVoltage)).append(" V").toString();
  }

  public float getMaxHighVoltageThreshold() {
    return data[4];
  }

  public float getMaxLowVoltageThreshold() {
    return data[0];
  }

  public float getMinHighVoltageThreshold() {
    return data[5];
  }

  public float getMinLowVoltageThreshold(){
    return data[1];
  }

  public String getStatusString() {
    String rc = "";
      // Checks run by priority: not present (bit 7), not activated (bit 6), malfunction (bit 0).
      // Only when all three are clear is the code in bits 1 to 3 read.
      if ( (status & (1 << 7)) == (1 << 7))
        rc = "Voltage sensor is NOT present";
      else if ( (status & (1 << 6)) == (1 << 6))
        rc = "Voltage Sensor is NOT Activated";
      else if ( (status & (1 << 0)) == (1 << 0))
        rc = "Voltage Sensor malfunctioning";
      else {
        // E.g. status 0x06 gives (6 >> 1) & 7 = 3, a high warning; codes 1, 6 and 7 match no case
        // and leave "".
        int sts = (status >> 1) & 7;
        switch (sts) {
          case 0:
            rc = "Voltage within acceptable range";
            break;
          case 2:
            rc = "Low Voltage Warning";
            break;
          case 3:
            rc = "High Voltage Warning";
            break;
          case 4:
            rc = "Low Voltage Limit Exceeded";
            break;
          case 5:
            rc = "High Voltage Limit Exceeded";
            break;
        }
      }
    return rc;
  }

  public float getVoltage(){
    return (curVoltage == -1 ? 0 : curVoltage);
  }

  public float[] getVoltageThreshold(){
    return data;
  }

  public boolean isWithinSafeRange(){
    if (isFail())
      return false;
    int sts = (status >> 1) & 7;
    return (sts == 0);
  }

  public void parseFields() {
    super.parseFields();
    voltageUnit = Tool.getInt(DDCIO, 4, 4);
    level = Tool.getInt(DDCIO, 8, 4);
    int WDO = 16;
    for (int i = 0; i < 8; i++) {
      // Consecutive 4-byte words from offset 16; e.g. raw 5000 with voltageUnit 2 gives 5000 * 2 /
      // 1000 = 10.0 V.
      int value = Tool.getInt(DDCIO, WDO + i*4, 4);
      if (value == -1) data[i] = value;
      else data[i] = (float) value * voltageUnit / 1000F;
    }
  }

  public void parseStatus(byte[] data) {
    super.parseStatus(data);
    // Here data is the byte-array parameter, not the threshold field.
    curVoltage = Tool.getInt(data, 32, 4);
    if (curVoltage != -1) curVoltage = curVoltage * voltageUnit / 1000F;
  }

  /**
   * set max voltage threshold value
   *
   * @param value float
   */
  public void setMaxVoltageThreshold(float value){
    // Writes the slot getCurHighVoltageThreshold reads.
    data[7] = value;
  }

  /**
   * set minimum voltage threshold value
   *
   * @param value float
   */
  public void setMinVoltageThreshold(float value){
    // Writes the slot getCurLowVoltageThreshold reads.
    data[3] = value;
  }

  
};
