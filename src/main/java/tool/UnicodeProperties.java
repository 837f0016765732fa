package tool;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

// Properties read from a file in a given character encoding.
public class UnicodeProperties extends Properties {

	public synchronized void load(InputStream in, String encoding) throws IOException {
		load(new InputStreamReader(in, encoding));
	}
}
