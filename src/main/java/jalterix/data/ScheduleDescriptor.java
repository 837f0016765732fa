/*
 * Wraps a raw schedule descriptor's bytes, reading named fields through inherited accessors and
 * decoding MediaScan task parameters into a nested object.
 */
package jalterix.data;

import jalterix.Device;

public class ScheduleDescriptor extends EIObject {
	Device device;
	EIObject parameter;
	
	public ScheduleDescriptor(byte[] source, Device device) {
		super(source, 51, "scheduleDescriptor.def", device);
		// Only a MediaScan identifier gets a parsed parameter; otherwise getParameterObj returns
		// null.
		if (getIdentifierString().equals("MediaScan"))
			parameter = new MediaScanScheduleDescriptor(getParameterBytes(), device);
	}
	
	public int getDescriptorLength() {return getIntValue("Descriptorlength");}
	public int getIdentifier() {return getIntValue("Identifier");}
	/**
	 * Offset and length are themselves fields, read first to locate the string.
	 */
	public String getIdentifierString() {return getStringValue(
		getIntValue("TaskIdentifierStringOffset"),
		getIntValue("TaskIdentifierStringLength"));}
	public int getMode() {return getIntValue("ModeFlags");}
	public byte[] getParameterBytes() {return getByteValue(
		getIntValue("TaskParameterDataOffset"),
		getIntValue("TaskParameterDataLength"));}
	public EIObject getParameterObj() {return parameter;}
	public int getPeriod() {return getIntValue("Period");}
	public long getStartingTime() {return getLongValue("StartingTime");}
}
