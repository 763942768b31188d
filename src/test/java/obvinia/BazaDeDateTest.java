/*
 * Loads each version's sample into PostgreSQL through the validator and reads the rows back, and
 * runs only when D204_DB_URL is set. Each case opens a connection, hands it to the validator,
 * validates the sample and expects no errors. It then takes the new declaration id from the
 * schema's sequence and checks the header, the associates and, for v2, the annex and product rows.
 * randuri flattens every query result into one list of strings so the rows can be compared with
 * List.of.
 */
package obvinia;

import static obvinia.Declaratii.esantion;
import static obvinia.Declaratii.valideaza;
import static obvinia.Declaratii.validator;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import dec.DECValidatorRoot;
import dec.Info;

/** Incarcarea in PostgreSQL (schemele din src/main/sql/d204_loader.sql), la D204_DB_URL. */
@EnabledIfEnvironmentVariable(named = "D204_DB_URL", matches = ".+")
class BazaDeDateTest {

	@ParameterizedTest
	@CsvSource({ "v0, d204_loader, declaratie204, 2015", "v1, d204_loader_v1, declaratie204, 2017", "v2, d204_loader_v2, d204, 2024" })
	void esantionulSeIncarca(String versiune, String schema, String declaratie, String an) throws Exception {
		// The connection is closed by try-with-resources after all the checks, even when an
		// assertion fails.
		try (Connection c = DriverManager.getConnection(System.getenv("D204_DB_URL"))) {
			DECValidatorRoot validator = validator(versiune);
			// A null result means the connection was accepted; DECValidatorRoot then sets
			// _writeDB, so parseDocument ends by calling endDeclaratie, which writes the
			// declaration.
			assertNull(validator.connectDB(c));
			assertEquals(List.of(), valideaza(validator, esantion(versiune), new Info()));

			// currval is per session, so on this same connection it returns the id the validator
			// just drew from the sequence; it fails if no nextval ran in this session.
			String id = randuri(c, "select currval('" + schema + "." + declaratie + "_id_seq')::varchar").get(0);
			// nr_erori is cast to varchar so that every value compares as a string; the expected 0
			// agrees with the empty error list asserted above.
			assertEquals(List.of(an, "12345674", "12", "0"),
					randuri(c, "select an, cif, judet, nr_erori::varchar from " + schema + "." + declaratie + " where id = " + id));
			// Two associate rows of two columns give four values in row order; order by id makes
			// that order deterministic.
			assertEquals(List.of("1800101120017", "60.00", "2850315120031", "40.00"),
					randuri(c, "select cif_d, cota_d from " + schema + ".asociat where id_" + declaratie + " = " + id + " order by id"));
			if (versiune.equals("v2")) {
				assertEquals(List.of("12", "1"), randuri(c, "select judet2, oregularizare from " + schema + ".anexa where id_d204 = " + id));
				assertEquals(List.of("1", "5.00", "2.00", "2400"), randuri(c, "select p.nume, p.supr, p.suprnimp, p.venit from " + schema
						+ ".produse p join " + schema + ".anexa a on a.id = p.id_anexa where a.id_d204 = " + id));
			}
		}
	}

	/** toate valorile tuturor randurilor, pe rand */
	private static List<String> randuri(Connection c, String sql) throws Exception {
		List<String> valori = new ArrayList<>();
		// Values are added row by row and column by column; for example, two rows of two columns
		// give four values.
		try (PreparedStatement ps = c.prepareStatement(sql); ResultSet rs = ps.executeQuery()) {
			while (rs.next())
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
					valori.add(rs.getString(i));
		}
		return valori;
	}
}
