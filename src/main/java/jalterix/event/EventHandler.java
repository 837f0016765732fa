package jalterix.event;

import tool.Tool;

// Words an event's text from its record body (after the 24-byte head), whose
// first byte is the event type.
public class EventHandler {
	public static final int CONTROLLER = 1;
	public static final int DRIVE = 2;
	public static final int LOGICAL_DRIVE = 3;
	public static final int TEXT = 127;

	public EventHandler() {
	}

	public String EvtMsgCompose(byte[] record, int offset, EventTime t) {
		String rc;
		int type = Tool.getInt(record, offset, 1);
		switch (type) {
		case TEXT:
			int len = Tool.getInt(record, offset + 8, 2);
			int textOffset = Tool.getInt(record, offset + 10, 2);
			rc = new String(Tool.getByte(record, offset + textOffset, len)).trim();
			break;
		case CONTROLLER:
			rc = "Controller event code " + Tool.getInt(record, offset + 4, 1);
			break;
		case DRIVE:
			rc = "Drive (channel " + Tool.getInt(record, offset + 8, 1)
					+ ", ID " + Tool.getInt(record, offset + 9, 1)
					+ ", LUN " + Tool.getInt(record, offset + 10, 1)
					+ ") of logical drive "
					+ hex(Tool.getInt(record, offset + 4, 4)) + ": code "
					+ Tool.getInt(record, offset + 12, 1);
			break;
		case LOGICAL_DRIVE:
			rc = ((Tool.getInt(record, offset + 3, 1) >> 7 == 1) ? "Logical volume "
					: "Logical drive ")
					+ hex(Tool.getInt(record, offset + 4, 4)) + ": code "
					+ Tool.getInt(record, offset + 8, 1) + ", sub-code "
					+ (Tool.getInt(record, offset + 9, 1) & 0x07);
			break;
		default:
			rc = "Event type " + type;
		}
		return rc;
	}

	private static String hex(int id) {
		return "0x" + Integer.toHexString(id).toUpperCase();
	}
}
