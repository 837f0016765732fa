/*
 * Parses one event record. Its 24-byte header holds state, severity, controller index and
 * timestamp fields, and a body follows from HEADLEN on. Each constructor copies the bytes and
 * finds the event type, following an extra offset for TEXT records. It fills EventTime from the
 * header and composes the message through an EventHandler. Body accessors read at HEADLEN plus
 * offset, and the formatting methods turn the parsed time and message into strings and Vector
 * rows.
 */
package jalterix.event;

import jalterix.Agent;
import jalterix.data.EIObject;

import java.text.SimpleDateFormat;
import java.util.Vector;

import tool.Tool;

public class Event extends EIObject {
	Agent agent;
	public EventTime evtTime;
	public int evtType;
	public String evtString;
	public boolean newMark = false;
	byte[] source;

	/**
	 * Size of the header; the body and every body accessor start at this byte position.
	 */
	public static final int HEADLEN = 24;
	public long index;
	/**
	 * Extra shift into the body for TEXT records, read from HEADLEN+6; otherwise zero, so body
	 * accessors read straight after the header.
	 */
	int offset;

	protected Event() {
		evtTime = new EventTime();
		offset = 0;
	}

	/**
	 * Takes the parser directly and leaves agent null, so evtTime gets no serial or ip, and
	 * parseHead cannot run on this event.
	 */
	protected Event(byte[] source, EventHandler evtParsing, long index) {
		evtTime = new EventTime();
		offset = 0;
		this.index = index;
		this.source = source.clone();
		evtType = Tool.getInt(source, HEADLEN, 1);
		// For example, if byte 24 equals TEXT and bytes 30-31 hold 16, the real type is read from
		// byte 40 and offset stays 16.
		if (evtType == EventHandler.TEXT) {
			offset = Tool.getInt(source, HEADLEN + 6, 2);
			evtType = Tool.getInt(source, HEADLEN + offset, 1);
		}
		evtTime.state = Tool.getInt(source, 0, 1);
		evtTime.severity = Tool.getInt(source, 1, 1);
		evtTime.proMaj = Tool.getInt(source, 2, 1);
		evtTime.proMin = Tool.getInt(source, 3, 1);
		evtTime.controllerIndex = Tool.getLong(source, 4, 4);
		evtTime.source = Tool.getInt(source, 12, 2);
		evtTime.year = Tool.getInt(source, 16, 2);
		evtTime.month = Tool.getInt(source, 18, 1);
		evtTime.day = Tool.getInt(source, 19, 1);
		evtTime.hour = Tool.getInt(source, 20, 1);
		evtTime.minute = Tool.getInt(source, 21, 1);
		evtTime.second = Tool.getInt(source, 22, 1);

		// A failed message composition leaves an empty string instead of failing construction.
		try {
			evtString = evtParsing.EvtMsgCompose(source, HEADLEN, evtTime);
		} catch (Exception e) {
			evtString = "";
		}

	}

	public Event(byte[] source, Agent agent, long index) {
		evtTime = new EventTime();
		offset = 0;
		this.index = index;
		this.agent = agent;
		this.source = source.clone();

		this.evtType = Tool.getInt(source, HEADLEN, 1);
		if (this.evtType == EventHandler.TEXT) {
			this.offset = Tool.getInt(source, HEADLEN + 6, 2);
			this.evtType = Tool.getInt(source, HEADLEN + this.offset, 1);
		}

		// Must come after agent is set, since parseHead reads its UID, ip and parser.
		parseHead();
	}

	public int Controller_getCode() {
		return Tool.getInt(source, HEADLEN + 4 + offset, 1);
	}

	public int Drive_getCode() {
		return Tool.getInt(source, HEADLEN + 12 + offset, 1);
	}

	public int Drive_getLDId() {
		return Tool.getInt(source, HEADLEN + 4 + offset, 4);
	}

	public int Drive_getLogicalChlNum() {
		return Tool.getInt(source, HEADLEN + 8 + offset, 1);
	}

	public int Drive_getScsiID() {
		return Tool.getInt(source, HEADLEN + 9 + offset, 1);
	}

	public int Drive_getScsiLun() {
		return Tool.getInt(source, HEADLEN + 10 + offset, 1);
	}

	/**
	 * Shifts away the low seven bits of the byte at HEADLEN+3+offset, keeping its top bit; LD_isLV
	 * tests the same bit.
	 */
	public int Event_getSource() {
		return Tool.getInt(source, HEADLEN + 3 + offset, 1) >> 7;
	}

	public int LD_getCode() {
		return Tool.getInt(source, HEADLEN + 8 + offset, 1);
	}

	/**
	 * Takes bits 6-7 of the byte whose low three bits LD_getSubcode returns; a byte 0xC5 gives
	 * extcode 3 and subcode 5.
	 */
	public int LD_getExtcode() {
		return Tool.getInt(source, HEADLEN + 9 + offset, 1) >> 6;
	}

	public int LD_getLDId() {
		return Tool.getInt(source, HEADLEN + 4 + offset, 4);
	}

	public int LD_getLogicalChlNum() {
		return Tool.getInt(source, HEADLEN + 12 + offset, 1);
	}

	public int LD_getScsiID() {
		return Tool.getInt(source, HEADLEN + 13 + offset, 1);
	}

	public int LD_getScsiLun() {
		return Tool.getInt(source, HEADLEN + 14 + offset, 1);
	}

	public int LD_getSubcode() {
		return Tool.getInt(source, HEADLEN + 9 + offset, 1) & 0x07;
	}

