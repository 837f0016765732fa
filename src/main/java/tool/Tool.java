package tool;

// Byte helpers; every multi-byte value on the wire and in the records is little-endian.
public class Tool {

	public static int getInt(byte[] b, int off, int len) {
		return (int) getLong(b, off, len);
	}

	public static long getLong(byte[] b, int off, int len) {
		long rc = 0;
		for (int i = len - 1; i >= 0; i--) {
			rc = (rc << 8) | (b[off + i] & 0xff);
		}
		return rc;
	}

	public static byte[] getByte(byte[] b, int off, int len) {
		byte[] rc = new byte[len];
		System.arraycopy(b, off, rc, 0, len);
		return rc;
	}

	public static void setValue(byte[] dst, int v, int off, int len) {
		setValue(dst, (long) v, off, len);
	}

	public static void setValue(byte[] dst, long v, int off, int len) {
		for (int i = 0; i < len; i++) {
			dst[off + i] = (byte) (v >> (8 * i));
		}
	}

	public static void setValue(byte[] dst, byte[] src, int off, int len) {
		System.arraycopy(src, 0, dst, off, Math.min(len, src.length));
	}

	// bits fromBit..toBit of v, both inclusive, shifted down to bit 0
	public static int getBitValue(int v, int fromBit, int toBit) {
		int width = toBit - fromBit + 1;
		int mask = (width >= 32) ? -1 : ((1 << width) - 1);
		return (v >>> fromBit) & mask;
	}

	public static void printHexBytes(byte[] b) {
		printHexBytes(b, "");
	}

	public static void printHexBytes(byte[] b, String title) {
		Debug.printlnOut(title + getHexBytesString(b));
	}

	public static String getHexBytesString(byte[] b) {
		return getHexBytesString(b, 0, b.length);
	}

	public static String getHexBytesString(byte[] b, int off, int len) {
		StringBuffer rc = new StringBuffer();
		for (int i = off; i < off + len; i++) {
			String h = Integer.toHexString(b[i] & 0xff).toUpperCase();
			if (h.length() == 1) {
				rc.append('0');
			}
			rc.append(h);
		}
		return rc.toString();
	}

	public static String getIPString(byte[] b, int off) {
		StringBuffer rc = new StringBuffer();
		for (int i = 0; i < 4; i++) {
			rc.append(b[off + i] & 0xff);
			if (i != 3) {
				rc.append(".");
			}
		}
		return rc.toString();
	}
}
