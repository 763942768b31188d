/*
 * Validates a declaration 204 XML document tag by tag. The base validator calls validareStartTag
 * and validareEndTag with the tag ids registered in the constructor. Each call hands attribute
 * checks and aggregation to one Declaratie204 object or to a reused pool of Asociat objects
 * indexed by _cntAsociat. initializareDocument must run before each document to allocate or
 * refresh that pool. When declaratie204 ends, the data is written through DbAccessImpl if _writeDB
 * is set; with no database access object, finalizareDocument copies the values into an Info
 * summary.
 */
package obvinia.v0;

import dec.DECDbAccessRoot;
import dec.DECTag;
import dec.DECValidatorRoot;
import dec.Info;

/**
 * DEC Validator - declaratia 204 ("v0")
 *
 */
public class ValidatorImpl extends DECValidatorRoot
{
	/* constante */
	final static String DEC_NAMESPACE = "mfp:anaf:dgti:d204:declaratie:v1";

	/**
	 * Tag ids are shared by _taguri, the precedence table and the switch cases below, so each must
	 * stay distinct.
	 */
	final static int ID_DECLARATIE204 = 0;
	final static int ID_ACTIVITATE = 1;
	final static int ID_ASOCIAT = 2;

	/**
	 * Caps the asociat tag definition and sizes the Asociat pool allocated in
	 * initializareDocument, so both limits agree.
	 */
	final static int MAX_OCC_ASOCIAT = 100;

	/* definitia tagurilor specifice declaratiei */
	private static DECTag[] _taguri = {
		new DECTag("declaratie204", ID_DECLARATIE204, 1, 1, true),
		new DECTag("activitate", ID_ACTIVITATE, 1, 1, true),
		new DECTag("asociat", ID_ASOCIAT, 1, MAX_OCC_ASOCIAT, false)
	};

	/* tabel pentru testul de precedenta S.S,S.E,E.E */
	private static long[] _tabelPrecedenta = { 
		start(ID_DECLARATIE204), 
		startStart(ID_ACTIVITATE, ID_DECLARATIE204),
		startStart(ID_ASOCIAT, ID_ACTIVITATE),
		startEnd(ID_ASOCIAT, ID_ASOCIAT),
		endEnd(ID_DECLARATIE204, ID_ACTIVITATE),
		endEnd(ID_ACTIVITATE, ID_ASOCIAT),
		endStart(ID_ASOCIAT, ID_ASOCIAT) 
	};

	/* access cu baza de date */
	private DbAccessImpl _dbObj = null;
	/* datele documentului, plus listele corespondente ("componentelor")  */
	Declaratie204 _declaratie204 = null;
	/**
	 * _cntAsociat is reset at each activitate start and advanced at each asociat end tag. It is
	 * both the slot for the next asociat and the array length used in finalizareDocument.
	 */
	Asociat _asociat[] = null; int _cntAsociat;
	

	/**
	 * Constructor.
	 */
	public ValidatorImpl() { 
		super();
		// Registers the tag definitions, precedence rules and expected namespace with the base
		// validator before any document is parsed.
		init(_taguri, _tabelPrecedenta, DEC_NAMESPACE); 
	}
	
	/**
	 * Initializari asociate documentului. Se executa pentru fiecare document.
	 */
	public void initializareDocument() {
		// Objects are allocated for the first document only and reused afterwards; later documents
		// just refresh their parameters through setParams.
		if (_declaratie204 == null) {
			/* se instantiaza obiectele la prima cerere de alocare (obiectele nu se vor sterge) */
			_declaratie204 = new Declaratie204(this, null);
			_asociat = new Asociat[MAX_OCC_ASOCIAT];
			for (int i = 0; i < MAX_OCC_ASOCIAT; i++) {
				// Every Asociat gets _declaratie204 as parent, which its aggregation uses to add
				// totals and check that ids are unique.
				_asociat[i] = new Asociat(this, _declaratie204);
			}
		}
		else {
			/* se apeleaza "setParams" pentru toate obiectele alocate */
			_declaratie204.setParams();
			for (int i = 0; i < MAX_OCC_ASOCIAT; i++)
				_asociat[i].setParams();
		}
	}