	public boolean LD_isLV() {
		return (Tool.getInt(source, HEADLEN + 3 + offset, 1) >> 7 == 1);
	}

	/**
	 * Acts only when the raw type byte is TEXT. The length at HEADLEN+8 and the string offset at
	 * HEADLEN+10 locate the current text. The new text is written back in place with its length,
	 * cut to fit the array: with source length 100 and os 40, at most 36 bytes are kept.
	 */
	public void appendEvtString(String appd) {
		if (Tool.getInt(source, HEADLEN, 1) == EventHandler.TEXT) {
			int slen = Tool.getInt(source, HEADLEN + 8, 2);
			int os = Tool.getInt(source, HEADLEN + 10, 2);
			String old = new String(Tool.getByte(source, os + HEADLEN, slen)).trim();
			evtString = old + appd;
			int copyLen = evtString.getBytes().length;
			if (copyLen > source.length - os - HEADLEN)
				copyLen = source.length - os - HEADLEN;
			Tool.setValue(source, copyLen, HEADLEN + 8, 2);
			System.arraycopy(evtString.getBytes(), 0, source, os + HEADLEN, copyLen);
		}
	}

	public long getControllerEvtIndex() {
		// Reads the same header bytes 4-7 that fill evtTime.controllerIndex.
		return Tool.getLong(source, 4, 4);
	}

	public String getDate() {
		return evtTime.year + "/" + twoDigit(evtTime.month) + "/"
				+ twoDigit(evtTime.day);
	}

	public static Event getEvent(byte[] source, EventHandler parsing,
			long index) {
		return new Event(source, parsing, index);
	}

	public static Event getEvent(byte[] source, Agent agent, long index) {
		return new Event(source, agent, index);
	}

	/**
	 * Severity values other than 1, 2 or 3 give an empty string.
	 */
	public String getSeverity() {
		String rc = "";
		switch (evtTime.severity) {
		case 1:
			rc = "Information";
			break;
		case 2:
			rc = "Warning";
			break;
		case 3:
			rc = "Critical";
			break;
		}
		return rc;
	}

	public byte[] getSourceByte() {
		return source;
	}

	public String getTime() {
		return twoDigit(evtTime.hour) + ":" + twoDigit(evtTime.minute) + ":"
				+ twoDigit(evtTime.second);
	}

	/**
	 * Rebuilds a date from the formatted strings in the default time zone; a parse failure prints
	 * the trace and returns 0.
	 */
	public long getTimeInMillSecs() {
		long rc = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		try {
			rc = sdf.parse(getDate() + " " + getTime()).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rc;
	}

	/**
	 * Only a state byte equal to 1 counts as valid.
	 */
	public boolean isValid() {
		if (source[0] == 1) {
			return true;
		} else {
			return false;
		}
	}

	public void parseHead() {
		evtTime.serial = agent.getDeviceUID();
		evtTime.state = Tool.getInt(source, 0, 1);
		evtTime.severity = Tool.getInt(source, 1, 1);
		evtTime.proMaj = Tool.getInt(source, 2, 1);
		evtTime.proMin = Tool.getInt(source, 3, 1);
		evtTime.controllerIndex = Tool.getLong(source, 4, 4);
		evtTime.source = Tool.getInt(source, 12, 2);
		evtTime.year = Tool.getInt(source, 16, 2);
		evtTime.month = Tool.getInt(source, 18, 1);
		evtTime.day = Tool.getInt(source, 19, 1);
		evtTime.hour = Tool.getInt(source, 20, 1);
		evtTime.minute = Tool.getInt(source, 21, 1);
		evtTime.second = Tool.getInt(source, 22, 1);
		evtTime.ip = agent.ip;

		try {
			evtString = agent.evtParsing
					.EvtMsgCompose(source, HEADLEN, evtTime);
		} catch (Exception e) {
			evtString = "";
		}

	}

	/**
	 * Row columns: severity, date, time, message.
	 */
	public Vector toMiniTableVector() {
		Vector rc = new Vector();
		String date = getDate();
		String time = getTime();
		rc.addElement(new Integer(evtTime.severity));

		rc.addElement(date);
		rc.addElement(time);
		rc.addElement(evtString);
		return rc;
	}

	@Override
	public String toString() {
		return new StringBuffer().append("Event(").append(evtType).append(") ")
				.append(evtString).toString();
	}

	/**
	 * Same as the mini row with the index as first column.
	 */
	public Vector toTableVector() {
		Vector rc = new Vector();
		String date = getDate();
		String time = getTime();
		rc.addElement(new Long(index));
		rc.addElement(new Integer(evtTime.severity));
		rc.addElement(date);
		rc.addElement(time);
		rc.addElement(evtString);
		return rc;
	}

	/**
	 * Uses the event type and epoch milliseconds in place of the date and time strings.
	 */
	public Vector toTableVector2() {
		Vector rc = new Vector();
		rc.addElement(new Long(index));
		rc.addElement(new Integer(evtTime.severity));
		rc.addElement(new Integer(evtType));
		rc.addElement(new Long(getTimeInMillSecs()));
		rc.addElement(evtString);

		return rc;
	}

	/**
	 * Pads single-digit values, so 7 becomes "07" while 12 stays "12".
	 */
	private String twoDigit(int num) {
		String rc;
		if (num > 9) {
			rc = String.valueOf(num);
		} else {
			rc = new StringBuffer().append("0").append(num).toString();
		}
		return rc;
	}
}
