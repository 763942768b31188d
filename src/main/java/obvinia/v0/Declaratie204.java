/*
 * Validates one 204 declaration element and its activity sub-element. checkTag pulls each
 * attribute from the shared validator by tag index, aggregation then applies cross-field rules and
 * reports failures through the validator's addError, and initialization clears the state between
 * elements. Each attribute keeps its raw string and an _ok flag, plus a parsed value (suffix _f)
 * when it is numeric or a date, each copied from validator fields right after the matching read.
 * Declaration-tag rules read amounts parsed under the activity tag, and activity rules read the
 * year from the declaration tag, so both tags must be checked before aggregation runs or the zeros
 * set by initialization are compared instead.
 */
package obvinia.v0;

import dec.DECConst;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Declaratie204 extends DataObjectRoot {

    /**
     * Number of tag indexes this object handles, passed to the parent constructor; it matches the
     * two ID_INT_ constants 0 and 1 that select the switch cases below.
     */
    public final static int TAG_COUNT = 2;

    //Lista efemere - reinitializare la fiecare element d204
    List<String> _idAsocUnic = new ArrayList(50);
    /**
     * Running totals compared in the activity aggregation: _agregareCota must reach 10000,
     * _agregareVenit must equal net3 and _agregarePierdere must equal pierd3; all three are reset
     * to zero in initialization, where the list above is cleared too.
     */
    long _agregareCota;
    long _agregareVenit;
    long _agregarePierdere;

    //identificator intern element 204
    public final static int ID_INT_DECLARATIE204 = 0;
    public final static int ID_INT_ACTIVITATE = 1;

    //Atribute 
    long _luna_f;//:integer
    /**
     * _luna_f holds the parsed integer, _luna_ok whether the validator accepted the value and
     * _luna the raw text; the same pattern repeats for every numeric or date attribute below,
     * while plain string attributes keep only the text and the flag.
     */
    boolean _luna_ok;
    String _luna;

    long _an_f;//:integer
    boolean _an_ok;
    String _an;

    long _d_rec_f;//:integer
    boolean _d_rec_ok;
    String _d_rec;

    String _nume_declar;//:string
    boolean _nume_declar_ok;
    String _prenume_declar;//:string
    boolean _prenume_declar_ok;
    String _functie_declar;//:string
    boolean _functie_declar_ok;
    long _totalPlata_A_f;//:long
    boolean _totalPlata_A_ok;
    String _totalPlata_A;
    String _nume;//:string
    boolean _nume_ok;
    String _cif;//:cui
    boolean _cif_ok;
    String _adresa;//:string
    boolean _adresa_ok;
    String _telefon;//:tel
    boolean _telefon_ok;
    String _fax;//:tel
    boolean _fax_ok;
    String _email;//:email
    boolean _email_ok;
    String _den_r;//:string
    boolean _den_r_ok;
    String _cif_r;//:cifr
    boolean _cif_r_ok;
    String _adresa_r;//:string
    boolean _adresa_r_ok;
    String _telefon_r;//:tel
    boolean _telefon_r_ok;
    String _fax_r;//:tel
    boolean _fax_r_ok;
    String _email_r;//:email
    boolean _email_r_ok;
    long _categ_venit_f;//:integer
    boolean _categ_venit_ok;
    String _categ_venit;
    long _forma_org_f;//:integer
    boolean _forma_org_ok;
    String _forma_org;
    long _nr_asoc_f;//:integer
    boolean _nr_asoc_ok;
    String _nr_asoc;
    String _CAEN;//:string
    boolean _CAEN_ok;
    long _judet_f;//:integer
    boolean _judet_ok;
    String _judet;
    String _localitate;//:string
    boolean _localitate_ok;
    long _sector_f;//:integer
    boolean _sector_ok;
    String _sector;
    String _sediu;//:string
    boolean _sediu_ok;
    String _nr_contr;//:string
    boolean _nr_contr_ok;
    /**
     * Date attributes keep a java.util.Date taken from the validator; initialization sets them to
     * null, and aggregation treats null as not filled in.
     */
    Date _data_contr_f;//:date
    boolean _data_contr_ok;
    String _data_contr;
    String _nr_doc;//:string
    boolean _nr_doc_ok;
    Date _data_doc_f;//:date
    boolean _data_doc_ok;
    String _data_doc;
    Date _data_I_f;//:date
    boolean _data_I_ok;
    String _data_I;
    Date _data_F_f;//:date
    boolean _data_F_ok;
    String _data_F;
    long _venit3_f;//:long
    boolean _venit3_ok;
    String _venit3;
    long _chelt3_f;//:long
    boolean _chelt3_ok;
    String _chelt3;
    long _net3_f;//:long
    boolean _net3_ok;
    String _net3;
    long _pierd3_f;//:long
    boolean _pierd3_ok;
    String _pierd3;
    long _plata_V_f;//:long
    boolean _plata_V_ok;
    String _plata_V;

    /**
     * Passes TAG_COUNT so the parent is set up for both tag indexes.
     */
    public Declaratie204(ValidatorImpl validatorImpl, DataObjectRoot parent) {
        super(validatorImpl, parent, TAG_COUNT);
    }

    // verificare tag-uri
    public void checkTag(int index) {
        // Each case reads attributes in a fixed order between startValidation and endValidation;
        // after every read the parsed value and ok flag are copied at once from _integerValue,
        // _dateValue and _attributeOK, shared validator fields that each read reports into.
        switch (index) {
            case ID_INT_DECLARATIE204: {
                startValidation(ID_INT_DECLARATIE204);
                // luna is bounded to the interval 12 to 12, so only month 12 is accepted; an takes
                // 2014 to 2100 and becomes the reporting year used by the date rules.
                _luna = _validator.nextAttributeInInterval(12L, 12L, "luna", 0, 1, 1);
                _luna_f = _validator._integerValue;
                _luna_ok = _validator._attributeOK;
                _an = _validator.nextAttributeInInterval(2014L, 2100L, "an", 0, 1, 1);
                _an_f = _validator._integerValue;
                _an_ok = _validator._attributeOK;
                // With the extraction flag at 1, only luna and an are read and the method returns
                // before the remaining attributes and before endValidation.
                if (_validator._extractValuesFlag == 1) {
                    return; //ies temporar de aici dupa extragere atribute
                }
                _d_rec = _validator.nextAttributeInInterval(0L, 1L, "d_rec", 0, 1, 1);
                _d_rec_f = _validator._integerValue;
                _d_rec_ok = _validator._attributeOK;
                _nume_declar = _validator.nextAttribute("nume_declar", 75, 4, 1);
                _nume_declar_ok = _validator._attributeOK;
                _prenume_declar = _validator.nextAttribute("prenume_declar", 75, 4, 1);
                _prenume_declar_ok = _validator._attributeOK;
                _functie_declar = _validator.nextAttribute("functie_declar", 50, 4, 1);
                _functie_declar_ok = _validator._attributeOK;
                // totalPlata_A is the control sum checked against venit3 + chelt3 + net3 + pierd3
                // in aggregation; its interval starts at DECConst.M_LONG_15, while the summed
                // activity amounts start at LONG_0.
                _totalPlata_A = _validator.nextAttributeInInterval(DECConst.M_LONG_15, DECConst.LONG_15, "totalPlata_A", 0, 1, 1);
                _totalPlata_A_f = _validator._integerValue;
                _totalPlata_A_ok = _validator._attributeOK;

                _nume = _validator.nextAttribute("nume", 75, 4, 1);
                _nume_ok = _validator._attributeOK;
                // The company code is read with nextAttributeAsCui, while the representative's
                // code below uses nextAttributeAsCif.
                _cif = _validator.nextAttributeAsCui("cif", 1);
                _cif_ok = _validator._attributeOK;
                _adresa = _validator.nextAttribute("adresa", 200, 4, 1);
                _adresa_ok = _validator._attributeOK;
                _telefon = _validator.nextAttribute("telefon", 15, 4, 0);
                _telefon_ok = _validator._attributeOK;
                _fax = _validator.nextAttribute("fax", 15, 4, 0);
                _fax_ok = _validator._attributeOK;
                _email = _validator.nextAttributeEmail("email", 200, 0);
                _email_ok = _validator._attributeOK;

                _den_r = _validator.nextAttribute("den_r", 75, 4, 1);
                _den_r_ok = _validator._attributeOK;
                _cif_r = _validator.nextAttributeAsCif("cif_r", 1);
                _cif_r_ok = _validator._attributeOK;
                _adresa_r = _validator.nextAttribute("adresa_r", 200, 4, 1);
                _adresa_r_ok = _validator._attributeOK;
                _telefon_r = _validator.nextAttribute("telefon_r", 15, 4, 0);
                _telefon_r_ok = _validator._attributeOK;
                _fax_r = _validator.nextAttribute("fax_r", 15, 4, 0);
                _fax_r_ok = _validator._attributeOK;
                _email_r = _validator.nextAttributeEmail("email_r", 200, 0);
                _email_r_ok = _validator._attributeOK;
                endValidation(ID_INT_DECLARATIE204);
            }
            break;

            case ID_INT_ACTIVITATE: {
                startValidation(ID_INT_ACTIVITATE);
                // List-checked attributes are matched against lists held in _params; the matched
                // integer is stored for categ_venit, forma_org, judet and sector, while CAEN keeps
                // only the text.
                _categ_venit = _validator.nextAttributeInList(_params._categVenit, "categ_venit", 0, 1, 1);
                _categ_venit_f = _validator._integerValue;
                _categ_venit_ok = _validator._attributeOK;

                _forma_org = _validator.nextAttributeInList(_params._formaOrg, "forma_org", 0, 1, 1);
                _forma_org_f = _validator._integerValue;
                _forma_org_ok = _validator._attributeOK;

                // nr_asoc is read in the range LONG_0 to LONG_6 and later compared with the
                // validator's _cntAsociat count.
                _nr_asoc = _validator.nextAttributeInInterval(DECConst.LONG_0, DECConst.LONG_6, "nr_asoc", 0, 1, 1);
                _nr_asoc_f = _validator._integerValue;
                _nr_asoc_ok = _validator._attributeOK;

                _CAEN = _validator.nextAttributeInList(_params._listaCaen, "CAEN", 4, 4, 1);
                _CAEN_ok = _validator._attributeOK;
                _judet = _validator.nextAttributeInList(_params._listaCodJud, "judet", 0, 1, 1);
                _judet_f = _validator._integerValue;
                _judet_ok = _validator._attributeOK;
                _localitate = _validator.nextAttribute("localitate", 50, 4, 1);
                _localitate_ok = _validator._attributeOK;
                // sector is the only list attribute read with a final argument of 0; in
                // aggregation a null _sector counts as not filled in and is checked against the
                // judet code.
                _sector = _validator.nextAttributeInList(_params._listaSector, "sector", 0, 1, 0);
                _sector_f = _validator._integerValue;
                _sector_ok = _validator._attributeOK;
                _sediu = _validator.nextAttribute("sediu", 200, 4, 1);
                _sediu_ok = _validator._attributeOK;
                _nr_contr = _validator.nextAttribute("nr_contr", 15, 4, 1);
                _nr_contr_ok = _validator._attributeOK;
                // Date attributes are read with arguments 0 and 3, and their parsed value comes
                // from _dateValue rather than _integerValue.
                _data_contr = _validator.nextAttribute("data_contr", 0, 3, 1);
                _data_contr_f = _validator._dateValue;
                _data_contr_ok = _validator._attributeOK;
                _nr_doc = _validator.nextAttribute("nr_doc", 15, 4, 0);
                _nr_doc_ok = _validator._attributeOK;
                _data_doc = _validator.nextAttribute("data_doc", 0, 3, 0);
                _data_doc_f = _validator._dateValue;
                _data_doc_ok = _validator._attributeOK;
                // data_I and data_F are later checked against the reporting year an and against
                // each other.
                _data_I = _validator.nextAttribute("data_I", 0, 3, 0);
                _data_I_f = _validator._dateValue;
                _data_I_ok = _validator._attributeOK;
                _data_F = _validator.nextAttribute("data_F", 0, 3, 0);
                _data_F_f = _validator._dateValue;
                _data_F_ok = _validator._attributeOK;
                // These five amounts share the range LONG_0 to LONG_15; venit3, chelt3, net3 and
                // pierd3 feed the R47 and R48 rules and the control sum, while plata_V is only
                // read and stored here.
                _venit3 = _validator.nextAttributeInInterval(DECConst.LONG_0, DECConst.LONG_15, "venit3", 0, 1, 1);
                _venit3_f = _validator._integerValue;
                _venit3_ok = _validator._attributeOK;
                _chelt3 = _validator.nextAttributeInInterval(DECConst.LONG_0, DECConst.LONG_15, "chelt3", 0, 1, 1);
                _chelt3_f = _validator._integerValue;
                _chelt3_ok = _validator._attributeOK;
                _net3 = _validator.nextAttributeInInterval(DECConst.LONG_0, DECConst.LONG_15, "net3", 0, 1, 1);
                _net3_f = _validator._integerValue;
                _net3_ok = _validator._attributeOK;
                _pierd3 = _validator.nextAttributeInInterval(DECConst.LONG_0, DECConst.LONG_15, "pierd3", 0, 1, 1);
                _pierd3_f = _validator._integerValue;
                _pierd3_ok = _validator._attributeOK;
                _plata_V = _validator.nextAttributeInInterval(DECConst.LONG_0, DECConst.LONG_15, "plata_V", 0, 1, 1);
                _plata_V_f = _validator._integerValue;
                _plata_V_ok = _validator._attributeOK;

                endValidation(ID_INT_ACTIVITATE);
            }
            break;
        }
    }

    // agregari
    public void aggregation(int index) {
        // Each rule is tested on its own, so one element may report several rule codes in a single
        // pass.
        switch (index) {
            case ID_INT_DECLARATIE204: {
                // Example: venit3 1000, chelt3 400, net3 600 and pierd3 0 give suma 2000, so
                // totalPlata_A must be 2000 for R10 to pass; the four amounts are those parsed
                // under ID_INT_ACTIVITATE.
                long suma = _venit3_f + _chelt3_f + _net3_f + _pierd3_f;
                if (suma != _totalPlata_A_f) {
                    String errorMessage = "suma de control (@0@) diferita de suma (@1@) atributelor venit3 (@2@), chelt3 (@3@), net3 (@4@), pierd3(@5@)";
                    _validator.addError(1, "R10", "", _validator.fillParams(errorMessage, new Object[]{_totalPlata_A, Long.toString(suma), _venit3, _chelt3, _net3, _pierd3}));
                }
                break;
            }
            case ID_INT_ACTIVITATE: {

                // The count kept by the validator in _cntAsociat must equal nr_asoc, otherwise R29
                // reports both values.
                if (_validator._cntAsociat != _nr_asoc_f) {
                    String errorMessage = "numarul de elemente asociat (@0@) trebuie sa fie egal cu valoarea atributului nr_asociat (@1@)";
                    _validator.addError(1, "R29", "", _validator.fillParams(errorMessage, new Object[]{Long.toString(_validator._cntAsociat), _nr_asoc}));

                }
                // Code 40 is the judet the messages tie to the capital: a sector given for any
                // other judet raises R34, and a missing sector for 40 raises R34.1.
                if ((_judet_f != 40) && (_sector != null)) {
                    String errorMessage = "Sectorul se completeaza doar pentru Municipiul Bucuresti";
                    _validator.addError(1, "R34", "", errorMessage);
                }
                if ((_judet_f == 40) && (_sector == null)) {
                    String errorMessage = "Pentru Municipiul Bucuresti trebuie completat sectorul";
                    _validator.addError(1, "R34.1", "", errorMessage);
                }
                // getYear on java.util.Date counts from 1900, so adding 1900 gives the calendar
                // year; with an 2020, a data_I in 2021 fails R42 and a data_F in 2019 fails R43.1.
                if ((_data_I_f != null) && ((_data_I_f.getYear() + 1900) > _an_f)) {
                    String errorMessage = "daca atributul data_I este completat atunci data_I.an <= an raportare";
                    _validator.addError(1, "R42", "", errorMessage);
                }
                if ((_data_F_f != null) && ((_data_F_f.getYear() + 1900) < _an_f)) {
                    String errorMessage = "daca atributul data_F este completat atunci data_F.an >= an raportare";
                    _validator.addError(1, "R43.1", "", errorMessage);
                }
                // Equal start and end instants also fail, since the test is >= on the millisecond
                // times.
                if ((_data_I_f != null) && (_data_F_f != null) && (_data_I_f.getTime() >= _data_F_f.getTime())) {
                    String errorMessage = "daca atributele data_I si data_F sunt completate atunci data_I < data_F";
                    _validator.addError(1, "R43.2", "", errorMessage);
                }
                // Example: venit3 1000 and chelt3 400 give dif 600, so net3 must be 600 (R47.1);
                // with venit3 400 and chelt3 1000, net3 must be 0 (R47.2). When both are equal,
                // dif is 0, so net3 and pierd3 must both be 0.
                long dif = _venit3_f - _chelt3_f;
                if ((_venit3_f >= _chelt3_f) && (_net3_f != dif)) {
                    String errorMessage = "daca venit3 (@0@) >= chelt3 (@1@) atunci net3 (@2@) = venit3 - chelt3 (@3@)";
                    _validator.addError(1, "R47.1", "", _validator.fillParams(errorMessage, new Object[]{_venit3, _chelt3, _net3, Long.toString(dif)}));
                }
                if ((_venit3_f < _chelt3_f) && (_net3_f != 0)) {
                    String errorMessage = "daca venit3 (@0@) < chelt3 (@1@) atunci net3 (@2@) = 0";
                    _validator.addError(1, "R47.2", "", _validator.fillParams(errorMessage, new Object[]{_venit3, _chelt3, _net3}));
                }
                if (_agregareVenit != _net3_f) {
                    String errorMessage = "Suma veniturilor distribuite (@0@) trebuie sa fie egala cu venitul net estimat (@1@)";
                    _validator.addError(1, "R47.3", "", _validator.fillParams(errorMessage, new Object[]{Long.toString(_agregareVenit), _net3}));
                }
                // Negating reuses dif as chelt3 - venit3 for the loss rules: venit3 400 and chelt3
                // 1000 require pierd3 600 (R48.1), and when income exceeds expenses R48.2 requires
                // pierd3 0.
                dif = -dif;
                if ((_chelt3_f >= _venit3_f) && (_pierd3_f != dif)) {
                    String errorMessage = "daca venitul brut (@0@) =< cheltuielile deductibile (@1@) atunci pierderea fiscala (@2@) = chelt3 - venit3 (@3@)";
                    _validator.addError(1, "R48.1", "", _validator.fillParams(errorMessage, new Object[]{_venit3, _chelt3, _pierd3, Long.toString(dif)}));
                }
                if ((_venit3_f > _chelt3_f) && (_pierd3_f != 0)) {
                    String errorMessage = "daca venitul brut (@0@) > cheltuielile deductibile (@1@) atunci pierdere fiscala (@2@) = 0";
                    _validator.addError(1, "R48.2", "", _validator.fillParams(errorMessage, new Object[]{_venit3, _chelt3, _pierd3}));
                }
                if (_agregarePierdere != _pierd3_f) {
                    String errorMessage = "Suma pierderilor distribuite (@0@) trebuie sa fie egala cu pierderea fiscala (@1@)";
                    _validator.addError(1, "R48.3", "", _validator.fillParams(errorMessage, new Object[]{Long.toString(_agregarePierdere), _pierd3}));
                }
                // Quotas are summed in hundredths, so 10000 means 100; the message divides by 100
                // with integer division, so a total of 9950 is shown as 99.
                if (_agregareCota != 10000) {
                    String errorMessage = "Suma cotelor distribuite (@0@) trebuie sa fie 100";
                    _validator.addError(1, "R56", "", _validator.fillParams(errorMessage, new Object[]{Long.toString(_agregareCota / 100)}));
                }
                break;
            }
        }
    }

    // initializare date locale
    public void initialization() {
        // Resets every attribute to its unread state, with numbers at 0 and text and dates at
        // null; because sector and the dates are tested for null in aggregation, these resets
        // decide that an attribute not read for the current element counts as not filled in.
        _luna = null;
        _luna_f = 0;
        _luna_ok = false;

        _an = null;
        _an_f = 0;
        _an_ok = false;

        _d_rec = null;
        _d_rec_f = 0;
        _d_rec_ok = false;

        _nume_declar = null;
        _nume_declar_ok = false;

        _prenume_declar = null;
        _prenume_declar_ok = false;

        _functie_declar = null;
        _functie_declar_ok = false;

        _totalPlata_A = null;
        _totalPlata_A_f = 0;
        _totalPlata_A_ok = false;

        _nume = null;
        _nume_ok = false;

        _cif = null;
        _cif_ok = false;

        _adresa = null;
        _adresa_ok = false;

        _telefon = null;
        _telefon_ok = false;

        _fax = null;
        _fax_ok = false;

        _email = null;
        _email_ok = false;

        _den_r = null;
        _den_r_ok = false;

        _cif_r = null;
        _cif_r_ok = false;

        _adresa_r = null;
        _adresa_r_ok = false;

        _telefon_r = null;
        _telefon_r_ok = false;

        _fax_r = null;
        _fax_r_ok = false;

        _email_r = null;
        _email_r_ok = false;

        _categ_venit = null;
        _categ_venit_f = 0;
        _categ_venit_ok = false;

        _forma_org = null;
        _forma_org_f = 0;
        _forma_org_ok = false;

        _nr_asoc = null;
        _nr_asoc_f = 0;
        _nr_asoc_ok = false;

        _CAEN = null;
        _CAEN_ok = false;

        _judet = null;
        _judet_f = 0;
        _judet_ok = false;

        _localitate = null;
        _localitate_ok = false;

        _sector = null;
        _sector_f = 0;
        _sector_ok = false;

        _sediu = null;
        _sediu_ok = false;

        _nr_contr = null;
        _nr_contr_ok = false;

        _data_contr = null;
        _data_contr_f = null;
        _data_contr_ok = false;

        _nr_doc = null;
        _nr_doc_ok = false;

        _data_doc = null;
        _data_doc_f = null;
        _data_doc_ok = false;

        _data_I = null;
        _data_I_f = null;
        _data_I_ok = false;

        _data_F = null;
        _data_F_f = null;
        _data_F_ok = false;

        _venit3 = null;
        _venit3_f = 0;
        _venit3_ok = false;

        _chelt3 = null;
        _chelt3_f = 0;
        _chelt3_ok = false;

        _net3 = null;
        _net3_f = 0;
        _net3_ok = false;

        _pierd3 = null;
        _pierd3_f = 0;
        _pierd3_ok = false;

        _plata_V = null;
        _plata_V_f = 0;
        _plata_V_ok = false;
        
        // The list and the three running totals are reset with the attributes, so the sums
        // compared in aggregation cover only the current element.
        _idAsocUnic.clear();
        _agregareCota = 0;
        _agregareVenit = 0;
        _agregarePierdere = 0;

    }
}
