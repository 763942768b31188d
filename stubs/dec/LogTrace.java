/* Stand-in for the DEC validation framework (package dec), which is not available: the trace log. */
package dec;

public class LogTrace {
	/** o linie pe standard error */
	public static void log(String message, int level) {
		System.err.println("[" + level + "] " + message);
	}
}
