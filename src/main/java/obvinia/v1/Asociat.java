/*
 * Holds and checks the attributes of one asociat element. checkTag reads each attribute in a fixed
 * order through the shared validator. aggregation then folds the values into the parent
 * Declaratie204 and cross-checks them against its totals. initialization clears everything so the
 * object can be reused.
 */
package obvinia.v1;

import dec.DECConst;

public class Asociat  extends DataObjectRoot 
{		
	final public static int TAG_COUNT = 1;
	final public static int ID_INT_ASOCIAT = 0;


	String _id_asociat; long _id_asociat_f; boolean _id_asociat_ok;
	String _nume_d; boolean _nume_d_ok;
	String _cif_d; boolean _cif_d_ok;
	String _dom_d; boolean _dom_d_ok;
	String _cota_d; double _cota_d_f; boolean _cota_d_ok;
	String _venit_d; long _venit_d_f; boolean _venit_d_ok;
	String _pierd_d; long _pierd_d_f; boolean _pierd_d_ok;


	public Asociat(ValidatorImpl v,DataObjectRoot parent) {
		super(v, parent, TAG_COUNT );
	}
		
	public void checkTag(int id_tag) {

		this.startValidation(id_tag);
		// The parsed number and the success flag are copied right after each call, because the
		// next nextAttribute call overwrites _integerValue, _realValue and _attributeOK.
		_id_asociat = _validator.nextAttributeInInterval(DECConst.LONG_0, DECConst.LONG_5, "id_asociat", 0, 1, 1);
		_id_asociat_f = _validator._integerValue;
		_id_asociat_ok = _validator._attributeOK;
		_nume_d = _validator.nextAttribute("nume_d", 75, 4, 1); _nume_d_ok = _validator._attributeOK;
		_cif_d = _validator.nextAttributeAsNif("cif_d", 1); _cif_d_ok = _validator._attributeOK;
		_dom_d = _validator.nextAttribute("dom_d", 200, 4, 0); _dom_d_ok = _validator._attributeOK;
		_cota_d = _validator.nextAttributeDblPattern(0.0, 100.0, 3, 2, "cota_d", 1);
		_cota_d_f = _validator._realValue;
		_cota_d_ok = _validator._attributeOK;
		_venit_d = _validator.nextAttributeInInterval(DECConst.LONG_0, DECConst.LONG_15, "venit_d", 0, 1, 1);
		_venit_d_f = _validator._integerValue;
		_venit_d_ok = _validator._attributeOK;
		_pierd_d = _validator.nextAttributeInInterval(DECConst.LONG_0, DECConst.LONG_15, "pierd_d", 0, 1, 1);
		_pierd_d_f = _validator._integerValue;
		_pierd_d_ok = _validator._attributeOK;

		
		// Stores the finished attribute list in slot id_tag, where the next startValidation of
		// this object reads it.
		this.endValidation(id_tag);
	}

	/* tag <asociat> -- cod agregari */
	public void aggregation(int id_tag) {

		Declaratie204 declaratie204 = (Declaratie204)_parent;
		String asocIdUnic = Long.toString(_id_asociat_f);
		// Cota is summed in hundredths, so a cota of 25.5 adds 2550.
		declaratie204._agregareCota += Math.round(_cota_d_f*100);
		declaratie204._agregareVenit += _venit_d_f;
		declaratie204._agregarePierdere += _pierd_d_f;

		// A repeated id_asociat within the same declaration reports R52; only the first occurrence
		// is recorded.
		if (declaratie204._idAsocUnic.contains(asocIdUnic))
			_validator.addError(1, "R52", "",
					"id_asociat: " + asocIdUnic + " nu este unic");
		else
			declaratie204._idAsocUnic.add(asocIdUnic);

		// The cast truncates the product before the integer division. For example, cota 25.5 with
		// net3 10001 gives 255025 / 100 = 2550, so venit 2549 to 2551 passes and 2552 reports
		// R57.2.
		long db57 = (long)(_cota_d_f * declaratie204._net3_f) / 100;
		if (Math.abs(_venit_d_f - db57) > 1) {
			_validator.addError(1, "R57.2", "",
					_validator.fillParams("diferenta dintre venitul net estimat distribuit (@0@) si venitul net distribuit calculat (@1@) depaseste marja +-1",
							new Object[] { _venit_d, Long.toString(db57) }), 0);
		}

		// Applies the same ±1 check to the loss, against the parent's pierd3, and reports R58.2.
		long db58 = (long)(_cota_d_f * declaratie204._pierd3_f) / 100;
		if (Math.abs(_pierd_d_f - db58) > 1) {
			_validator.addError(1, "R58.2", "",
					_validator.fillParams("diferenta dintre pierderea distribuita (@0@) si pierderea fiscala calculata (@1@) depaseste marja +-1",
							new Object[] { _pierd_d, Long.toString(db58) }), 0);
		}

	}
	
	/* tag <asociat> -- cod initializare atribute */
	public void initialization() {
		// Resets every string to null, every number to 0 and every flag to false before a reused
		// object reads a new element.
		_id_asociat = null; _id_asociat_f = 0; _id_asociat_ok = false;
		_nume_d = null; _nume_d_ok = false;
		_cif_d = null; _cif_d_ok = false;
		_dom_d = null; _dom_d_ok = false;
		_cota_d = null; _cota_d_f = 0; _cota_d_ok = false;
		_venit_d = null; _venit_d_f = 0; _venit_d_ok = false;
		_pierd_d = null; _pierd_d_f = 0; _pierd_d_ok = false;
	}
	

}
