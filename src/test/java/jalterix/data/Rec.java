package jalterix.data;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;

import tool.Tool;

/**
 * Test data: a record's bytes, written field by field by the names of a
 * definition file (read here on its own, not through EIObject).
 */
class Rec {
	byte[] b;
	HashMap fields = new HashMap();

	Rec(String defFile, int size) throws Exception {
		b = new byte[size];
		BufferedReader in = new BufferedReader(new InputStreamReader(
				EIObject.class.getResourceAsStream(defFile)));
		String line;
		while ((line = in.readLine()) != null) {
			String[] t = line.trim().split("\\s+");
			if (t.length == 3 && !t[0].startsWith("#")) {
				fields.put(t[0].toLowerCase(), new int[] { Integer.parseInt(t[1]),
						Integer.parseInt(t[2]) });
			}
		}
		in.close();
	}

	int[] field(String key) {
		return (int[]) fields.get(key.toLowerCase());
	}

	Rec put(String key, long v) {
		Tool.setValue(b, v, field(key)[0], field(key)[1]);
		return this;
	}

	Rec put(String key, byte[] v) {
		Tool.setValue(b, v, field(key)[0], field(key)[1]);
		return this;
	}

	Rec at(int off, long v, int len) {
		Tool.setValue(b, v, off, len);
		return this;
	}

	Rec at(int off, byte[] v) {
		Tool.setValue(b, v, off, v.length);
		return this;
	}

	// s at off, with the record's offset and length fields pointing at it
	Rec string(String offKey, String lenKey, int off, String s) {
		put(offKey, off);
		put(lenKey, s.length());
		return at(off, s.getBytes());
	}
}