	/**
	 * Actiuni suplimentare pentru finalizarea unui document.
	 */
	public void finalizareDocument(Info info) {
		/* nu se fac atribuiri daca exista access cu baza de date */
		if (_dbObj != null)
			return;

		// The period is reported as monthly, so both _luna and _perioada take the month value.
		info._tipPerioada = "L";
		info._luna = adjustString(_declaratie204._luna);
		info._perioada = adjustString(_declaratie204._luna);
		info._an = adjustString(_declaratie204._an);

		/* daca nu sunt necesare detaliile pentru documentul curent, se termina */
		if (_extractValuesFlag != 0)
			return;

		// Details are filled only while _extractValuesFlag is 0; any other value, including the 2
		// that validareStartTag sets from 1, returns above.
		info._rec = adjustString(_declaratie204._d_rec);
		info._numeDeclar = adjustString(_declaratie204._nume_declar);
		info._prenumeDeclar = adjustString(_declaratie204._prenume_declar);
		info._functieDeclar = adjustString(_declaratie204._functie_declar);
		info._sumaControl = adjustString(_declaratie204._totalPlata_A);

		info._cif = adjustString(_declaratie204._cif);
		info._adresa = adjustString(_declaratie204._adresa);
		info._telefon = adjustString(_declaratie204._telefon);
		info._fax = adjustString(_declaratie204._fax);
		info._mail = adjustString(_declaratie204._email);

		info._denumire = adjustString(_declaratie204._nume);

		info.setValue("den_r", adjustString(_declaratie204._den_r));
		info.setValue("cif_r", adjustString(_declaratie204._cif_r));

		info.setValue("adresa_r", adjustString(_declaratie204._adresa_r));
		info.setValue("telefon_r", adjustString(_declaratie204._telefon_r));
		info.setValue("fax_r", adjustString(_declaratie204._fax_r));
		info.setValue("email_r", adjustString(_declaratie204._email_r));

		info.setValue("categ_venit", adjustString(_declaratie204._categ_venit));
		info.setValue("forma_org", adjustString(_declaratie204._forma_org));
		info.setValue("nr_asoc", adjustString(_declaratie204._nr_asoc));

		info.setValue("CAEN", adjustString(_declaratie204._CAEN));

		info.setValue("judet", adjustString(_declaratie204._judet));
		info.setValue("localitate", adjustString(_declaratie204._localitate));
		info.setValue("sector", adjustString(_declaratie204._sector));
		info.setValue("sediu", adjustString(_declaratie204._sediu));

		info.setValue("nr_contr", adjustString(_declaratie204._nr_contr));
		info.setValue("data_contr", adjustString(_declaratie204._data_contr));
		info.setValue("nr_doc", adjustString(_declaratie204._nr_doc));
		info.setValue("data_doc", adjustString(_declaratie204._data_doc));

		info.setValue("data_I", adjustString(_declaratie204._data_I));
		info.setValue("data_F", adjustString(_declaratie204._data_F));
		info.setValue("venit3", adjustString(_declaratie204._venit3));
		info.setValue("chelt3", adjustString(_declaratie204._chelt3));
		info.setValue("net3", adjustString(_declaratie204._net3));
		info.setValue("pierd3", adjustString(_declaratie204._pierd3));

		info.setValue("plata_V", adjustString(_declaratie204._plata_V));

		// The arrays are sized by _cntAsociat, not MAX_OCC_ASOCIAT, so only the current document's
		// asociat entries are exported and stale pool slots are ignored. With 3 asociat elements,
		// each array has length 3.
		String idasoc[] = new String[_cntAsociat];
		String numed[] = new String[_cntAsociat];
		String cifd[] = new String[_cntAsociat];
		String domd[] = new String[_cntAsociat];
		String cotad[] = new String[_cntAsociat];
		String venitd[] = new String[_cntAsociat];
		String pierdd[] = new String[_cntAsociat];
		String platad[] = new String[_cntAsociat];

		for (int i = 0; i < _cntAsociat; i++) {
			idasoc[i] = adjustString(_asociat[i]._id_asociat);
			numed[i] = adjustString(_asociat[i]._nume_d);
			cifd[i] = adjustString(_asociat[i]._cif_d);
			domd[i] = adjustString(_asociat[i]._dom_d);
			cotad[i] = adjustString(_asociat[i]._cota_d);
			venitd[i] = adjustString(_asociat[i]._venit_d);
			pierdd[i] = adjustString(_asociat[i]._pierd_d);
			platad[i] = adjustString(_asociat[i]._plata_d);
		}

		info.setValue("id_asociat", idasoc);
		info.setValue("nume_d", numed);
		info.setValue("cif_d", cifd);
		info.setValue("dom_d", domd);
		info.setValue("cota_d", cotad);
		info.setValue("venit_d", venitd);
		info.setValue("pierd_d", pierdd);
		info.setValue("plata_d", platad);
	}


