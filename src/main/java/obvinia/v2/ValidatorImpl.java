/*
 * Drives validation of a D204 declaration. It registers the allowed tags, their ordering rules and
 * the namespace with the base validator, then reacts to each start and end tag. At a start tag it
 * resets the matching model object, checks its attributes and, when database writing is on,
 * inserts the record through DbAccessImpl. At an end tag it runs that object's aggregation and
 * counts the closed tag. The model objects are created once and reused for later documents, and
 * finalizareDocument copies D204 values into the Info record unless a database object exists.
 */
package obvinia.v2;

import dec.DECDbAccessRoot;
import dec.DECTag;
import dec.DECValidatorRoot;
import dec.Info;

public class ValidatorImpl extends DECValidatorRoot {

    final static String DEC_NAMESPACE = "mfp:anaf:dgti:d204:declaratie:v3";

    // id ale tagurilor
    final static int ID_D204 = 0;
    /**
     * These ids are the values given to DECTag and to the precedence helpers, and the cases
     * matched in validareStartTag and validareEndTag.
     */
    final static int ID_ACTIVITATE = 1;
    final static int ID_ASOCIAT = 2;
    final static int ID_ANEXA = 3;
    final static int ID_PRODUSE = 4;

    // vectorul specializat taguri din declaratie
    private static DECTag[] _taguri = {
            new DECTag("d204",        ID_D204,        1,  1, true),
            new DECTag("activitate",  ID_ACTIVITATE,  1,  1, true),
            new DECTag("asociat",     ID_ASOCIAT,     1, -1, false),
            new DECTag("anexa",       ID_ANEXA,       0, -1, true),
            new DECTag("produse",     ID_PRODUSE,     1, -1, false),
    };

    /**
     * Ordering rules built by base-class helpers from pairs of tag ids; the constructor passes
     * them to init together with _taguri.
     */
    private static long[] _tabelPrecedenta = {
            start(ID_D204),
            startStart(ID_ACTIVITATE, ID_D204),
            startStart(ID_ASOCIAT, ID_ACTIVITATE),
            startEnd(ID_ASOCIAT, ID_ASOCIAT),
            startEnd(ID_ANEXA, ID_ACTIVITATE),
            startEnd(ID_ANEXA, ID_ANEXA),
            startStart(ID_PRODUSE, ID_ANEXA),
            startEnd(ID_PRODUSE, ID_PRODUSE),

            endEnd(ID_D204, ID_ACTIVITATE),
            endEnd(ID_D204, ID_ANEXA),
            endEnd(ID_ACTIVITATE, ID_ASOCIAT),
            endStart(ID_ASOCIAT, ID_ASOCIAT),
            endEnd(ID_ANEXA, ID_PRODUSE),
            endStart(ID_PRODUSE, ID_PRODUSE),
    };

    // obiectul care gestioneaza operatiile cu baza de date
    private DbAccessImpl _dbObj = null;

    /*
     *  modelul propriu-zis
     */
    D204 _d204 = null;
    /**
     * activitate has no object of its own: its attributes are checked into the second tag slot of
     * _d204.
     */
    Asociat _asociat = null;
    Anexa _anexa = null;
    Produse _produse = null;

    // variabile proprietati
    int _cntAsociat;
    /**
     * _cntAsociat and _cntAnexa restart at each d204 start and _cntProduse at each anexa start;
     * each one is incremented at the matching end tag, after aggregation has run.
     */
    int _cntAnexa;
    int _cntProduse;
    /**
     * Set to false at the d204 start and to true at any anexa start.
     */
    boolean _existsAnexa;

    /**
     * Constructorul
     */
    public ValidatorImpl() {
        init(_taguri, _tabelPrecedenta, DEC_NAMESPACE);
    }

    /**
     * Initializeaza documentul
     */
    public void initializareDocument() {
        // Only the first call builds the objects. Produse gets Anexa as its parent, so its
        // aggregation reaches D204 through _parent._parent. Later documents reuse the objects and
        // only refresh their environment parameters.
        if (_d204 == null) {
            _d204 = new D204(this, null);
            _asociat = new Asociat(this, _d204);
            _anexa = new Anexa(this, _d204);
            _produse = new Produse(this, _anexa);
        } else {
            _d204.setParams();
            _asociat.setParams();
            _anexa.setParams();
            _produse.setParams();
        }
    } // initializareDocument()

