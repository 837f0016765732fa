package jalterix.message;

import tool.Tool;

/**
 * One packet between a client and the agent, both ways.
 * Header (40 bytes, little-endian):
 *   0 magic FA AE, 2 protocol major, 3 protocol minor, 4 opcode (2),
 *   6 client type (1), 7 flags (1), 8 device id (4),
 *   12 request id (4, 0 = notification; a reply carries its request's id),
 *   16 return code (4, Code.ok = 350 is success), 20 data length (4), 24 reserved (16);
 * then the data from 40, then a 4-byte trailer: the whole packet is 44 + length.
 */
public class Message {
	public static final int HEADLEN = 40;
	public static final int MAJOR = 1;
	public static final int MINOR = 0;

	public int opcode;
	public int clientType;
	public int deviceID;
	public int reqID;
	public int rc;
	public byte[] data;

	public Message(byte[] packet) {
		opcode = Tool.getInt(packet, 4, 2);
		clientType = Tool.getInt(packet, 6, 1);
		deviceID = Tool.getInt(packet, 8, 4);
		reqID = Tool.getInt(packet, 12, 4);
		rc = Tool.getInt(packet, 16, 4);
		data = Tool.getByte(packet, HEADLEN, Tool.getInt(packet, 20, 4));
	}

	public static byte[] make(int opcode, int clientType, int deviceID,
			int reqID, int rc, byte[] data) {
		int len = (data == null) ? 0 : data.length;
		byte[] packet = new byte[HEADLEN + len + 4];
		packet[0] = (byte) 0xfa;
		packet[1] = (byte) 0xae;
		packet[2] = MAJOR;
		packet[3] = MINOR;
		Tool.setValue(packet, opcode, 4, 2);
		Tool.setValue(packet, clientType, 6, 1);
		Tool.setValue(packet, deviceID, 8, 4);
		Tool.setValue(packet, reqID, 12, 4);
		Tool.setValue(packet, rc, 16, 4);
		Tool.setValue(packet, len, 20, 4);
		if (len > 0) {
			System.arraycopy(data, 0, packet, HEADLEN, len);
		}
		return packet;
	}
}
