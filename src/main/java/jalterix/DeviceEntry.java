/*
 * Records where a device is reached and which unit it is. Identity for equals and hashCode rests
 * only on ip, port and uid, so entries that differ only in deviceID, useSSL or the name strings
 * count as equal.
 */
package jalterix;

public class DeviceEntry {
	public DeviceEntry(String ip, int port, int deviceID, int uid,
			boolean useSSL, String moduleName, String controllerName,
			String ver) {
		this.ip = ip;
		this.port = port;
		this.deviceID = deviceID;
		this.uid = uid;
		this.useSSL = useSSL;
		this.fw = ver;
		if (moduleName != null) {
			modelName = moduleName;
		}
		if (controllerName != null) {
			ctlrName = controllerName;
		}
	}

	public DeviceEntry(String ip, int port, int deviceID, int uid,
			boolean useSSL, String moduleName) {
		// Controller name and firmware both default to "Unknow"; the five-argument form passes
		// that value for the model too.
		this(ip, port, deviceID, uid, useSSL, moduleName, "Unknow","Unknow");
	}

	public DeviceEntry(String ip, int port, int deviceID, int uid, boolean useSSL) {
		this(ip, port, deviceID, uid, useSSL, "Unknow");
	}

	public boolean equals(Object o) {
		DeviceEntry dev = (DeviceEntry) o;
		return dev.ip.equals(ip) && (dev.port == port) && (dev.uid == uid);
	}

	public int hashCode() {
		StringBuffer tempI = new StringBuffer();
		// Hashes the concatenated text, so ip "h", port 80, uid 2 gives "h802"; equal entries
		// build the same string and so the same hash.
		tempI.append(ip).append(port).append(uid);
		return tempI.toString().hashCode();
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("Device IP=").append(ip).append(", UID=").append(uid);
		return buf.toString();
	}

	public String toString2() {
		return ip;
	}

	public String ip;

	public int port;

	public int deviceID;

	public int uid;

	public boolean useSSL;

	public String modelName = null;

	public String ctlrName = null;

	public String fw = null;
}
