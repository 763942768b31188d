/*
 * Validates one associate entry. checkTag reads its name, identifier, address, share, distributed
 * income and distributed loss from the shared validator, and keeps for each the raw text, the
 * parsed value and the validator's ok flag. aggregation then adds the share, income and loss to
 * the parent D204 totals. It also checks that the income and loss match the share applied to the
 * parent's net income and net loss.
 */
package obvinia.v2;

import dec.DECConst;

public class Asociat extends DataObjectRoot {

    public static final int TAG_COUNT = 1;

    public static final int ID_INT_ASOCIAT = 0;

    public Asociat(ValidatorImpl validator, DataObjectRoot root) {
        super(validator, root, TAG_COUNT);
    }

    String _nume_d;
    boolean _nume_d_ok;
    String _cif_d;
    boolean _cif_d_ok;
    String _dom_d;
    boolean _dom_d_ok;
    String _cota_d;
    double _cota_d_f;
    boolean _cota_d_ok;
    String _venit_d;
    long _venit_d_f;
    boolean _venit_d_ok;
    String _pierd_d;
    long _pierd_d_f;
    boolean _pierd_d_ok;

    /**
     * Each validator call must be followed at once by reading _attributeOK, _realValue or
     * _integerValue, because the next call overwrites those shared fields.
     */
    public void checkTag(int internalId) {

        startValidation(internalId);

        _nume_d = _validator.nextAttribute("nume_d", 75, 4, 1);
        _nume_d_ok = _validator._attributeOK;

        _cif_d = _validator.nextAttributeAsNif("cif_d", 1);
        _cif_d_ok = _validator._attributeOK;

        _dom_d = _validator.nextAttribute("dom_d", 200, 4, 0);
        _dom_d_ok = _validator._attributeOK;

        _cota_d = _validator.nextAttributeDblPattern(0.0, 100.0, 3, 2, "cota_d", 1);
        _cota_d_f = _validator._realValue;
        _cota_d_ok = _validator._attributeOK;

        _venit_d = _validator.nextAttributeInInterval(DECConst.LONG_0, DECConst.LONG_15, "venit_d", 0, 1, 1);
        _venit_d_f = _validator._integerValue;
        _venit_d_ok = _validator._attributeOK;

        _pierd_d = _validator.nextAttributeInInterval(DECConst.LONG_0, DECConst.LONG_15, "pierd_d", 0, 1, 1);
        _pierd_d_f = _validator._integerValue;
        _pierd_d_ok = _validator._attributeOK;

        endValidation(internalId);
    }

    @Override
    public void aggregation(int intId) {
        D204 d204 = (D204) _parent;
        // The share is summed in hundredths: 33.33 becomes Math.round(3333.0) = 3333.
        d204._agregareCota += Math.round(_cota_d_f * 100);
        d204._agregareVenit += _venit_d_f;
        d204._agregarePierdere += _pierd_d_f;

        if (_cota_d_f > 100) {
            _validator.addError(1, "R52", "", _validator.fillParams(" cota_d (@0@) nu poate fi mai mare de 100", new Object[]{_cota_d}), 0);
        }

        // The cast truncates cota*net3 before the integer division. With cota 33.33 and net3 1000,
        // (long)33330.0 / 100 = 333, so a venit_d from 332 to 334 passes and 335 raises R57.2. The
        // parent's parsed net3 is read here; while it is still 0 the expected value is 0.
        long vndn = (long) (_cota_d_f * d204._net3_f) / 100;
        if (Math.abs(_venit_d_f - vndn) > 1) {
            _validator.addError(1, "R57.2", "", _validator.fillParams("diferenta dintre venitul net estimat distribuit (@0@) si venitul net distribuit calculat (@1@) depaseste marja +-1", new Object[]{_venit_d, Long.toString(vndn)}), 0);
        }

        long pfd = (long) (_cota_d_f * d204._pierd3_f) / 100;
        if (Math.abs(_pierd_d_f - pfd) > 1) {
            _validator.addError(1, "R58.2", "", _validator.fillParams("diferenta dintre pierderea distribuita (@0@) si pierderea fiscala calculata (@1@) depaseste marja +-1", new Object[]{_pierd_d, Long.toString(pfd)}), 0);
        }

    }

    /**
     * Returns every attribute to null, zero and false.
     */
    public void initialization() {

        _nume_d = null;
        _nume_d_ok = false;
        _cif_d = null;
        _cif_d_ok = false;
        _dom_d = null;
        _dom_d_ok = false;
        _cota_d = null;
        _cota_d_f = 0;
        _cota_d_ok = false;
        _venit_d = null;
        _venit_d_f = 0;
        _venit_d_ok = false;
        _pierd_d = null;
        _pierd_d_f = 0;
        _pierd_d_ok = false;

    }

}
