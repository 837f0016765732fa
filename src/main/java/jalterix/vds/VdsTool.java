package jalterix.vds;

// Helpers for VDS ids (16-byte GUIDs), health and transition states.
public class VdsTool {
	public static boolean equalsUID(byte[] a, byte[] b) {
		if (a == null || b == null || a.length != b.length) {
			return false;
		}
		for (int i = 0; i < a.length; i++) {
			if (a[i] != b[i]) {
				return false;
			}
		}
		return true;
	}

	public static boolean isNullGUID(byte[] id) {
		if (id == null) {
			return true;
		}
		for (int i = 0; i < id.length; i++) {
			if (id[i] != 0) {
				return false;
			}
		}
		return true;
	}

	public static String getHealthString(int health) {
		String rc = "Unknown";
		switch (health) {
		case 1:
			rc = "Healthy";
			break;
		case 2:
			rc = "Rebuilding";
			break;
		case 3:
			rc = "Stale";
			break;
		case 4:
			rc = "Failing";
			break;
		case 5:
			rc = "Failing Redundancy";
			break;
		case 6:
			rc = "Failed Redundancy";
			break;
		case 7:
			rc = "Failed Redundancy Failing";
			break;
		case 8:
			rc = "Failed";
			break;
		case 9:
			rc = "Replaced";
			break;
		case 10:
			rc = "Pending Failure";
			break;
		case 11:
			rc = "Degraded";
			break;
		}
		return rc;
	}

	public static String getTransitionString(int state) {
		String rc = "Unknown";
		switch (state) {
		case 1:
			rc = "Stable";
			break;
		case 2:
			rc = "Extending";
			break;
		case 3:
			rc = "Shrinking";
			break;
		case 4:
			rc = "Reconfiguring";
			break;
		case 5:
			rc = "Restriping";
			break;
		}
		return rc;
	}
}
