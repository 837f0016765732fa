package tool;

/**
 * The library's trace lines, on standard output; set debug false to silence them.
 */
public class Debug {
	public static boolean debug = true;

	public static void printlnOut(String s) {
		if (debug) {
			System.out.println(s);
		}
	}
}
