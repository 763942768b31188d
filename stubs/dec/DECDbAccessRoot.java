/* Stand-in for the DEC validation framework (package dec), which is not available: the base of a validator's database access. */
package dec;

import java.sql.CallableStatement;
import java.sql.Connection;

public abstract class DECDbAccessRoot {
	protected Connection _connection;

	/** pastreaza conexiunea; null, sau textul erorii */
	public String connectDB(Connection connection) {
		_connection = connection;
		return null;
	}

	/** citeste mesajul (1) si starea (2) intoarse de procedura */
	protected String establishResults(CallableStatement cs, String what) {
		try {
			return establishResults(cs.getString(1), cs.getInt(2), what);
		} catch (Throwable t) {
			return establishResults(t.toString(), 4, what);
		}
	}

	/** null pentru starea 0, altfel mesajul; o stare peste 1 se scrie in log */
	protected String establishResults(String message, int status, String what) {
		if (status > 1)
			LogTrace.log("eroare " + what + ": " + message, 2);
		return status == 0 ? null : message;
	}
}
