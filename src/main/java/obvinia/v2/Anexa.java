/*
 * Validates one annex element's attributes and passes its regularization flag to the parent D204.
 * checkTag reads loc, judet2 and oRegularizare between startValidation and endValidation.
 * aggregation copies the numeric flag to the parent, and initialization clears every field.
 */
package obvinia.v2;

public class Anexa extends DataObjectRoot {

    public static final int TAG_COUNT = 1;

    public static final int ID_INT_ANEXA = 0;

    public Anexa(ValidatorImpl validator, DataObjectRoot root) {
        super(validator, root, TAG_COUNT);
    }

    String _loc;
    boolean _loc_ok;
    String _judet2;
    long _judet2_f;
    boolean _judet2_ok;
    String _oRegularizare;
    long _oRegularizare_f;
    boolean _oRegularizare_ok;

    public void checkTag(int internalId) {

        startValidation(internalId);

        // loc is read with last argument 1 for years before 2020 and 0 from 2020 on, so the
        // parent's _an_f must already be set.
        if (((D204) _parent)._an_f < 2020) {
            _loc = _validator.nextAttribute("loc", 30, 4, 1);
        } else {
            _loc = _validator.nextAttribute("loc", 30, 4, 0);
        }
        _loc_ok = _validator._attributeOK;

        _judet2 = _validator.nextAttributeInList(_params._listaCodJud, "judet2", 0, 1, 1);
        // Copied right away because the validator's _integerValue and _attributeOK are overwritten
        // by the next attribute read.
        _judet2_f = _validator._integerValue;
        _judet2_ok = _validator._attributeOK;

        _oRegularizare = _validator.nextAttributeInInterval(0L, 1L, "oRegularizare", 0, 1, 1);
        _oRegularizare_f = _validator._integerValue;
        _oRegularizare_ok = _validator._attributeOK;

        endValidation(internalId);
    }

    @Override
    public void aggregation(int intId) {
        ((D204) _parent)._agregareOreg = _oRegularizare_f;
    }

    public void initialization() {
        _loc = null;
        _loc_ok = false;
        _judet2 = null;
        _judet2_f = 0;
        _judet2_ok = false;
        _oRegularizare = null;
        _oRegularizare_f = 0;
        _oRegularizare_ok = false;

    }

}
