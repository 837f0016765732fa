/*
 * Builds a UPS view from another device's raw data, descriptor and unit, parses its fields, then
 * turns the status bits into one readable message. Bits are tested in priority order, so a set bit
 * 7, 6 or 0 hides the power and battery details.
 */
package jalterix.SAFTE;

public class UPS extends SAFTEDevice {
  
  public UPS(SAFTEDevice source){
    super(source.rawData, source.descriptor, source.safteUnit);
    parseFields();
  }
  public String getStatusString() {
    String rc = null;
      if ( (status & (1 << 7)) == (1 << 7))
        rc = "UPS is NOT Present";
      else if ( (status & (1 << 6)) == (1 << 6))
        rc = "UPS is OFF";
      else if ( (status & (1 << 0)) == (1 << 0))
        rc = "UPS malfunctioning";
      else {
        // Bit 1 picks the AC wording, and bits 2–3 add the battery state; for example, status 0x0A
        // gives "AC Power present(battery charge critically low)", since (0x0A >> 2) & 3 is 2.
        if ( (status & (1 << 1)) == (1 << 1))
          rc = "AC Power present";
          else rc = "AC Power is Not present";
          // Masking with 3 keeps s in the range 0–3, so one of the four cases always appends text.
          int s = ((status >> 2) & 3);
          switch (s) {
            case 0:
              rc += "(battery fully charged)";
              break;
            case 1:
              rc += "(battery not fully charged)";
              break;
            case 2:
              rc += "(battery charge critically low)";
              break;
            case 3:
              rc += "(battery completely drained)";
              break;
          }
      }
    return rc;
  }
};
