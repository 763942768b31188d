/*
 * Wraps three stored procedures of the d204_loader_v1 database package as prepared calls.
 * connectDB must succeed first. Then insertDeclaratie204 and insertAsociat send a declaration and
 * its associates, and endDeclaratie closes the document with its error count. Each call registers
 * a VARCHAR message at position 1 and an INTEGER status at position 2, binds its inputs from
 * position 3, and turns any exception into message text instead of throwing.
 */
package obvinia.v1;

import dec.DECDbAccessRoot;
import dec.LogTrace;

import java.sql.CallableStatement;
import java.sql.Connection;

/**
 * Access cu baza de date
 *
 */
public class DbAccessImpl extends DECDbAccessRoot
{
	/* statement-uri apelate pt. inserarea de date */
	private CallableStatement cstmtEndDeclaratie;
	/**
	 * Prepared once in connectDB and reused for every document, so the parameters are rebound
	 * before each execute.
	 */
	private CallableStatement cstmtDeclaratie204;
	private CallableStatement cstmtAsociat;
	

	/**
	 * Se initializeaza access-ul cu baza de date: se initializeaza clasa parinte si statement-urile folosite 
	 * pt. inregistrare date. La orice eroare se returneaza textul erorii.
	 */
	@Override
	public String connectDB(Connection connection) {
		// Returns the parent's connection result, replaced by the exception text if that setup or
		// any prepareCall fails; such a failure can leave the later statements unprepared.
		String p = null;
		try {
			p = super.connectDB(connection);
			cstmtEndDeclaratie = _connection.prepareCall("{? = call d204_loader_v1.end_declaratie(?, ?)}");
			// Placeholder positions must match those bound in insertDeclaratie204: outputs at 1
			// and 2, inputs from 3 onward.
			cstmtDeclaratie204 = _connection.prepareCall("{? = call d204_loader_v1.insert_declaratie204(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
			// The return value takes position 1 and the eight placeholders take positions 2 to 9,
			// matching the bindings in insertAsociat.
			cstmtAsociat = _connection.prepareCall("{? = call d204_loader_v1.insert_asociat(?, ?, ?, ?, ?, ?, ?, ?)}");
		}
		catch (Throwable t) {
			p = t.toString();
		}
		return p;
	}

	public String endDeclaratie(int errorCount) {
		String p = null; int tipEroare = 0;
		try {
			// Position 1 returns the message and position 2 a status code; errorCount is the only
			// input.
			cstmtEndDeclaratie.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmtEndDeclaratie.registerOutParameter(2, java.sql.Types.INTEGER);
			cstmtEndDeclaratie.setInt(3, errorCount);
			cstmtEndDeclaratie.execute();
			try {
				p = cstmtEndDeclaratie.getString(1);
				tipEroare = cstmtEndDeclaratie.getInt(2);
			}
			catch (Throwable t) {
				// A failure while reading the outputs gets status 4, like an execution failure, so
				// it is always logged.
				p = t.toString(); tipEroare = 4;
			}
		}
		catch (Throwable t1) {
			p = t1.toString(); tipEroare = 4;
		}
		// Statuses up to 1 are not logged; the message is returned in every case.
		if (tipEroare > 1) {
			LogTrace.log("eroare endDeclaratie: " + p, 2);
		}
		return p;
	}

	public String insertDeclaratie204(Declaratie204 declaratie204Param) {
		String tip = "declaratie204";
		String p = null;
		try {
			// Inputs start at position 3 because positions 1 and 2 receive the procedure's message
			// and status.
			cstmtDeclaratie204.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmtDeclaratie204.registerOutParameter(2, java.sql.Types.INTEGER);

			cstmtDeclaratie204.setString(3, declaratie204Param._luna);
			cstmtDeclaratie204.setString(4, declaratie204Param._an);
			cstmtDeclaratie204.setString(5, declaratie204Param._d_rec);
			cstmtDeclaratie204.setString(6, declaratie204Param._nume_declar);
			cstmtDeclaratie204.setString(7, declaratie204Param._prenume_declar);
			cstmtDeclaratie204.setString(8, declaratie204Param._functie_declar);
			cstmtDeclaratie204.setString(9, declaratie204Param._totalPlata_A);

			cstmtDeclaratie204.setString(10, declaratie204Param._nume);
			cstmtDeclaratie204.setString(11, declaratie204Param._cif);
			cstmtDeclaratie204.setString(12, declaratie204Param._adresa);
			cstmtDeclaratie204.setString(13, declaratie204Param._telefon);
			cstmtDeclaratie204.setString(14, declaratie204Param._fax);
			cstmtDeclaratie204.setString(15, declaratie204Param._email);
			cstmtDeclaratie204.setString(16, declaratie204Param._den_r);
			cstmtDeclaratie204.setString(17, declaratie204Param._cif_r);
			cstmtDeclaratie204.setString(18, declaratie204Param._adresa_r);
			cstmtDeclaratie204.setString(19, declaratie204Param._telefon_r);
			cstmtDeclaratie204.setString(20, declaratie204Param._fax_r);
			cstmtDeclaratie204.setString(21, declaratie204Param._email_r);
			cstmtDeclaratie204.setString(22, declaratie204Param._categ_venit);
			cstmtDeclaratie204.setString(23, declaratie204Param._forma_org);
			cstmtDeclaratie204.setString(24, declaratie204Param._nr_asoc);
			cstmtDeclaratie204.setString(25, declaratie204Param._CAEN);
			cstmtDeclaratie204.setString(26, declaratie204Param._judet);
			cstmtDeclaratie204.setString(27, declaratie204Param._localitate);
			cstmtDeclaratie204.setString(28, declaratie204Param._sector);
			cstmtDeclaratie204.setString(29, declaratie204Param._sediu);
			cstmtDeclaratie204.setString(30, declaratie204Param._nr_contr);
			cstmtDeclaratie204.setString(31, declaratie204Param._data_contr);
			cstmtDeclaratie204.setString(32, declaratie204Param._nr_doc);
			cstmtDeclaratie204.setString(33, declaratie204Param._data_doc);
			
			cstmtDeclaratie204.setString(34, declaratie204Param._data_I);
			cstmtDeclaratie204.setString(35, declaratie204Param._data_F);
			cstmtDeclaratie204.setString(36, declaratie204Param._venit3);
			cstmtDeclaratie204.setString(37, declaratie204Param._chelt3);
			cstmtDeclaratie204.setString(38, declaratie204Param._net3);
			cstmtDeclaratie204.setString(39, declaratie204Param._pierd3);

			cstmtDeclaratie204.execute();
			
			// establishResults interprets the outputs under the tip label; on any exception it
			// receives the text with status 4 instead.
			p = establishResults(cstmtDeclaratie204, tip);
		}
		catch (Throwable t) {
			p = establishResults(t.toString(), 4, tip);
		}
		return p;
	}

	/** insertia date in tabela: asociat */
	public String insertAsociat(Asociat asociatParam) {
		String tip = "asociat";
		String p = null;
		try {
			cstmtAsociat.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmtAsociat.registerOutParameter(2, java.sql.Types.INTEGER);
			// Values are sent as the raw attribute strings, not the parsed numbers, including
			// cota_d.
			cstmtAsociat.setString(3, asociatParam._id_asociat);
			cstmtAsociat.setString(4, asociatParam._nume_d);
			cstmtAsociat.setString(5, asociatParam._cif_d);
			cstmtAsociat.setString(6, asociatParam._dom_d);
			cstmtAsociat.setString(7, asociatParam._cota_d);
			cstmtAsociat.setString(8, asociatParam._venit_d);
			cstmtAsociat.setString(9, asociatParam._pierd_d);
			cstmtAsociat.execute();
			p = establishResults(cstmtAsociat, tip);
		}
		catch (Throwable t) {
			p = establishResults(t.toString(), 4, tip);
		}
		return p;
	}
	

}