    /**
     * Incheie validarea documentului
     *
     * @param info informatia despre declaratie
     */
    public void finalizareDocument(Info info) {
        // Once getDbAccess has created the database object, Info is not filled here.
        if (_dbObj != null)
            return;

        // formuleaza 'perioada'
        info._tipPerioada = "L";
        // The period is monthly: both the month and the period field come from the luna attribute.
        info._luna = adjustString(_d204._luna);
        info._perioada = adjustString(_d204._luna);
        info._an = adjustString(_d204._an);

        // Any nonzero flag stops after the period fields; validareStartTag turns 1 into 2 at the
        // d204 start, which still stops here.
        if (_extractValuesFlag != 0)
            return;

        // extrage informatiile suplimentare
        info._rec = adjustString(_d204._d_rec);
        info._sumaControl = adjustString(_d204._totalPlata_A);
        info._cif = adjustString(_d204._cif);
        info._adresa = adjustString(_d204._adresa);
        info._telefon= adjustString(_d204._telefon);
        info._fax = adjustString(_d204._fax);
        info._mail = adjustString(_d204._email);
        info._denumire = adjustString(_d204._nume);

        // valorile adaugate
        info.setValue("den_r", adjustString(_d204._den_r));
        info.setValue("cif_r", adjustString(_d204._cif_r));
        info.setValue("adresa_r", adjustString(_d204._adresa_r));
        info.setValue("telefon_r", adjustString(_d204._telefon_r));
        info.setValue("fax_r", adjustString(_d204._fax_r));
        info.setValue("email_r", adjustString(_d204._email_r));
        info.setValue("categ_venit", adjustString(_d204._categ_venit));
        info.setValue("forma_org", adjustString(_d204._forma_org));
        info.setValue("modif_exerc", adjustString(_d204._modif_exerc));
        info.setValue("det_ven_net", adjustString(_d204._det_ven_net));
        info.setValue("nr_asoc", adjustString(_d204._nr_asoc));
        info.setValue("CAEN", adjustString(_d204._CAEN));
        info.setValue("judet", adjustString(_d204._judet));
        info.setValue("localitate", adjustString(_d204._localitate));
        info.setValue("sector", adjustString(_d204._sector));
        info.setValue("sediu", adjustString(_d204._sediu));
        info.setValue("nr_contr", adjustString(_d204._nr_contr));
        info.setValue("data_contr", adjustString(_d204._data_contr));
        info.setValue("nr_doc", adjustString(_d204._nr_doc));
        info.setValue("data_doc", adjustString(_d204._data_doc));
        info.setValue("data_I", adjustString(_d204._data_I));
        info.setValue("data_F", adjustString(_d204._data_F));
        info.setValue("venit3", adjustString(_d204._venit3));
        info.setValue("chelt3", adjustString(_d204._chelt3));
        info.setValue("net3", adjustString(_d204._net3));
        info.setValue("pierd3", adjustString(_d204._pierd3));

    } // finalizareDocument()

    /**
     * Returneaza referinta la obiectul de acces la baza de date
     */
    protected DECDbAccessRoot getDbAccess() {
        // Each call replaces _dbObj with a new instance. validareStartTag inserts through it when
        // _writeDB is set, and endDeclaratie needs it to exist.
        _dbObj = new DbAccessImpl();
        return _dbObj;
    }

    /**
     * Functia care trebuie sa valideaza inregistrarea la intalnirea inceputului de tag
     * @param tag id-ul tagului
     */
    public int validareStartTag(int tag) {
        switch (tag) {
            case ID_D204:
                _existsAnexa = false;
                _cntAsociat = 0;
                _cntAnexa = 0;

                // A d204 start begins a new document in the shared object, so it is cleared before
                // its first tag slot is checked.
                _d204.initialization();
                _d204.checkTag(D204.ID_INT_D204);
                if (_extractValuesFlag == 1)
                    _extractValuesFlag = 2;

                break;

            case ID_ACTIVITATE:
                // document
                _d204.checkTag(D204.ID_INT_ACTIVITATE);
                // The D204 record is inserted only here, after activitate, because the object
                // holds attributes from both the d204 and activitate tags. activitate is checked
                // without clearing, so the d204 values stay.
                if (_writeDB)
                    _dbObj.insertD204(_d204);

                break;

            case ID_ASOCIAT:
                // activitate
                _asociat.initialization();
                _asociat.checkTag(Asociat.ID_INT_ASOCIAT);
                if (_writeDB)
                    _dbObj.insertAsociat(_asociat);

                break;

            case ID_ANEXA:
                // document
                _existsAnexa = true;
                // The product count restarts for each anexa, so it counts only the products of the
                // current anexa.
                _cntProduse = 0;

                _anexa.initialization();
                _anexa.checkTag(Anexa.ID_INT_ANEXA);
                if (_writeDB)
                    _dbObj.insertAnexa(_anexa);

                break;

            case ID_PRODUSE:
                // Each produse reuses the one Produse object: it is cleared, checked and inserted
                // at once, before a later produse overwrites it.
                _produse.initialization();
                _produse.checkTag(Produse.ID_INT_PRODUSE);
                if (_writeDB)
                    _dbObj.insertProduse(_produse);

                break;
        } // switch()

        // Returns 0 for every tag, including ids that no case matches.
        return 0;
    } // validareStartTag()

    /**
     * Functia care la intalnirea inchiderii de tag
     *
     * @param tag id-ul tagului
     */
    public int validareEndTag(int tag) {
        switch (tag) {
            case ID_D204:
                _d204.aggregation(D204.ID_INT_D204);
                break;

            case ID_ACTIVITATE:
                _d204.aggregation(D204.ID_INT_ACTIVITATE);
                break;

            case ID_ASOCIAT:
                _asociat.aggregation(Asociat.ID_INT_ASOCIAT);
                // Counters move after aggregation, so while an aggregation call runs, the count
                // excludes the tag being closed.
                _cntAsociat++;
                break;

            case ID_ANEXA:
                _anexa.aggregation(Anexa.ID_INT_ANEXA);
                _cntAnexa++;
                break;

            case ID_PRODUSE:
                // Produse aggregation also adds this product's suprNimp to the running total on
                // the D204 object.
                _produse.aggregation(Produse.ID_INT_PRODUSE);
                _cntProduse++;
                break;
        } // switch()

        return 0;
    } // validareEndTag(int tag)

    /**
     * Functie apelata dupa incheierea fisierului
     *
     * @param id_pair indexul documentului
     */
    protected void endDeclaratie(int id_pair) {
        // getDbAccess must have run first; otherwise _dbObj is null.
        _dbObj.endDeclaratie(id_pair);
    } // endDeclaratie(int id_pair)

} // class ValidatorImpl