	/**
	 * Metoda apelata pentru a obtine instanta de access cu baza de date; suprascrie metoda din
	 * {@link DECValidatorRoot}.
	 */
	protected DECDbAccessRoot getDbAccess() {
		// Creates a new DbAccessImpl on each call and keeps it in _dbObj; once that field is set,
		// finalizareDocument skips filling Info.
		_dbObj = new DbAccessImpl();
		return _dbObj;
	}


	/****************************************
	 * COD SPECIFIC DECLARATIEI *
	 ****************************************/


	public int validareStartTag(int id_tag) {
		switch (id_tag) {
		case ID_DECLARATIE204:  // declaratie204
			// Clearing the fields before checkTag keeps values from the previous document out of
			// the reused object.
			_declaratie204.initialization();
			_declaratie204.checkTag(Declaratie204.ID_INT_DECLARATIE204);
			if (_extractValuesFlag == 1) 
				_extractValuesFlag = 2;
			break;

		case ID_ACTIVITATE:  // activitate
			// Restarts the asociat count at each activitate so slots are filled from index 0.
			_cntAsociat = 0;
			_declaratie204.checkTag(Declaratie204.ID_INT_ACTIVITATE);
			break;

		case ID_ASOCIAT:  // asociat
			// The slot comes from _cntAsociat, which advances only at the matching end tag, so the
			// start and end of one asociat use the same object.
			_asociat[_cntAsociat].initialization();
			_asociat[_cntAsociat].checkTag(Asociat.ID_INT_ASOCIAT);
			break;
		}
		return 0;
	}

	public int validareEndTag(int id_tag) {
		switch (id_tag) {
		case ID_DECLARATIE204: 
			// Declaration-level aggregation runs at its own end tag, after the nested asociat
			// aggregations have added their cota, venit and pierdere into _declaratie204.
			_declaratie204.aggregation(Declaratie204.ID_INT_DECLARATIE204);
			if (_writeDB) {  // insereaza date in baza de date
				// The declaration row is inserted first, then one row per asociat in index order;
				// _writeDB is read again before each asociat insert.
				_dbObj.insertDeclaratie204(_declaratie204);	
				
				for (int i = 0; i < _cntAsociat; i++) {
					if (_writeDB) {
						_dbObj.insertAsociat(_asociat[i]);
					}
				}
			}
			break;

		case ID_ACTIVITATE: 
			_declaratie204.aggregation(Declaratie204.ID_INT_ACTIVITATE);  // cap. "activitate" agregare
			break;

		case ID_ASOCIAT: 
			_asociat[_cntAsociat].aggregation(Asociat.ID_INT_ASOCIAT);  // cap. "asociat" agregare
			// Advancing after aggregation gives the next asociat start tag a fresh slot; with two
			// asociat elements the count ends at 2.
			_cntAsociat++;
			break;
		}
		return 0;
	}
	protected void endDeclaratie(int errorCount) {
		// Passes the document's error count on to the database access object.
		_dbObj.endDeclaratie(errorCount);
	}
}
