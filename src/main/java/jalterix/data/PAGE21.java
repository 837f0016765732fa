/*
 * Reads serial-port settings (current, minimum and maximum baud-rate indexes and mode flags) from
 * the page buffer by field name, and passes baud-rate changes on to the Device. A second port's
 * buffer can be attached with setSource2. After that, each indexed getter first points the shared
 * source buffer at the chosen port, and the buffer stays switched for later reads.
 */
package jalterix.data;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;

public class PAGE21 extends EIObject {
	/**
	 * Number of ports whose data is held; it starts at 1 and becomes 2 only through setSource2.
	 */
	int rs232Count;
	public Object[] source2 = new Object[2];
	
	public PAGE21() {
		defFile = "page21.def";
        dataIndex = DataManager.PAGE21;
        rs232Count = 1;
        initKeys();
	}
	
	public PAGE21(byte[] source, Device device) {
		super(source, DataManager.PAGE21, "page21.def", device);
		rs232Count = 1;
	}

	public int getCurrentBaudRateIndex(int idx) {
		initSource(idx);
		return getIntValue("CurrentBaudrateIndex");
	}

	public int getCurrentBaudRateIndex() {
		return getCurrentBaudRateIndex(0);
	}

	public int getMaxBaudRateIndex(int idx) {
		initSource(idx);
		return getIntValue("MaximumSupportedBaudrateIndex");
	}

	public int getMaxBaudRateIndex() {
		return getMaxBaudRateIndex(0);
	}

	public int getMinBaudRateIndex(int idx) {
		initSource(idx);
		return getIntValue("MimimumSupportedBaudrateIndex");
	}

	public int getMinBaudRateIndex() {
		return getMinBaudRateIndex(0);
	}

	public long getMode(int idx) {
		initSource(idx);
		return getLongValue("ModeFlags");
	}

	public long getMode() {
		return getMode(0);
	}
	
	public int getRs232Count() {
		return rs232Count;
	}
	
	/**
	 * Buffers are switched only once a second port exists, so with one port idx is ignored; after
	 * setSource2 an idx outside 0..1 throws ArrayIndexOutOfBoundsException.
	 */
	private void initSource(int idx) {
		if (rs232Count > 1)
			source = (byte[])source2[idx];
	}
	
	public void setBaudrate(int portIndex, int baudrateIndex) 
		throws AgentException, EIException {
			device.setRs232Baudrate(portIndex, baudrateIndex);
	}
	
	/**
	 * Call this before any indexed getter with idx 1: it keeps the current buffer as port 0 and
	 * adds the new one as port 1.
	 */
	public void setSource2(byte[] byteSource) {
		rs232Count = 2;
		source2[0] = source;
		source2[1] = byteSource;
	}
}
