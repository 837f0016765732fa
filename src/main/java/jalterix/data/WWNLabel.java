/*
 * Reads a WWN label record parsed by the superclass and exposes its byte fields, plus two flag
 * bits packed into the modes field.
 */
package jalterix.data;

import jalterix.Device;

public class WWNLabel extends EIObject
{
	public WWNLabel(byte[] source, Device device)
	{
		super(source, 21, "wwnlab.def", device);
	}

	public int getDescriptorType()
	{
		int modes = getIntValue("modes");
		return modes & 0x1;
	}

	public byte[] getHostIdBytes()
	{
		return getByteValue("byteID-Template");
	}

	public int getLogicaChannelNum()
	{
		return getIntValue("LogicalHostChannelNumber");
	}

	public byte[] getNameBytes()
	{
		return getByteValue("NameLabel");
	}

	public boolean hasMoreDescriptor()
	{
		int modes = getIntValue("modes");
		// Tests bit 3 of modes. A value of 0x9 gives true here and type 1 from getDescriptorType.
		return (modes & 0x8) >> 3 == 1;
	}
}
