package raidagent;

import jalterix.Code;
import jalterix.EICode;
import jalterix.EIException;
import jalterix.AgentException;
import jalterix.Device;
import jalterix.data.DataManager;
import jalterix.data.EIObject;
import jalterix.dataService.dataServiceCode;
import jalterix.event.EventHandler;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import tool.Tool;

/**
 * Part of the stand-in RAID agent (stubs/raidagent): stands in for the RAID controller behind a
 * real agent. It keeps the controller's records in memory, read from a data file (controller.txt
 * beside this class), answers the EI commands (Code.PassThroug), data-service commands
 * (Code.NdPassThrough) and VDS requests (Code.Agent_VDS_Support) of PROTOCOL.md from
 * them, and changes them on the set, create and delete commands: each change appends a text event
 * and sends notification 114 through the RaidAgent.
 *
 * The data file: lines "key = value"; '#' starts a comment line; "[KIND]" starts a record of that
 * kind. Lines before the first record: password (what LogIn must send).
 * Values: a number (decimal or 0x hex, little-endian in the field), "a string" (zero-padded to the
 * field), hex 20 00 00 D0 (bytes in this order), ip 192.168.1.10 255.255.255.0 (4 bytes each);
 * a list of values is separated by commas.
 * Records whose fields are named by a definition file of jalterix.data (EIObject's *.def: name
 * offset length): the key is the field name; "append OffsetKey LengthKey = value" puts the value
 * after the record's fixed part (after what is appended already) and its offset and length into
 * those two fields (PAGE18's strings, a channel's IP lists). Kinds:
 *   PAGE00 PAGE18 PAGE19 PAGE21 PAGE31 PAGE41 PAGE51 PAGE52 PAGE61 PAGE62 PAGE69 PAGE110
 *   PERIPHERAL_DEVICE_STATUS: a controller page (pageNN.def, peripheralDevice.def), read with
 *     Get_Controller_Configuration id = its DataManager constant; a kind given again is the next
 *     entry (index 1: PAGE21's second RS-232 port).
 *   PROTOCOL: a PAGE24 network protocol (NetworkProtocal.def) with index = its entry index and
 *     name = its id string; PAGE24 itself is made from them.
 *   CHANNEL (channel.def), in list order; hostid = type, host id, WWNN (8 bytes), WWPN (8 bytes).
 *   LOGICAL_DRIVE (logicalDrive.def, LD id at 0); partition = index, partition tag.
 *   SAS, SAS_MEDIA_EXTENT, BAS, BAT: data-service objects (dsSAS.def, dsSASMediaExtent.def,
 *     dsBAS.def, dsBAT.def).
 * Records built here from plain values (layouts of jalterix.SAFTE and jalterix.event):
 *   UNIT: a SAF-TE/SES unit: type (SAFTECode unit type), channel, id, vendor, lun (logical unit id
 *     string), hwrev, swrev; the DEVICE records after it are its devices: type (SAFTECode device
 *     type), name, status (status byte), value (4 bytes), ddcio (4-byte values placed from byte 4
 *     of the 48-byte DDCIO: unit, level, thresholds), channel and id (a slot's drive).
 *   VDS_DRIVE: id (16 bytes); extent = LUN id (16 bytes, 0 for free space), size, used (0/1).
 *   VDS_LUN: id (16 bytes), unmask (the LUN's unmasking list).
 *   EVENT (controller log), VDS_EVENT (VDS log): severity (1 information, 2 warning, 3 critical),
 *     time = yyyy-mm-dd hh:mm:ss, source; text = "..." (type 127) or type = 1 controller (code),
 *     2 drive (ld, channel, scsiid, lun, code), 3 logical drive (ld, code, subcode).
 * The sizes a create command gives: a new SAS has 1 MiB data area sections (DataAreaSectionSize
 * 21: 2^20 bytes), one 256-byte inode per section and room for NEW_SAS_EXTENTS media extents; a new
 * BAS's DataBlockSize is 2^index KB.
 */
public class Controller {
	static final int NEW_SAS_EXTENTS = 8, NEW_SAS_SECTION = 21, NEW_SAS_INODE = 8;
	static final int UNIT_HEAD = 52, DEVICE_HEAD = 44, DDCIO = 48, STATUS = 36;
	static final int EVENT_HEAD = 24, TEXT_HEAD = 12, TYPED_BODY = 16;
	// record kind -> definition file and record id (DataManager)
	static final Object[][] PAGES = { { "PAGE00", "page00.def", new Integer(DataManager.PAGE00) },
			{ "PAGE18", "page18.def", new Integer(DataManager.PAGE18) },
			{ "PAGE19", "page19.def", new Integer(DataManager.PAGE19) },
			{ "PAGE21", "page21.def", new Integer(DataManager.PAGE21) },
			{ "PAGE31", "page31.def", new Integer(DataManager.PAGE31) },
			{ "PAGE41", "page41.def", new Integer(DataManager.PAGE41) },
			{ "PAGE51", "page51.def", new Integer(DataManager.PAGE51) },
			{ "PAGE52", "page52.def", new Integer(DataManager.PAGE52) },
			{ "PAGE61", "page61.def", new Integer(DataManager.PAGE61) },
			{ "PAGE62", "page62.def", new Integer(DataManager.PAGE62) },
			{ "PAGE69", "page69.def", new Integer(DataManager.PAGE69) },
			{ "PAGE110", "page110.def", new Integer(DataManager.PAGE110) },
			{ "PERIPHERAL_DEVICE_STATUS", "peripheralDevice.def",
					new Integer(DataManager.PERIPHERAL_DEVICE_STATUS) } };
	static final String SAS = "dsSAS.def", ME = "dsSASMediaExtent.def", BAS = "dsBAS.def",
			BAT = "dsBAT.def";

