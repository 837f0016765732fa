package jalterix.data;

import jalterix.Agent;
import jalterix.Device;
import jalterix.vds.VdsSystem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.StringTokenizer;

import tool.Tool;

// A record whose fields are read by name through a definition file beside
// this class: "name offset length" a line, '#' comments; names ignore case.
public class EIObject {
	private static HashMap defs = new HashMap();

	protected byte[] source;
	protected String defFile;
	protected int dataIndex;
	protected Device device;
	protected VdsSystem vds;
	private HashMap keys;

	public EIObject() {
	}

	public EIObject(byte[] source, int dataIndex, String defFile, Device device) {
		this(source, dataIndex, defFile);
		this.device = device;
	}

	public EIObject(byte[] source, int dataIndex, String defFile, VdsSystem vds) {
		this(source, dataIndex, defFile);
		this.vds = vds;
	}

	public EIObject(byte[] source, int dataIndex, String defFile, Agent agent) {
		this(source, dataIndex, defFile);
	}

	private EIObject(byte[] source, int dataIndex, String defFile) {
		this.source = source;
		this.dataIndex = dataIndex;
		this.defFile = defFile;
		initKeys();
	}

	public void initKeys() {
		keys = getKeys(defFile);
	}

	// the fields of a definition file: lower-case name -> {offset, length}
	public static HashMap getKeys(String defFile) {
		synchronized (defs) {
			HashMap rc = (HashMap) defs.get(defFile);
			if (rc == null) {
				rc = readDefFile(defFile);
				defs.put(defFile, rc);
			}
			return rc;
		}
	}

	private static HashMap readDefFile(String name) {
		HashMap rc = new HashMap();
		InputStream in = EIObject.class.getResourceAsStream(name);
		if (in == null) {
			throw new IllegalArgumentException("no definition file " + name);
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			String line;
			while ((line = reader.readLine()) != null) {
				StringTokenizer st = new StringTokenizer(line);
				if (!st.hasMoreTokens() || line.trim().startsWith("#")) {
					continue;
				}
				String key = st.nextToken().toLowerCase();
				int[] field = new int[2];
				field[0] = Integer.parseInt(st.nextToken());
				field[1] = Integer.parseInt(st.nextToken());
				rc.put(key, field);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rc;
	}

	private int[] getField(String key) {
		int[] rc = (int[]) keys.get(key.toLowerCase());
		if (rc == null) {
			throw new IllegalArgumentException(defFile + " has no field " + key);
		}
		return rc;
	}

	// i = 0: offset of the field, i = 1: its length
	public int getKeyValue(String key, int i) {
		return getField(key)[i];
	}

	public int getIntValue(String key) {
		int[] f = getField(key);
		return getIntValue(f[0], f[1]);
	}

	public long getLongValue(String key) {
		int[] f = getField(key);
		return Tool.getLong(source, f[0], f[1]);
	}

	public byte[] getByteValue(String key) {
		int[] f = getField(key);
		return getByteValue(f[0], f[1]);
	}

	public String getStringValue(String key) {
		int[] f = getField(key);
		return getStringValue(f[0], f[1]);
	}

	// the field's bytes from byte "from" of the field to its end, most significant first
	public long getLongValueInBig(String key, int from) {
		int[] f = getField(key);
		long rc = 0;
		for (int i = from; i < f[1]; i++) {
			rc = (rc << 8) | (source[f[0] + i] & 0xff);
		}
		return rc;
	}

	public int getIntValue(int off, int len) {
		return Tool.getInt(source, off, len);
	}

	public byte[] getByteValue(int off, int len) {
		return Tool.getByte(source, off, len);
	}

	public String getStringValue(int off, int len) {
		String rc = new String(source, off, len);
		int end = rc.length();
		while (end > 0 && (rc.charAt(end - 1) == 0 || rc.charAt(end - 1) == ' ')) {
			end--;
		}
		return rc.substring(0, end);
	}
}
