/*
 * Validates one produse element of the declaration and checks its figures against each other.
 * checkTag reads the seven attributes in order between startValidation and endValidation, keeping
 * each attribute's text, parsed number and status flag. aggregation then runs the cross checks,
 * reporting R63, R64, R67 and R68 through the validator, and adds the non-taxable area to the D204
 * object two parent levels up. initialization clears every field so that one instance can be
 * reused for each produse element; the validator calls it before checkTag.
 */
package obvinia.v2;

import dec.DECConst;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Clasa tag-ului Produse
 *
 * Constructorul accepta ca parametri obiectul parinte pentru a verifica existenta structurii
 * ierarhice de tip parinte-copil
 */

public class Produse extends DataObjectRoot {

    /**
     * A single tag index, so the inherited attribute-list array has one slot and ID_INT_PRODUSE
     * (0) is its only valid index.
     */
    public final static int TAG_COUNT = 1;
    // constantele pentru atribute -- STRING
    public final static int ID_INT_PRODUSE = 0;

    // tag-ul 'Produse'
    String _nume;
    /**
     * Each attribute keeps three fields: the raw text, which goes to the database insert, the
     * parsed number, which feeds aggregation, and the validator's status flag.
     */
    long _nume_f;
    boolean _nume_ok;
    String _supr;
    double _supr_f;
    boolean _supr_ok;
    String _suprImp;
    double _suprImp_f;
    boolean _suprImp_ok;
    String _suprNimp;
    double _suprNimp_f;
    boolean _suprNimp_ok;
    String _norma;
    double _norma_f;
    boolean _norma_ok;
    String _normaRed;
    double _normaRed_f;
    boolean _normaRed_ok;
    String _venit;
    long _venit_f;
    boolean _venit_ok;


    /**
     * Constructorul elementului
     *
     * @param validator validatorul; @param parent referinta catre parinte
     */

    public Produse(ValidatorImpl validator, DataObjectRoot parent) {
        super(validator, parent, TAG_COUNT);
    } // Produse()

    /**
     * Verificari la nivel de tag
     */
    public void checkTag(int internalId) {
        // Must run first, because it hands the validator the attribute list stored in slot
        // internalId; endValidation at the end stores back any non-null list the validator
        // returns.
        startValidation(internalId);

        _nume = _validator.nextAttributeInList(_params._nume, "nume", 0, 1, 1);
        // The numeric value and the status are read from validator fields right after each
        // attribute call and before the next one, so each pair matches the attribute just read.
        _nume_f = _validator._integerValue;
        _nume_ok = _validator._attributeOK;

        // atributul 'supr'
        _supr = _validator.nextAttributeDblPattern(0, null, 13, 2, "supr", 1);
        _supr_f = _validator._realValue;
        _supr_ok = _validator._attributeOK;

        // atributul 'suprImp'
        _suprImp = _validator.nextAttributeDblPattern(0, null, 13, 2, "suprImp", 1);
        _suprImp_f = _validator._realValue;
        _suprImp_ok = _validator._attributeOK;

        // atributul 'suprNimp'
        _suprNimp = _validator.nextAttributeDblPattern(0, null, 5, 2, "suprNimp", 0);
        _suprNimp_f = _validator._realValue;
        _suprNimp_ok = _validator._attributeOK;

        // atributul 'norma'
        _norma = _validator.nextAttributeDblPattern(0, null, 13, 2, "norma", 1);
        _norma_f = _validator._realValue;
        _norma_ok = _validator._attributeOK;

        // atributul 'normaRed'
        _normaRed = _validator.nextAttributeDblPattern(0, null, 13, 2, "normaRed", 0);
        _normaRed_f = _validator._realValue;
        _normaRed_ok = _validator._attributeOK;

        // atributul 'venit'
        _venit = _validator.nextAttributeInInterval(DECConst.LONG_0, DECConst.LONG_15, "venit", 0, 1, 1);
        _venit_f = _validator._integerValue;
        _venit_ok = _validator._attributeOK;

        endValidation(internalId);
    } // checkTag()

    /**
     * Verificari la nivel de aggregare
     */
    public void aggregation(int intId) {
        ((D204) _parent._parent)._agregareSuprNimp += _suprNimp_f;
        if (_supr_f <= 0) {
            _validator.addError(1, "R63", "", _validator.fillParams("Total suprafata trebuie sa fie > 0", new Object[] {_supr}));
        }
        // calculul "suprImp"
        double value = 0;
        // suprImp must equal supr minus suprNimp, floored at zero. With supr 10.50 and suprNimp
        // 2.25 the expected value is 8.25; when suprNimp is greater than or equal to supr, it is
        // 0.
        if (_supr_f > _suprNimp_f)
            value = _supr_f - _suprNimp_f;
        // The expected value is rounded HALF_UP to two decimals before it is compared with the
        // declared suprImp.
        BigDecimal dVal = BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP);
        if (_suprImp_f != dVal.doubleValue()) {
            _validator.addError(1, "R64", "", _validator.fillParams("nr_unit_impoz (@0@) diferit de suma calculata (@1@)", new Object[]{Double.toString(_suprImp_f), Double.toString(dVal.doubleValue())}));
        }
        // normaRed nu poate depasi norma
        if (_normaRed_f > _norma_f)
            _validator.addError(1, "R67", "", _validator.fillParams(" Norma de venit redusa (@0@) trebuie sa fie mai mica sau egala cu norma de venit (@1@)", new Object[]{_normaRed, _norma}));

        // venitul se verifica fata de normaRed daca e completata, altfel fata de norma
        long temp = 0;
        // A non-null normaRed takes precedence over norma, and when both are null no R68 check
        // runs. For example, suprImp 8.25 and normaRed 100.00 give Math.round(825.0) = 825, which
        // venit must equal.
        if (_normaRed != null) {
            temp = Math.round(_normaRed_f * _suprImp_f);
            if (_venit_f != temp)
                _validator.addError(1,"R68", "", _validator.fillParams("daca norma de venit redusa (@0@) este completata atunci venit net anual impozabil (@1@) trebuie sa fie egal cu norma de venit redusa * suprafata neimpozabila (@2@)", new Object[]{_normaRed, _venit, Long.toString(temp)}));
        }
        else if (_norma != null) {
            temp = Math.round(_norma_f * _suprImp_f);
            if (_venit_f != temp)
                _validator.addError(1,"R68", "", _validator.fillParams("daca norma de venit redusa este necompletata atunci venit net anual impozabil (@0@) trebuie sa fie egal cu norma de venit * suprafata neimpozabila (@1@)", new Object[]{_venit, Long.toString(temp)}));
        }

    } // aggregation()

    /**
     * Initializeaza proprietatile si toti atribitele clasei
     */
    public void initialization() {
        // Values left from the previous produse element must not carry over, because the validator
        // reuses this one instance for every produse.
        _nume = null;
        _nume_f = 0;
        _nume_ok = false;
        _supr = null;
        _supr_f = 0;
        _supr_ok = false;
        _suprImp = null;
        _suprImp_f = 0;
        _suprImp_ok = false;
        _suprNimp = null;
        _suprNimp_f = 0;
        _suprNimp_ok = false;
        _norma = null;
        _norma_f = 0;
        _norma_ok = false;
        _normaRed = null;
        _normaRed_f = 0;
        _normaRed_ok = false;
        _venit = null;
        _venit_f = 0;
        _venit_ok = false;
    } // initialization()

} // class Produse