	RaidAgent agent;
	String password;
	HashMap pages = new HashMap(); // "id:index" -> record
	ArrayList protocols = new ArrayList(); // {Integer index, String name, record}
	ArrayList channels = new ArrayList();
	HashMap hostIds = new HashMap(); // "logical channel:type" -> ArrayList of 18-byte entries
	ArrayList drives = new ArrayList();
	HashMap partitions = new HashMap(); // "LD id:index" -> Integer tag
	ArrayList units = new ArrayList(); // Unit
	ArrayList sass = new ArrayList(), extents = new ArrayList(), bass = new ArrayList(),
			bats = new ArrayList();
	HashMap vdsExtents = new HashMap(); // drive id (hex) -> ArrayList of VdsExtent records
	HashMap lunMasks = new HashMap(); // LUN id (hex) -> String
	ArrayList events = new ArrayList(), vdsEvents = new ArrayList();

	static class Unit {
		byte[] record;
		ArrayList devices = new ArrayList(); // device records
		ArrayList status = new ArrayList(); // their status blocks
	}

	public Controller(RaidAgent agent, InputStream data) throws IOException {
		this.agent = agent;
		load(data);
	}

	// ---- the data file

	void load(InputStream data) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(data, "ISO-8859-1"));
		String kind = null, line;
		ArrayList lines = new ArrayList();
		int no = 0;
		while ((line = in.readLine()) != null) {
			no++;
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#")) {
				continue;
			}
			if (line.startsWith("[") && line.endsWith("]")) {
				if (kind != null) {
					add(kind, lines);
				}
				kind = line.substring(1, line.length() - 1).trim().toUpperCase();
				lines = new ArrayList();
				continue;
			}
			int eq = line.indexOf('=');
			if (eq < 0) {
				throw new IOException("controller data line " + no + ": no '=': " + line);
			}
			String key = line.substring(0, eq).trim(), value = line.substring(eq + 1).trim();
			if (kind != null) {
				lines.add(new String[] { key, value });
			} else if (key.equalsIgnoreCase("password")) {
				password = string(value);
			} else {
				throw new IOException("controller data line " + no + ": unknown key " + key);
			}
		}
		if (kind != null) {
			add(kind, lines);
		}
		makePage24();
	}

	void add(String kind, ArrayList lines) throws IOException {
		for (int i = 0; i < PAGES.length; i++) {
			if (PAGES[i][0].equals(kind)) {
				int id = ((Integer) PAGES[i][2]).intValue();
				int index = 0;
				while (pages.containsKey(id + ":" + index)) {
					index++;
				}
				pages.put(id + ":" + index, record((String) PAGES[i][1], lines));
				return;
			}
		}
		if (kind.equals("PROTOCOL")) {
			Integer index = new Integer((int) number(take(lines, "index")));
			String name = string(take(lines, "name"));
			protocols.add(new Object[] { index, name, record("NetworkProtocal.def", lines) });
		} else if (kind.equals("CHANNEL")) {
			ArrayList ids = takeAll(lines, "hostid");
			byte[] chl = record("channel.def", lines);
			channels.add(chl);
			for (int i = 0; i < ids.size(); i++) {
				String[] v = list((String) ids.get(i));
				byte[] entry = new byte[18];
				Tool.setValue(entry, number(v[1]), 0, 2);
				Tool.setValue(entry, bytes(v[2], 8), 2, 8);
				Tool.setValue(entry, bytes(v[3], 8), 10, 8);
				String key = get(chl, "channel.def", "LogicalChannelNumber") + ":" + number(v[0]);
				if (!hostIds.containsKey(key)) {
					hostIds.put(key, new ArrayList());
				}
				((ArrayList) hostIds.get(key)).add(entry);
			}
		} else if (kind.equals("LOGICAL_DRIVE")) {
			ArrayList parts = takeAll(lines, "partition");
			byte[] ld = record("logicalDrive.def", lines);
			drives.add(ld);
			for (int i = 0; i < parts.size(); i++) {
				String[] v = list((String) parts.get(i));
				partitions.put(Tool.getInt(ld, 0, 4) + ":" + number(v[0]),
						new Integer((int) number(v[1])));
			}
		} else if (kind.equals("SAS")) {
			sass.add(record(SAS, lines));
		} else if (kind.equals("SAS_MEDIA_EXTENT")) {
			extents.add(record(ME, lines));
		} else if (kind.equals("BAS")) {
			bass.add(record(BAS, lines));
		} else if (kind.equals("BAT")) {
			bats.add(record(BAT, lines));
		} else if (kind.equals("UNIT")) {
			Unit u = new Unit();
			u.record = unit((int) number(take(lines, "type")), (int) number(take(lines, "channel")),
					(int) number(take(lines, "id")), string(take(lines, "vendor")),
					string(take(lines, "lun")), string(take(lines, "hwrev")),
					string(take(lines, "swrev")));
			units.add(u);
			rest(kind, lines);
		} else if (kind.equals("DEVICE")) {
			Unit u = (Unit) units.get(units.size() - 1);
			int type = (int) number(take(lines, "type"));
			byte[] ddcio = new byte[DDCIO];
			String v = take(lines, "ddcio");
			if (v != null) {
				String[] values = list(v);
				for (int i = 0; i < values.length; i++) {
					Tool.setValue(ddcio, number(values[i]), 4 + 4 * i, 4);
				}
			}
			if ((v = take(lines, "channel")) != null) {
				Tool.setValue(ddcio, number(v), 4, 2);
				Tool.setValue(ddcio, number(take(lines, "id")), 6, 2);
			}
			u.devices.add(device(type, u.devices.size(), string(take(lines, "name")), ddcio));
			byte[] status = new byte[STATUS];
			status[28] = (byte) number(take(lines, "status"));
			Tool.setValue(status, number(take(lines, "value")), 32, 4);
			u.status.add(status);
			rest(kind, lines);
		} else if (kind.equals("VDS_DRIVE")) {
			byte[] id = bytes(take(lines, "id"), 16);
			ArrayList list = new ArrayList();
			ArrayList ext = takeAll(lines, "extent");
			for (int i = 0; i < ext.size(); i++) {
				String[] v = list((String) ext.get(i));
				byte[] e = new byte[44];
				Tool.setValue(e, id, 0, 16);
				Tool.setValue(e, bytes(v[0], 16), 16, 16);
				set(e, "vdsExtent.def", "Size", number(v[1]));
				set(e, "vdsExtent.def", "Used", number(v[2]));
				list.add(e);
			}
			vdsExtents.put(Tool.getHexBytesString(id), list);
			rest(kind, lines);
		} else if (kind.equals("VDS_LUN")) {
			lunMasks.put(Tool.getHexBytesString(bytes(take(lines, "id"), 16)),
					string(take(lines, "unmask")));
			rest(kind, lines);
		} else if (kind.equals("EVENT") || kind.equals("VDS_EVENT")) {
			ArrayList log = kind.equals("EVENT") ? events : vdsEvents;
			log.add(event(lines, log.size()));
		} else {
			throw new IOException("controller data: unknown record kind [" + kind + "]");
		}
	}

	// a record of a definition file from its lines
	static byte[] record(String defFile, ArrayList lines) throws IOException {
		byte[] rc = new byte[size(defFile)];
		for (int i = 0; i < lines.size(); i++) {
			String[] line = (String[]) lines.get(i);
			StringTokenizer st = new StringTokenizer(line[0]);
			if (st.countTokens() == 3 && st.nextToken().equalsIgnoreCase("append")) {
				String offKey = st.nextToken(), lenKey = st.nextToken();
				byte[] v = bytes(line[1], -1);
				byte[] grown = new byte[rc.length + v.length];
				System.arraycopy(rc, 0, grown, 0, rc.length);
				System.arraycopy(v, 0, grown, rc.length, v.length);
				set(grown, defFile, offKey, rc.length);
				set(grown, defFile, lenKey, v.length);
				rc = grown;
			} else {
				int[] f = field(defFile, line[0]);
				Tool.setValue(rc, bytes(line[1], f[1]), f[0], f[1]);
			}
		}
		return rc;
	}

	// the value of key's line, removed from lines; null when there is none
	static String take(ArrayList lines, String key) {
		for (int i = 0; i < lines.size(); i++) {
			String[] line = (String[]) lines.get(i);
			if (line[0].equalsIgnoreCase(key)) {
				lines.remove(i);
				return line[1];
			}
		}
		return null;
	}

	static ArrayList takeAll(ArrayList lines, String key) {
		ArrayList rc = new ArrayList();
		String v;
		while ((v = take(lines, key)) != null) {
			rc.add(v);
		}
		return rc;
	}

	static void rest(String kind, ArrayList lines) throws IOException {
		if (lines.size() > 0) {
			throw new IOException("controller data: [" + kind + "] has no key "
					+ ((String[]) lines.get(0))[0]);
		}
	}

	static String[] list(String value) {
		StringTokenizer st = new StringTokenizer(value, ",");
		String[] rc = new String[st.countTokens()];
		for (int i = 0; i < rc.length; i++) {
			rc[i] = st.nextToken().trim();
		}
		return rc;
	}

	static long number(String value) {
		return (value == null) ? 0 : Long.decode(value.trim()).longValue();
	}

	static String string(String value) {
		if (value == null) {
			return "";
		}
		return (value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) ? value
				.substring(1, value.length() - 1) : value;
	}

	// a value as len bytes (len -1: as long as the value itself; a number then takes 4)
	static byte[] bytes(String value, int len) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		if (value.startsWith("\"")) {
			byte[] s = string(value).getBytes();
			b.write(s, 0, s.length);
		} else if (value.startsWith("hex ")) {
			StringTokenizer st = new StringTokenizer(value.substring(4), " :");
			while (st.hasMoreTokens()) {
				String t = st.nextToken();
				for (int i = 0; i + 1 < t.length(); i += 2) {
					b.write(Integer.parseInt(t.substring(i, i + 2), 16));
				}
			}
		} else if (value.startsWith("ip ")) {
			StringTokenizer st = new StringTokenizer(value.substring(3), " .");
			while (st.hasMoreTokens()) {
				b.write(Integer.parseInt(st.nextToken()));
			}
		} else {
			byte[] n = new byte[(len < 0) ? 4 : Math.min(len, 8)];
			Tool.setValue(n, number(value), 0, n.length);
			b.write(n, 0, n.length);
		}
		byte[] rc = b.toByteArray();
		if (len >= 0 && rc.length != len) {
			byte[] fit = new byte[len];
			System.arraycopy(rc, 0, fit, 0, Math.min(len, rc.length));
			rc = fit;
		}
		return rc;
	}

	// ---- definition files (read by jalterix.data.EIObject)

	static HashMap def(String file) {
		return EIObject.getKeys(file);
	}

	// {offset, length} of key in the definition file
	static int[] field(String file, String key) throws IOException {
		int[] rc = (int[]) def(file).get(key.toLowerCase());
		if (rc == null) {
			throw new IOException(file + " has no field " + key);
		}
		return rc;
	}

	// the fixed part of a record: up to the end of its last field
	static int size(String file) throws IOException {
		int rc = 0;
		Object[] fields = def(file).values().toArray();
		for (int i = 0; i < fields.length; i++) {
			int[] f = (int[]) fields[i];
			rc = Math.max(rc, f[0] + f[1]);
		}
		return rc;
	}

	static long get(byte[] rec, String file, String key) throws IOException {
		int[] f = field(file, key);
		return Tool.getLong(rec, f[0], f[1]);
	}

	static void set(byte[] rec, String file, String key, long value) throws IOException {
		int[] f = field(file, key);
		Tool.setValue(rec, value, f[0], f[1]);
	}

	// ---- records built from plain values

	void makePage24() throws IOException {
		String def = "page24.def";
		int head = size(def);
		ByteArrayOutputStream list = new ByteArrayOutputStream();
		for (int i = 0; i < protocols.size(); i++) {
			Object[] p = (Object[]) protocols.get(i);
			int index = ((Integer) p[0]).intValue();
			byte[] name = ((String) p[1]).getBytes();
			byte[] entry = new byte[4];
			Tool.setValue(entry, index, 0, 2);
			Tool.setValue(entry, name.length, 2, 2);
			list.write(entry, 0, 4);
			list.write(name, 0, name.length);
			byte[] data = (byte[]) p[2];
			byte[] rec = new byte[head + data.length];
			set(rec, def, "ProtocolStructureOffset", head);
			set(rec, def, "ProtocolStructureLength", data.length);
			System.arraycopy(data, 0, rec, head, data.length);
			pages.put(DataManager.PAGE24 + ":" + index, rec);
		}
		byte[] rec = new byte[head + 4 + list.size()];
		set(rec, def, "ProtocolStructureOffset", head);
		set(rec, def, "ProtocolStructureLength", 4 + list.size());
		Tool.setValue(rec, list.size(), head, 2);
		Tool.setValue(rec, head + 4, head + 2, 2);
		System.arraycopy(list.toByteArray(), 0, rec, head + 4, list.size());
		pages.put(DataManager.PAGE24 + ":0", rec);
	}

	// a SAF-TE/SES unit: 52-byte head, then the type, vendor, logical unit id, HW and SW revision
	// structures, whose offsets are at 42, 44, 46, 48, 50
	static byte[] unit(int type, int channel, int id, String vendor, String lun, String hw,
			String sw) {
		byte[] t = new byte[8];
		Tool.setValue(t, type, 2, 2);
		Tool.setValue(t, channel, 4, 2);
		Tool.setValue(t, id, 6, 2);
		return structures(UNIT_HEAD, new byte[][] { t, vendor.getBytes(), lun.getBytes(),
				hw.getBytes(), sw.getBytes() }, 42);
	}

	// a unit's device: 44-byte head (type code at 22, index at 32), then the DDCIO and name
	// structures, whose offsets are at 40 and 42
	static byte[] device(int type, int index, String name, byte[] ddcio) {
		byte[] rc = structures(DEVICE_HEAD, new byte[][] { ddcio, name.getBytes() }, 40);
		Tool.setValue(rc, type, 22, 2);
		Tool.setValue(rc, index, 32, 2);
		return rc;
	}

	// a head of head bytes followed by each part as a structure (length at +8, bytes from +10);
	// the structures' offsets go, 2 bytes each, to the head from byte at
	static byte[] structures(int head, byte[][] parts, int at) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(new byte[head], 0, head);
		int[] offsets = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			offsets[i] = b.size();
			byte[] s = new byte[10 + parts[i].length];
			Tool.setValue(s, parts[i].length, 8, 2);
			System.arraycopy(parts[i], 0, s, 10, parts[i].length);
			b.write(s, 0, s.length);
		}
		byte[] rc = b.toByteArray();
		for (int i = 0; i < parts.length; i++) {
			Tool.setValue(rc, offsets[i], at + 2 * i, 2);
		}
		return rc;
	}

	byte[] event(ArrayList lines, int index) throws IOException {
		String text = take(lines, "text");
		byte[] body;
		if (text != null) {
			body = textBody(string(text));
		} else {
			int type = (int) number(take(lines, "type"));
			body = new byte[TYPED_BODY];
			body[0] = (byte) type;
			String[][] fields = (type == EventHandler.CONTROLLER) ? new String[][] { { "code", "4", "1" } }
					: (type == EventHandler.DRIVE) ? new String[][] { { "ld", "4", "4" }, { "channel", "8", "1" },
							{ "scsiid", "9", "1" }, { "lun", "10", "1" }, { "code", "12", "1" } }
							: new String[][] { { "ld", "4", "4" }, { "code", "8", "1" },
									{ "subcode", "9", "1" } };
			for (int i = 0; i < fields.length; i++) {
				Tool.setValue(body, number(take(lines, fields[i][0])),
						Integer.parseInt(fields[i][1]), Integer.parseInt(fields[i][2]));
			}
		}
		int[] t = new int[6];
		String time = take(lines, "time");
		if (time != null) {
			StringTokenizer st = new StringTokenizer(time, "-: ");
			for (int i = 0; i < 6; i++) {
				t[i] = Integer.parseInt(st.nextToken());
			}
		}
		byte[] rc = eventRecord((int) number(take(lines, "severity")), index, body, t);
		Tool.setValue(rc, number(take(lines, "source")), 12, 2);
		rest("EVENT", lines);
		return rc;
	}

	// a type 127 event body: text length at +8, text offset (from the body) at +10
	static byte[] textBody(String text) {
		byte[] s = text.getBytes();
		byte[] rc = new byte[TEXT_HEAD + s.length];
		rc[0] = EventHandler.TEXT;
		Tool.setValue(rc, s.length, 8, 2);
		Tool.setValue(rc, TEXT_HEAD, 10, 2);
		System.arraycopy(s, 0, rc, TEXT_HEAD, s.length);
		return rc;
	}

	// an event: the 24-byte head (time: year, month, day, hour, minute, second), then the body
	static byte[] eventRecord(int severity, int index, byte[] body, int[] time) {
		byte[] rc = new byte[EVENT_HEAD + body.length];
		rc[0] = 1;
		rc[1] = (byte) severity;
		Tool.setValue(rc, index, 4, 4);
		Tool.setValue(rc, time[0], 16, 2);
		for (int i = 1; i < 6; i++) {
			rc[17 + i] = (byte) time[i];
		}
		System.arraycopy(body, 0, rc, EVENT_HEAD, body.length);
		return rc;
	}

	// ---- requests

	// the controller's uid (LogIn): its serial number
	int uid() throws IOException {
		return (int) get((byte[]) pages.get(DataManager.PAGE00 + ":0"), "page00.def",
				"SerialNumber");
	}

	static byte[] list(ArrayList records) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] n = new byte[2];
		Tool.setValue(n, records.size(), 0, 2);
		b.write(n, 0, 2);
		for (int i = 0; i < records.size(); i++) {
			byte[] r = (byte[]) records.get(i);
			Tool.setValue(n, r.length, 0, 2);
			b.write(n, 0, 2);
			b.write(r, 0, r.length);
		}
		return b.toByteArray();
	}

	static byte[] reply(int status, byte[] payload) {
		int len = (payload == null) ? 0 : payload.length;
		byte[] rc = new byte[4 + len];
		rc[0] = (byte) status;
		if (len > 0) {
			System.arraycopy(payload, 0, rc, 4, len);
		}
		return rc;
	}

	// writes [offset (2), length (2), value] ... from params[from] into rec; status 1 when one
	// falls outside the record (then nothing is written)
	static void write(byte[] rec, byte[] params, int from, int opcode) throws EIException {
		byte[] copy = (byte[]) rec.clone();
		int off = from;
		while (off + 4 <= params.length) {
			int at = Tool.getInt(params, off, 2), len = Tool.getInt(params, off + 2, 2);
			if (at + len > rec.length || off + 4 + len > params.length) {
				throw new EIException(1, 0, opcode);
			}
			System.arraycopy(params, off + 4, copy, at, len);
			off += 4 + len;
		}
		System.arraycopy(copy, 0, rec, 0, rec.length);
	}

	static Object at(ArrayList list, long index, int opcode) throws EIException {
		if (index < 0 || index >= list.size()) {
			throw new EIException(1, 0, opcode);
		}
		return list.get((int) index);
	}

	byte[] logicalDrive(long id, int opcode) throws EIException {
		for (int i = 0; i < drives.size(); i++) {
			byte[] ld = (byte[]) drives.get(i);
			if (Tool.getInt(ld, 0, 4) == (int) id) {
				return ld;
			}
		}
		throw new EIException(1, 0, opcode);
	}

	// EI command (Code.PassThroug): EI opcode (2), id (2), index (4), parameters
	byte[] ei(byte[] req) throws IOException {
		int op = Tool.getInt(req, 0, 2), id = Tool.getInt(req, 2, 2);
		long index = Tool.getLong(req, 4, 4);
		try {
			return reply(0, ei(op, id, index, req));
		} catch (EIException e) {
			return reply(e.status, null);
		}
	}

	byte[] ei(int op, int id, long index, byte[] req) throws IOException, EIException {
		byte[] rec;
		switch (op) {
		case EICode.Get_Controller_Configuration:
			if ((rec = (byte[]) pages.get(id + ":" + index)) == null) {
				throw new EIException(1, 0, op);
			}
			return rec;
		case EICode.Set_Controller_Configuration:
			if ((rec = (byte[]) pages.get(id + ":" + index)) == null) {
				throw new EIException(1, 0, op);
			}
			write(rec, req, 8, op);
			changed(Code.PAGE_UPDATE, id, 0, "Controller configuration (record " + id
					+ ", entry " + index + ") changed");
			return null;
		case EICode.Get_Channel_Data:
			return list(channels);
		case EICode.Set_Channel_Data:
			rec = (byte[]) at(channels, id, op);
			write(rec, req, 8, op);
			changed(Code.CHANNEL_UPDATE, id, 0, "Channel "
					+ get(rec, "channel.def", "LogicalChannelNumber") + " parameter changed");
			return null;
		case EICode.Get_Host_Id_List:
			ArrayList ids = (ArrayList) hostIds.get(id + ":" + index);
			if (ids == null) {
				ids = new ArrayList();
			}
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			byte[] n = new byte[2];
			Tool.setValue(n, ids.size(), 0, 2);
			b.write(n, 0, 2);
			for (int i = 0; i < ids.size(); i++) {
				b.write((byte[]) ids.get(i), 0, 18);
			}
			return b.toByteArray();
		case EICode.Get_Logical_Drive:
			return list(drives);
		case EICode.Set_Logical_Drive:
			return setLogicalDrive(id, index, req);
		case EICode.Get_Partition_Data:
			Integer tag = (Integer) partitions.get((int) index + ":" + id);
			if (tag == null) {
				throw new EIException(1, 0, op);
			}
			rec = new byte[4];
			Tool.setValue(rec, tag.intValue(), 0, 4);
			return rec;
		case EICode.Get_Peripheral_Device:
			if (id == Device.ALL) {
				ArrayList rc = new ArrayList();
				for (int i = 0; i < units.size(); i++) {
					rc.add(((Unit) units.get(i)).record);
				}
				return list(rc);
			}
			Unit u = (Unit) at(units, id, op);
			if (index == 0xffffffffL) {
				return list(u.devices);
			}
			return (byte[]) at(u.status, index, op);
		}
		throw new EIException(1, 0, op);
	}

	// Set_Logical_Drive: index = LD id, id = sub-operation (1 migrate, 2 continue migration)
	byte[] setLogicalDrive(int sub, long index, byte[] req) throws IOException, EIException {
		int op = EICode.Set_Logical_Drive;
		byte[] ld = logicalDrive(index, op);
		long state = get(ld, "logicalDrive.def", "LogicalDriveState");
		String text = " parameter changed";
		if (sub == 1) {
			if ((state & (1 | 2 | 4)) != 0) {
				throw new EIException(2, 0, op);
			}
			write(ld, req, 8, op);
			set(ld, "logicalDrive.def", "LogicalDriveState", state | 4 | 64);
			text = " migration set up";
		} else if (sub == 2) {
			if ((state & 64) == 0) {
				throw new EIException(2, 0, op);
			}
			write(ld, req, 8, op);
			set(ld, "logicalDrive.def", "LogicalDriveState", state & ~64);
			text = " migration continued";
		} else {
			write(ld, req, 8, op);
		}
		changed(Code.LDLV_UPDATE, (int) index, 0, "Logical drive "
				+ Integer.toHexString((int) index).toUpperCase() + text);
		return null;
	}

	// data-service command (Code.NdPassThrough): function (2), operation (2), object type (4), parameters
	byte[] ds(byte[] req) throws IOException {
		int op = Tool.getInt(req, 2, 2), type = Tool.getInt(req, 4, 4);
		try {
			if (Tool.getInt(req, 0, 2) != dataServiceCode.General_Object_Manipulation) {
				throw new EIException(1, 0, op);
			}
			ArrayList list = (type == 300) ? sass : (type == 301) ? extents : (type == 302) ? bass
					: (type == 303) ? bats : null;
			if (list == null) {
				throw new EIException(1, 0, op);
			}
			if (op == Device.DS_GET) {
				return reply(0, list(list));
			}
			if (op == Device.DS_CREATE) {
				return reply(0, create(type, req));
			}
			if (op == Device.DS_DELETE) {
				delete(type, Tool.getLong(req, 8, 8));
				return reply(0, null);
			}
			throw new EIException(1, 0, op);
		} catch (EIException e) {
			return reply(e.status, null);
		}
	}

	static byte[] find(ArrayList list, String def, String key, long uid) throws IOException {
		for (int i = 0; i < list.size(); i++) {
			if (get((byte[]) list.get(i), def, key) == uid) {
				return (byte[]) list.get(i);
			}
		}
		return null;
	}

	static long nextUid(ArrayList list, String def, String key) throws IOException {
		long rc = 0;
		for (int i = 0; i < list.size(); i++) {
			rc = Math.max(rc, get((byte[]) list.get(i), def, key));
		}
		return rc + 1;
	}

	// logical media id of a partition: LD id (4), partition tag (4)
	long logicalMedia(long ld, long part, int op) throws EIException {
		logicalDrive(ld, op);
		Integer tag = (Integer) partitions.get((int) ld + ":" + part);
		if (tag == null) {
			throw new EIException(1, 0, op);
		}
		return (ld & 0xffffffffL) | ((long) tag.intValue() << 32);
	}

	byte[] create(int type, byte[] req) throws IOException, EIException {
		int op = Device.DS_CREATE;
		byte[] rc;
		String text;
		if (type == 300) {
			long uid = Tool.getLong(req, 8, 8), size = Tool.getLong(req, 32, 8);
			long media = logicalMedia(Tool.getLong(req, 16, 4), Tool.getLong(req, 20, 4), op);
			if (find(sass, SAS, "SectionAllocationSystemUniqueID", uid) != null) {
				throw new EIException(2, 0, op);
			}
			long sections = size >> (NEW_SAS_SECTION - 1);
			rc = new byte[size(SAS)];
			set(rc, SAS, "SectionAllocationSystemUniqueID", uid);
			set(rc, SAS, "MaximumMediaExtentCount", NEW_SAS_EXTENTS);
			set(rc, SAS, "ActualMediaExtentCount", 1);
			set(rc, SAS, "DataAreaSectionSize", NEW_SAS_SECTION);
			set(rc, SAS, "InodeTableEntrySize", NEW_SAS_INODE);
			set(rc, SAS, "TotalNumberOfDataAreaSections", sections);
			set(rc, SAS, "TotalNumberOfInodes", sections);
			byte[] me = new byte[size(ME)];
			set(me, ME, "SectionAllocationSystemUniqueID", uid);
			set(me, ME, "MediaExtentUniqueID", nextUid(extents, ME, "MediaExtentUniqueID"));
			set(me, ME, "LogicalMediaID", media);
			set(me, ME, "MediaExtendBaseOffset", Tool.getLong(req, 24, 8));
			set(me, ME, "MediaExtentSize", size);
			set(me, ME, "DataAreaSectionSize", NEW_SAS_SECTION);
			set(me, ME, "InodeTableEntrySize", NEW_SAS_INODE);
			set(me, ME, "TotalNumberOfDataAreaSectionsInMediaExtent", sections);
			set(me, ME, "TotalNumberofInodesinMediaExtent", sections);
			sass.add(rc);
			extents.add(me);
			text = "Section allocation system " + Long.toHexString(uid).toUpperCase() + " created";
		} else if (type == 302) {
			long sas = Tool.getLong(req, 8, 8);
			long media = logicalMedia(Tool.getLong(req, 16, 4), Tool.getLong(req, 20, 4), op);
			if (find(sass, SAS, "SectionAllocationSystemUniqueID", sas) == null) {
				throw new EIException(1, 0, op);
			}
			long file = 0;
			for (int i = 0; i < bass.size(); i++) {
				byte[] b = (byte[]) bass.get(i);
				if (get(b, BAS, "SectionAllocationSystemUniqueID") == sas) {
					file = Math.max(file, get(b, BAS, "SASFileUniqueID"));
				}
			}
			long uid = nextUid(bass, BAS, "BlockAssociationSystemUniqueID");
			rc = new byte[size(BAS)];
			set(rc, BAS, "BlockAssociationSystemUniqueID", uid);
			set(rc, BAS, "SectionAllocationSystemUniqueID", sas);
			set(rc, BAS, "SASFileUniqueID", file + 1);
			set(rc, BAS, "DataBlockSize", 1L << Tool.getInt(req, 24, 4));
			set(rc, BAS, "MaximumNumberOfBlockAssociationTables", Tool.getLong(req, 28, 4));
			set(rc, BAS, "AffiliatedLogicalMediaID", media);
			bass.add(rc);
			text = "Block association system " + Long.toHexString(uid).toUpperCase() + " created";
		} else if (type == 303) {
			long basUid = Tool.getLong(req, 8, 8), uid = Tool.getLong(req, 16, 8);
			byte[] bas = find(bass, BAS, "BlockAssociationSystemUniqueID", basUid);
			if (bas == null) {
				throw new EIException(1, 0, op);
			}
			long count = get(bas, BAS, "ActualNumberOfBATs");
			if (find(bats, BAT, "BlockAssociationTableUniqueID", uid) != null
					|| count >= get(bas, BAS, "MaximumNumberOfBlockAssociationTables")) {
				throw new EIException(2, 0, op);
			}
			long now = System.currentTimeMillis() / 1000;
			rc = new byte[size(BAT)];
			set(rc, BAT, "BlockAssociationTableUniqueID", uid);
			set(rc, BAT, "BlockAssociationSystemUniqueID", basUid);
			set(rc, BAT, "SectionAllocationSystemUniqueID", get(bas, BAS,
					"SectionAllocationSystemUniqueID"));
			set(rc, BAT, "IndexOfBATInSetOfBATs", count);
			set(rc, BAT, "ActivationSequenceNumber", count + 1);
			set(rc, BAT, "BATCreationTime", now);
			set(rc, BAT, "BATLastModificationTime", now);
			set(rc, BAT, "BATActivationScheduleTime", now);
			set(rc, BAT, "BATActivationActualTime", now);
			set(bas, BAS, "CurrentlyActiveBlockAssociationTableUniqueID", uid);
			set(bas, BAS, "ActualNumberOfBATs", count + 1);
			bats.add(rc);
			text = "Block association table " + Long.toHexString(uid).toUpperCase() + " created";
		} else {
			throw new EIException(1, 0, op);
		}
		changed(Code.DATA_SERVICE, Tool.getInt(rc, 0, 4), 0, text);
		return rc;
	}

	void delete(int type, long uid) throws IOException, EIException {
		int op = Device.DS_DELETE;
		String text;
		if (type == 300) {
			byte[] sas = find(sass, SAS, "SectionAllocationSystemUniqueID", uid);
			if (sas == null) {
				throw new EIException(1, 0, op);
			}
			if (find(bass, BAS, "SectionAllocationSystemUniqueID", uid) != null) {
				throw new EIException(2, 0, op);
			}
			sass.remove(sas);
			byte[] me;
			while ((me = find(extents, ME, "SectionAllocationSystemUniqueID", uid)) != null) {
				extents.remove(me);
			}
			text = "Section allocation system " + Long.toHexString(uid).toUpperCase() + " deleted";
		} else if (type == 302) {
			byte[] bas = find(bass, BAS, "BlockAssociationSystemUniqueID", uid);
			if (bas == null) {
				throw new EIException(1, 0, op);
			}
			bass.remove(bas);
			byte[] bat;
			while ((bat = find(bats, BAT, "BlockAssociationSystemUniqueID", uid)) != null) {
				bats.remove(bat);
			}
			text = "Block association system " + Long.toHexString(uid).toUpperCase() + " deleted";
		} else if (type == 303) {
			byte[] bat = find(bats, BAT, "BlockAssociationTableUniqueID", uid);
			if (bat == null) {
				throw new EIException(1, 0, op);
			}
			byte[] bas = find(bass, BAS, "BlockAssociationSystemUniqueID", get(bat, BAT,
					"BlockAssociationSystemUniqueID"));
			if (bas != null) {
				if (get(bas, BAS, "CurrentlyActiveBlockAssociationTableUniqueID") == uid) {
					throw new EIException(2, 0, op);
				}
				set(bas, BAS, "ActualNumberOfBATs", get(bas, BAS, "ActualNumberOfBATs") - 1);
			}
			bats.remove(bat);
			text = "Block association table " + Long.toHexString(uid).toUpperCase() + " deleted";
		} else {
			throw new EIException(1, 0, op);
		}
		changed(Code.DATA_SERVICE, (int) uid, 0, text);
	}

	// VDS request (Code.Agent_VDS_Support): operation (2), 0 (2), object id (16), parameters
	byte[] vds(byte[] req, int opcode) throws AgentException {
		int op = Tool.getInt(req, 0, 2);
		String id = Tool.getHexBytesString(req, 4, 16);
		if (op == 1) {
			ArrayList list = (ArrayList) vdsExtents.get(id);
			if (list == null) {
				list = new ArrayList();
			}
			byte[] rc = new byte[2 + 44 * list.size()];
			Tool.setValue(rc, list.size(), 0, 2);
			for (int i = 0; i < list.size(); i++) {
				System.arraycopy((byte[]) list.get(i), 0, rc, 2 + 44 * i, 44);
			}
			return rc;
		}
		if (op == 2 && lunMasks.containsKey(id)) {
			lunMasks.put(id, new String(req, 20, req.length - 20));
			agent.addEvent(vdsEvents, 1, textBody("LUN " + id + " unmasking list changed"));
			return null;
		}
		throw new AgentException(Code.invalid_data, opcode);
	}

	// a change of the controller: notification 114 and an information event
	void changed(int type, int uid, int media, String text) {
		agent.dataUpdate(type, uid, media);
		agent.addEvent(events, 1, textBody(text));
	}
}
