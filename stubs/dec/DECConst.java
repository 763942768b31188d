/* Stand-in for the DEC validation framework (package dec), which is not available: the constants the validators use. */
package dec;

public class DECConst {
	/** cel mai mare numar de n cifre */
	public static final long LONG_0 = 0L;
	public static final long LONG_5 = 99999L;
	public static final long LONG_6 = 999999L;
	public static final long LONG_15 = 999999999999999L;
	public static final long M_LONG_15 = -LONG_15;
}
