/*
 * Drives validation of the declaratie204 format by mapping its element ids to data objects. The
 * base class is set up with the three tag definitions, their allowed order and the namespace, then
 * calls validareStartTag and validareEndTag per element. Start tags read attributes into a single
 * reused Declaratie204 or into the next preallocated Asociat slot, with _cntAsociat counting the
 * asociat elements. End tags run the cross-field checks and, when database writing is on, insert
 * the declaration followed by its asociat rows. finalizareDocument copies the collected values
 * into an Info object.
 */
package obvinia.v1;

import obvinia.Parameters;

import dec.DECDbAccessRoot;
import dec.DECTag;
import dec.DECValidatorRoot;
import dec.Info;

import java.util.Arrays;

public class ValidatorImpl extends DECValidatorRoot {
	static final String DEC_NAMESPACE = "mfp:anaf:dgti:d204:declaratie:v2";
	static final int ID_DECLARATIE204 = 0;
	static final int ID_ACTIVITATE = 1;
	static final int ID_ASOCIAT = 2;
	static final int MAX_OCC_ASOCIAT = 100;
	/**
	 * Each entry gives the tag name, its id and what appear to be minimum and maximum occurrences;
	 * asociat allows up to MAX_OCC_ASOCIAT elements, which is also the size of the _asociat array.
	 */
	private static DECTag _taguri[] = {
		new DECTag("declaratie204",ID_DECLARATIE204,1,1,true),
		new DECTag("activitate",ID_ACTIVITATE,1,1,true),
		new DECTag("asociat",ID_ASOCIAT,1,MAX_OCC_ASOCIAT,false)
	};
	/**
	 * Allowed transitions between start and end tags: declaratie204 contains activitate, which
	 * contains one or more asociat elements that follow each other.
	 */
	private static long _tabelPrecedenta[] = {
		start(ID_DECLARATIE204), // start declaratie204
		startStart(ID_ACTIVITATE,ID_DECLARATIE204),
		startStart(ID_ASOCIAT,ID_ACTIVITATE),
		startEnd(ID_ASOCIAT,ID_ASOCIAT),
		endEnd(ID_DECLARATIE204, ID_ACTIVITATE),
		endEnd(ID_ACTIVITATE,ID_ASOCIAT),
		endStart(ID_ASOCIAT,ID_ASOCIAT)
	};
	/**
	 * Set only by getDbAccess; finalizareDocument returns early whenever it is set.
	 */
	private DbAccessImpl _dbObj = null;
	Declaratie204 _declaratie204 = null;
	/**
	 * Preallocated once with MAX_OCC_ASOCIAT entries and reused; the slot for each new asociat
	 * element is indexed by _cntAsociat.
	 */
	Asociat _asociat[] = null;
	/**
	 * Reset when activitate starts and raised after each asociat end tag, so it is both the next
	 * free slot and the number of filled ones.
	 */
	int _cntAsociat;

