/*
 * Prepares three stored-procedure calls on a database connection and runs them to insert a
 * declaration, insert an associate and close a declaration by id. connectDB must succeed before
 * any other method, since each one uses a statement it prepares. Every call uses the same layout:
 * out parameter 1 is a text message, out parameter 2 an integer status, and the inputs start at
 * index 3. Any Throwable is turned into its text with status 4 rather than propagated.
 */
package obvinia.v0;

import dec.DECDbAccessRoot;
import dec.LogTrace;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Types;

public class DbAccessImpl extends DECDbAccessRoot {

	private CallableStatement cstmtEndDeclaratie;
	private CallableStatement cstmtDeclaratie204;
	private CallableStatement cstmtAsociat;

	@Override
	public String connectDB(Connection conn)
	{
		String result = null;
		try
		{
			// The parent's connect runs first because the prepareCall lines below use the
			// inherited _connection; if anything throws, the returned string is the error text
			// instead of the parent's result.
			result = super.connectDB(conn);
			cstmtEndDeclaratie = _connection.prepareCall("{? = call d204_loader.end_declaratie(?, ?)}");
			// Forty markers in all: the two outputs plus 38 inputs, filled from index 3 to 40 in
			// insertDeclaratie204.
			cstmtDeclaratie204 = _connection.prepareCall("{? = call d204_loader.insert_declaratie204(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
			cstmtAsociat = _connection.prepareCall("{? = call d204_loader.insert_asociat(?, ?, ?, ?, ?, ?, ?, ?, ?)}");
		}
		catch(Throwable t)
		{
			result = t.toString();
		}
		return result;
	}


	public String endDeclaratie (int id_declaratie)
	{
		String result = null;
		int status = 0;
		try
		{
			// Outputs are registered again on each call, so the same prepared statement can be
			// reused for every declaration id.
			cstmtEndDeclaratie.registerOutParameter(1,Types.VARCHAR);
			cstmtEndDeclaratie.registerOutParameter(2,Types.INTEGER);
			cstmtEndDeclaratie.setInt(3,id_declaratie);
			cstmtEndDeclaratie.execute();
			// A failure while reading the outputs is given the same status 4 as a failure in
			// execute, so both are logged below.
			try
			{
				result = cstmtEndDeclaratie.getString(1);
				status = cstmtEndDeclaratie.getInt(2);
			}
			catch (Throwable t)
			{
				status = 4;
				result = t.toString();
			}
		}
		catch (Throwable t)
		{
			status = 4;
			result = t.toString();
		}
		// Only statuses above 1 are logged, so 0 and 1 pass silently; the text is returned in
		// every case, so callers cannot see the status itself.
		if (status>1) LogTrace.log("eroare endDeclaratie: "+result,2);
		return (result);
	}


	public String insertDeclaratie204 (Declaratie204 obj)
	{
		String message = "declaratie204";
		try
		{
			// Each setString position matches the procedure's parameter order, so adding or moving
			// a field means shifting every index after it.
			cstmtDeclaratie204.registerOutParameter(1,Types.VARCHAR);
			cstmtDeclaratie204.registerOutParameter(2,Types.INTEGER);
			cstmtDeclaratie204.setString(3,obj._luna);
			cstmtDeclaratie204.setString(4,obj._an);
			cstmtDeclaratie204.setString(5,obj._d_rec);
			cstmtDeclaratie204.setString(6,obj._nume_declar);
			cstmtDeclaratie204.setString(7,obj._prenume_declar);
			cstmtDeclaratie204.setString(8,obj._functie_declar);
			cstmtDeclaratie204.setString(9,obj._totalPlata_A);
			cstmtDeclaratie204.setString(10,obj._nume);
			cstmtDeclaratie204.setString(11,obj._cif);
			cstmtDeclaratie204.setString(12,obj._adresa);
			cstmtDeclaratie204.setString(13,obj._telefon);
			cstmtDeclaratie204.setString(14,obj._fax);
			cstmtDeclaratie204.setString(15,obj._email);
			cstmtDeclaratie204.setString(16,obj._den_r);
			cstmtDeclaratie204.setString(17,obj._cif_r);
			cstmtDeclaratie204.setString(18,obj._adresa_r);
			cstmtDeclaratie204.setString(19,obj._telefon_r);
			cstmtDeclaratie204.setString(20,obj._fax_r);
			cstmtDeclaratie204.setString(21,obj._email_r);
			cstmtDeclaratie204.setString(22,obj._categ_venit);
			cstmtDeclaratie204.setString(23,obj._forma_org);
			cstmtDeclaratie204.setString(24,obj._nr_asoc);
			cstmtDeclaratie204.setString(25,obj._CAEN);
			cstmtDeclaratie204.setString(26,obj._judet);
			cstmtDeclaratie204.setString(27,obj._localitate);
			cstmtDeclaratie204.setString(28,obj._sector);
			cstmtDeclaratie204.setString(29,obj._sediu);
			cstmtDeclaratie204.setString(30,obj._nr_contr);
			cstmtDeclaratie204.setString(31,obj._data_contr);
			cstmtDeclaratie204.setString(32,obj._nr_doc);
			cstmtDeclaratie204.setString(33,obj._data_doc);
			cstmtDeclaratie204.setString(34,obj._data_I);
			cstmtDeclaratie204.setString(35,obj._data_F);
			cstmtDeclaratie204.setString(36,obj._venit3);
			cstmtDeclaratie204.setString(37,obj._chelt3);
			cstmtDeclaratie204.setString(38,obj._net3);
			cstmtDeclaratie204.setString(39,obj._pierd3);
			cstmtDeclaratie204.setString(40,obj._plata_V);
			cstmtDeclaratie204.execute();
			return (establishResults(cstmtDeclaratie204,message));
		}
		catch (Throwable t)
		{
			// A thrown error goes through the overload that takes the error text and status 4,
			// with the same message label as the success path.
			return (establishResults(t.toString(),4,message));
		}
	}

	public String insertAsociat (Asociat obj)
	{
		String message = "asociat";
		try
		{
			// Same layout as the declaration insert: outputs 1 and 2, then eight inputs at indexes
			// 3 to 10.
			cstmtAsociat.registerOutParameter(1,Types.VARCHAR);
			cstmtAsociat.registerOutParameter(2,Types.INTEGER);
			cstmtAsociat.setString(3,obj._id_asociat);
			cstmtAsociat.setString(4,obj._nume_d);
			cstmtAsociat.setString(5,obj._cif_d);
			cstmtAsociat.setString(6,obj._dom_d);
			cstmtAsociat.setString(7,obj._cota_d);
			cstmtAsociat.setString(8,obj._venit_d);
			cstmtAsociat.setString(9,obj._pierd_d);
			cstmtAsociat.setString(10,obj._plata_d);
			cstmtAsociat.execute();
			return (establishResults(cstmtAsociat,message));
		}
		catch (Throwable t)
		{
			return (establishResults(t.toString(),4,message));
		}
	}
}
