/*
 * Stand-in for the DEC validation framework (package dec), which is not available: the host's part,
 * from the command line. It validates one declaration with obvinia.<version>.ValidatorImpl and prints
 * each error line or "ok", then each value extracted into Info.
 *
 *   Validare <v0|v1|v2> <file.xml> [--period] [--db <jdbc-url>]
 */
package dec;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.List;

import obvinia.Parameters;

public class Validare {
	public static void main(String[] args) throws Exception {
		List<String> a = Arrays.asList(args);
		int db = a.indexOf("--db");
		if (args.length < 2 || !args[0].matches("v[012]") || db == args.length - 1) {
			System.err.println("folosire: Validare <v0|v1|v2> <file.xml> [--period] [--db <jdbc-url>]");
			System.exit(2);
		}
		DECValidatorRoot validator = (DECValidatorRoot) Class.forName("obvinia." + args[0] + ".ValidatorImpl")
				.getDeclaredConstructor().newInstance();
		Info info = new Info();
		validator._extractValuesFlag = a.contains("--period") ? 1 : 0;
		Connection connection = db < 0 ? null : DriverManager.getConnection(args[db + 1]);
		if (connection != null) {
			String error = validator.connectDB(connection);
			if (error != null) {
				System.err.println(error);
				System.exit(1);
			}
		}
		validator.parseDocument(args[1], new Parameters(), info);
		if (connection != null)
			connection.close();
		validator.getErrors().forEach(System.out::println);
		if (validator.getErrors().isEmpty())
			System.out.println("ok");
		System.out.print(info);
	}
}