	public ValidatorImpl() {
		init(_taguri,_tabelPrecedenta,DEC_NAMESPACE);
	}
	public void initializareDocument() {
		// The first call builds the root object and all asociat slots; later calls keep them and
		// only reload their parameters.
		if(_declaratie204==null) {
			_declaratie204 = new Declaratie204(this,null);
			_asociat = new Asociat[MAX_OCC_ASOCIAT];
			for(int iAsoc=0 ; iAsoc<MAX_OCC_ASOCIAT ; iAsoc++)
				_asociat[iAsoc] = new Asociat(this,_declaratie204);
		}
		else {
			// se copiaza numai parametrii
			_declaratie204.setParams();
			for(int iAsoc=0 ; iAsoc<MAX_OCC_ASOCIAT ; iAsoc++)
				_asociat[iAsoc].setParams();
		}
	}
	public void finalizareDocument(Info info) {
		Parameters.Nomen nomen = new Parameters.Nomen();

		// When a database access object was created, no values are copied into info.
		if(_dbObj!=null) {
			return;
		}
		// The period type is fixed to "L", and luna serves as both the month and the period.
		info._tipPerioada = "L";
		info._luna = adjustString(_declaratie204._luna);
		info._perioada = adjustString(_declaratie204._luna);
		info._an = adjustString(_declaratie204._an);
		// In extraction mode only the period fields are filled, matching the early stop in
		// Declaratie204.checkTag.
		if(_extractValuesFlag!=0) {
			return;
		}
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
		info.setValue("den_r",adjustString(_declaratie204._den_r));
		info.setValue("cif_r",adjustString(_declaratie204._cif_r));
		info.setValue("adresa_r",adjustString(_declaratie204._adresa_r));
		info.setValue("telefon_r",adjustString(_declaratie204._telefon_r));
		info.setValue("fax_r",adjustString(_declaratie204._fax_r));
		info.setValue("email_r",adjustString(_declaratie204._email_r));
		String name;
		// Arrays.binarySearch needs _categVenits sorted in the order Nomen compares by; a found
		// code gives "code - name", otherwise the code alone.
		nomen._code = (int)_declaratie204._categ_venit_f;
		int pos = Arrays.binarySearch(_declaratie204._params._categVenits, nomen);
		if(pos<0)
			name = Long.toString(_declaratie204._categ_venit_f);
		else
			name = Long.toString(_declaratie204._categ_venit_f) + " - "+
				_declaratie204._params._categVenits[pos]._name;
		info.setValue("categ_venit",adjustString(name));
		info.setValue("forma_org",adjustString(_declaratie204._forma_org));
		info.setValue("nr_asoc",adjustString(_declaratie204._nr_asoc));
		info.setValue("CAEN",adjustString(_declaratie204._CAEN));
		info.setValue("judet",adjustString(_declaratie204._judet));
		info.setValue("localitate",adjustString(_declaratie204._localitate));
		info.setValue("sector",adjustString(_declaratie204._sector));
		info.setValue("sediu",adjustString(_declaratie204._sediu));
		info.setValue("nr_contr",adjustString(_declaratie204._nr_contr));
		info.setValue("data_contr",adjustString(_declaratie204._data_contr));
		info.setValue("nr_doc",adjustString(_declaratie204._nr_doc));
		info.setValue("data_doc",adjustString(_declaratie204._data_doc));
		info.setValue("data_I",adjustString(_declaratie204._data_I));
		info.setValue("data_F",adjustString(_declaratie204._data_F));
		info.setValue("venit3",adjustString(_declaratie204._venit3));
		info.setValue("chelt3",adjustString(_declaratie204._chelt3));
		info.setValue("net3",adjustString(_declaratie204._net3));
		info.setValue("pierd3",adjustString(_declaratie204._pierd3));
		// atributele repetitive pot fi stocate sub forma de vector
		// accesul la valori se face dupa nume
		String id_asociat[] = new String[_cntAsociat];
		// The arrays are sized by _cntAsociat, so only filled slots are copied even though
		// MAX_OCC_ASOCIAT slots exist.
		String nume_d[] = new String[_cntAsociat];
		String cif_d[] = new String[_cntAsociat];
		String dom_d[] = new String[_cntAsociat];
		String cota_d[] = new String[_cntAsociat];
		String venit_d[] = new String[_cntAsociat];
		String pierd_d[] = new String[_cntAsociat];
		for(int iAsoc=0 ; iAsoc<_cntAsociat ; iAsoc++) {
			id_asociat[iAsoc] = adjustString(_asociat[iAsoc]._id_asociat);
			nume_d[iAsoc] = adjustString(_asociat[iAsoc]._nume_d);
			cif_d[iAsoc] = adjustString(_asociat[iAsoc]._cif_d);
			dom_d[iAsoc] = adjustString(_asociat[iAsoc]._dom_d);
			cota_d[iAsoc] = adjustString(_asociat[iAsoc]._cota_d);
			venit_d[iAsoc] = adjustString(_asociat[iAsoc]._venit_d);
			pierd_d[iAsoc] = adjustString(_asociat[iAsoc]._pierd_d);
		}
		info.setValue("id_asociat",id_asociat);
		info.setValue("nume_d",nume_d);
		info.setValue("cif_d",cif_d);
		info.setValue("dom_d",dom_d);
		info.setValue("cota_d",cota_d);
		info.setValue("venit_d",venit_d);
		info.setValue("pierd_d",pierd_d);
	}
	protected DECDbAccessRoot getDbAccess() {
		// Each call creates a new access object and keeps it in _dbObj for the inserts and for
		// endDeclaratie.
		_dbObj = new DbAccessImpl();
		return _dbObj;
	}
	public int validareStartTag(int idElem) {
		switch(idElem) {
			case ID_DECLARATIE204:
				// Resetting before reading clears both the attribute fields and the aggregate
				// totals of the previous document.
				_declaratie204.initialization();
				_declaratie204.checkTag(ID_DECLARATIE204);
				// After the declaratie204 start tag in extraction mode, the flag moves from 1 to
				// 2.
				if(_extractValuesFlag==1) 
					_extractValuesFlag=2;
				break;
			case ID_ACTIVITATE:
				// The asociat count restarts at each activitate so that the R29 check and the
				// asociat slots begin at zero.
				_cntAsociat = 0;
				_declaratie204.checkTag(ID_ACTIVITATE);
				break;
			case ID_ASOCIAT:
				// The slot at _cntAsociat is cleared and filled; the count only advances at the
				// matching end tag.
				_asociat[_cntAsociat].initialization();
				_asociat[_cntAsociat].checkTag(Asociat.ID_INT_ASOCIAT);
				break;
		}
		return 0;
	}
	public int validareEndTag(int idElem) {
		switch(idElem) {
			case ID_DECLARATIE204:
				// The control-sum rule runs before the inserts; the rows are inserted whether or
				// not it adds errors.
				_declaratie204.aggregation(ID_DECLARATIE204);
				if(_writeDB)
					_dbObj.insertDeclaratie204(_declaratie204);
				for(int iAsoc=0 ; iAsoc<_cntAsociat ; iAsoc++)
					if(_writeDB)
						_dbObj.insertAsociat(_asociat[iAsoc]);
				break;
			case ID_ACTIVITATE:
				_declaratie204.aggregation(ID_ACTIVITATE);
				break;
			case ID_ASOCIAT:
				_asociat[_cntAsociat].aggregation(Asociat.ID_INT_ASOCIAT);
				// Incrementing after the aggregation keeps _cntAsociat pointing at the current
				// slot during the checks.
				_cntAsociat++;
				break;
		}
		return 0; // validation OK
	}
	/**
	 * OVERRIDE - se finalizeaza declaratia
	 * @param declarationID identificativul declaratiei in baza de date.
	 */
	protected void endDeclaratie(int declarationID) {
		// Relies on _dbObj having been set by getDbAccess.
		_dbObj.endDeclaratie(declarationID);
	}
}
