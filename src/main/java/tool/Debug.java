package tool;

// the library's trace lines, on standard output
public class Debug {
	public static void printlnOut(String s) {
		System.out.println(s);
	}
}
