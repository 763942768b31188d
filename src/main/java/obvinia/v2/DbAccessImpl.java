package obvinia.v2;

import dec.DECDbAccessRoot;
import dec.LogTrace;

import java.sql.Connection;

/**
 * Clasa de interfatare cu baza de date
 */
public class DbAccessImpl extends DECDbAccessRoot {

    /*
     * Variabile clasa
     */
    // apel procedura 'end_declaratie'
    private java.sql.CallableStatement cstmtEndDeclaratie;
    // apel procedura 'insert_d204'
    private java.sql.CallableStatement cstmtD204;
    // apel procedura 'insert_asociat'
    private java.sql.CallableStatement cstmtAsociat;
    // apel procedura 'insert_anexa'
    private java.sql.CallableStatement cstmtAnexa;
    // apel procedura 'insert_produse'
    private java.sql.CallableStatement cstmtProduse;

    /**
     * Constructorul clasei
     */
    public DbAccessImpl() {
    }

    /**
     * Face conexiunea la baza de date
     *
     * @param conn conexiunea la baza de date
     * @return rezultatul conectarii sau eroarea generata
     */
    @Override
    public String connectDB(Connection conn) {
        String errorCode = null;
        try {
            errorCode = super.connectDB(conn);

            // The base connectDB runs first because every statement below is prepared on
            // _connection. Each statement is kept for the life of this object. Each call string
            // starts with a ? for the function result, so JDBC index 1 is that result and the
            // procedure's own parameters begin at index 2.
            cstmtEndDeclaratie = _connection.prepareCall("{? = call d204_loader_v2.end_declaratie(?, ?)}");
            // declaratia 'call'
            cstmtD204 = _connection.prepareCall("{? = call d204_loader_v2.insert_d204(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
            cstmtAsociat = _connection.prepareCall("{? = call d204_loader_v2.insert_asociat(?, ?, ?, ?, ?, ?, ?)}");
            cstmtAnexa = _connection.prepareCall("{? = call d204_loader_v2.insert_anexa(?, ?, ?, ?)}");
            cstmtProduse = _connection.prepareCall("{? = call d204_loader_v2.insert_produse(?, ?, ?, ?, ?, ?, ?, ?)}");
        } catch (Throwable e) {
            // Any failure, in the base connect or while preparing a call, replaces the base result
            // with the exception text. Statements prepared before the failure stay set; the later
            // ones keep their earlier value, which is null on a first connect.
            errorCode = e.toString();
        }

        return errorCode;
    } // connectDB(Connection conn)

    /**
     * Finalizari declaratie
     *
     * @param id_pair referinta a documentului D204
     * @return mesajul returnat de procedura sau eroarea aparuta
     */
    public  String endDeclaratie(int id_pair) {
        String sqlError = null;
        int  sqlResult = 0;

        try {
            // se executa apelul
            cstmtEndDeclaratie.registerOutParameter(1, java.sql.Types.VARCHAR);
            // Index 1 is the function result read back as the message, 2 is an INTEGER OUT status,
            // and 3 is the document id. Together they fill the three ? of the end_declaratie call
            // string.
            cstmtEndDeclaratie.registerOutParameter(2, java.sql.Types.INTEGER);
            cstmtEndDeclaratie.setInt(3, id_pair);
            cstmtEndDeclaratie.execute();
            // se preiau rezultatele
            try {
                sqlError = cstmtEndDeclaratie.getString(1);
                sqlResult = cstmtEndDeclaratie.getInt(2);
            } catch (Throwable e) {
                sqlError = e.toString();
                // Status 4 marks any exception, whether from the call or from reading its outputs.
                // Such failures therefore always pass the check below and are logged.
                sqlResult = 4;
            }
        } catch (Throwable e) {
            sqlError = e.toString();
            sqlResult = 4;
        }

        // Statuses 0 and 1 are not logged. The message is returned for every status, so callers
        // get the procedure's text on success too.
        if (sqlResult > 1)
            LogTrace.log("eroare endDeclaratie: " + sqlError, 2);

        return sqlError;
    } // endDeclaratie(int id_pair)

    /**
     * Insereaza inregistrarea din tag-ul D204
     *
     * @param obj instanta obiectului 'D204'
     * @return 'NULL' daca nu sunt probleme, STRING erroarea returnata
     */
    public String insertD204(D204 obj) {
        String errMsg = "d204";
        try {
            // As in endDeclaratie, index 1 is the result message, index 2 the INTEGER status, and
            // record values start at 3. Indexes 3 to 38 must match the placeholders prepared in
            // connectDB one to one, so a new field also needs a new ? there.
            cstmtD204.registerOutParameter(1, java.sql.Types.VARCHAR);
            cstmtD204.registerOutParameter(2, java.sql.Types.INTEGER);
            // substituiri cu valorile inregistrarii
            // Ax_init
            cstmtD204.setString(3, obj._luna);
            cstmtD204.setString(4, obj._an);
            cstmtD204.setString(5, obj._d_rec);
            cstmtD204.setString(6, obj._totalPlata_A);
            // Ax_identificare
            cstmtD204.setString(7, obj._nume);
            cstmtD204.setString(8, obj._cif);
            cstmtD204.setString(9, obj._adresa);
            cstmtD204.setString(10, obj._telefon);
            cstmtD204.setString(11, obj._fax);
            cstmtD204.setString(12, obj._email);
            cstmtD204.setString(13, obj._den_r);
            cstmtD204.setString(14, obj._cif_r);
            cstmtD204.setString(15, obj._adresa_r);
            cstmtD204.setString(16, obj._telefon_r);
            cstmtD204.setString(17, obj._fax_r);
            cstmtD204.setString(18, obj._email_r);
            // Ax_activitate
            cstmtD204.setString(19, obj._categ_venit);
            cstmtD204.setString(20, obj._forma_org);
            cstmtD204.setString(21, obj._modif_exerc);
            cstmtD204.setString(22, obj._det_ven_net);
            cstmtD204.setString(23, obj._nr_asoc);
            cstmtD204.setString(24, obj._CAEN);
            cstmtD204.setString(25, obj._judet);
            cstmtD204.setString(26, obj._localitate);
            cstmtD204.setString(27, obj._sector);
            // date privind veniturile
            cstmtD204.setString(28, obj._sediu);
            cstmtD204.setString(29, obj._nr_contr);
            cstmtD204.setString(30, obj._data_contr);
            cstmtD204.setString(31, obj._nr_doc);
            cstmtD204.setString(32, obj._data_doc);
            cstmtD204.setString(33, obj._data_I);
            cstmtD204.setString(34, obj._data_F);
            cstmtD204.setString(35, obj._venit3);
            cstmtD204.setString(36, obj._chelt3);
            cstmtD204.setString(37, obj._net3);
            cstmtD204.setString(38, obj._pierd3);
            // efectuarea apelului
            cstmtD204.execute();

            return establishResults(cstmtD204, errMsg);
        } catch (Throwable e) {
            // Exceptions from binding or executing go through the same result handling as a
            // procedure result, with status 4 and this method's label.
            return establishResults(e.toString(), 4, errMsg);
        }
    } // insertD204(D204 obj)

    /**
     * Insereaza inregistrarea din tag-ul 'Asociat'
     *
     * @param obj instanta obiectului 'Asociat'
     * @return 'NULL' daca nu sunt probleme, STRING erroarea returnata
     */
    public String insertAsociat(Asociat obj) {
        String errMsg = "asociat";
        try {
            // The six Asociat values at indexes 3 to 8, plus the two outputs, fill the eight
            // placeholders prepared for insert_asociat.
            cstmtAsociat.registerOutParameter(1, java.sql.Types.VARCHAR);
            cstmtAsociat.registerOutParameter(2, java.sql.Types.INTEGER);
            // substituiri cu valorile inregistrarii
            cstmtAsociat.setString(3, obj._nume_d);
            cstmtAsociat.setString(4, obj._cif_d);
            cstmtAsociat.setString(5, obj._dom_d);
            cstmtAsociat.setString(6, obj._cota_d);
            cstmtAsociat.setString(7, obj._venit_d);
            cstmtAsociat.setString(8, obj._pierd_d);
            // efectuarea apelului
            cstmtAsociat.execute();

            return establishResults(cstmtAsociat, errMsg);
        } catch (Throwable e) {
            return establishResults(e.toString(), 4, errMsg);
        }
    } // insertAsociat(Asociat obj)

    /**
     * Insereaza inregistrarea din tag-ul 'Anexa'
     *
     * @param obj instanta obiectului 'Anexa'
     * @return 'NULL' daca nu sunt probleme, STRING erroarea returnata
     */
    public String insertAnexa(Anexa obj) {
        String errMsg = "anexa";
        try {
            // The three values at indexes 3 to 5, plus the two outputs, fill the five placeholders
            // of insert_anexa.
            cstmtAnexa.registerOutParameter(1, java.sql.Types.VARCHAR);
            cstmtAnexa.registerOutParameter(2, java.sql.Types.INTEGER);
            // substituiri cu valorile inregistrarii
            cstmtAnexa.setString(3, obj._loc);
            cstmtAnexa.setString(4, obj._judet2);
            cstmtAnexa.setString(5, obj._oRegularizare);
            // efectuarea apelului
            cstmtAnexa.execute();

            return establishResults(cstmtAnexa, errMsg);
        } catch (Throwable e) {
            return establishResults(e.toString(), 4, errMsg);
        }
    } // insertAnexa(Anexa obj)

    /**
     * Insereaza inregistrarea din tag-ul 'Produse'
     *
     * @param obj instanta obiectului 'Produse'
     * @return 'NULL' daca nu sunt probleme, STRING erroarea returnata
     */
    public String insertProduse(Produse obj) {
        String errMsg = "produse";
        try {
            // The seven values at indexes 3 to 9, plus the two outputs, fill the nine placeholders
            // of insert_produse.
            cstmtProduse.registerOutParameter(1, java.sql.Types.VARCHAR);
            cstmtProduse.registerOutParameter(2, java.sql.Types.INTEGER);
            // substituiri cu valorile inregistrarii
            cstmtProduse.setString(3, obj._nume);
            cstmtProduse.setString(4, obj._supr);
            cstmtProduse.setString(5, obj._suprImp);
            cstmtProduse.setString(6, obj._suprNimp);
            cstmtProduse.setString(7, obj._norma);
            cstmtProduse.setString(8, obj._normaRed);
            cstmtProduse.setString(9, obj._venit);
            // efectuarea apelului
            cstmtProduse.execute();

            return establishResults(cstmtProduse, errMsg);
        } catch (Throwable e) {
            return establishResults(e.toString(), 4, errMsg);
        }
    } // insertProduse(Produse obj)

} // class DbAccessImpl
