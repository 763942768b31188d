/*
 * Validates a declaration's header tag and its activity tag, storing for each attribute the raw
 * text, the parsed value and the validator's ok flag. aggregation then applies cross-field rules,
 * keyed by the same tag id. The header's year picks the CAEN list used when the activity tag is
 * read, so the header must be checked first, and the header's aggregation in turn reads activity
 * fields and the annex count. Associate entries add their share, income and loss into the
 * _agregare fields, and the activity rules read the summed loss, so those children must aggregate
 * before the activity tag.
 */
package obvinia.v2;

import dec.DECConst;

import java.util.Date;

public class D204 extends DataObjectRoot {

    /**
     * One tag per id constant below; the count is passed to the base class.
     */
    public static final int TAG_COUNT = 2;

    public static final int ID_INT_D204 = 0;
    public static final int ID_INT_ACTIVITATE = 1;

    public D204(ValidatorImpl validator, DataObjectRoot root) {
        super(validator, root, TAG_COUNT);
    }

    /**
     * Running totals added by each associate's aggregation: share in hundredths, distributed
     * income and distributed loss. Only the loss is read in this class, in R54.
     */
    long _agregareCota;
    long _agregareVenit;
    long _agregarePierdere;
    /**
     * Read together with _agregareSuprNimp by rule R64: a value of 1 needs a positive non-taxable
     * area.
     */
    long _agregareOreg;

    double _agregareSuprNimp;

    /**
     * Each attribute keeps three fields: the raw string returned by the validator, the parsed _f
     * value where one exists, and the _ok flag copied from _attributeOK right after the call.
     */
    String _luna;
    long _luna_f;
    boolean _luna_ok;
    String _an;
    long _an_f;
    boolean _an_ok;
    String _d_rec;
    long _d_rec_f;
    boolean _d_rec_ok;
    String _totalPlata_A;
    long _totalPlata_A_f;
    boolean _totalPlata_A_ok;
    String _nume;
    boolean _nume_ok;
    String _cif;
    boolean _cif_ok;
    String _adresa;
    boolean _adresa_ok;
    String _telefon;
    boolean _telefon_ok;
    String _fax;
    boolean _fax_ok;
    String _email;
    boolean _email_ok;
    String _den_r;
    boolean _den_r_ok;
    String _cif_r;
    boolean _cif_r_ok;
    String _adresa_r;
    boolean _adresa_r_ok;
    String _telefon_r;
    boolean _telefon_r_ok;
    String _fax_r;
    boolean _fax_r_ok;
    String _email_r;
    boolean _email_r_ok;
    String _categ_venit;
    long _categ_venit_f;
    boolean _categ_venit_ok;
    String _forma_org;
    long _forma_org_f;
    boolean _forma_org_ok;
    String _modif_exerc;
    long _modif_exerc_f;
    boolean _modif_exerc_ok;
    String _det_ven_net;
    long _det_ven_net_f;
    boolean _det_ven_net_ok;
    String _nr_asoc;
    long _nr_asoc_f;
    boolean _nr_asoc_ok;
    String _CAEN;
    boolean _CAEN_ok;
    String _judet;
    long _judet_f;
    boolean _judet_ok;
    String _localitate;
    boolean _localitate_ok;
    String _sector;
    long _sector_f;
    boolean _sector_ok;
    String _sediu;
    boolean _sediu_ok;
    String _nr_contr;
    boolean _nr_contr_ok;
    String _data_contr;
    Date _data_contr_f;
    boolean _data_contr_ok;
    String _nr_doc;
    boolean _nr_doc_ok;
    String _data_doc;
    Date _data_doc_f;
    boolean _data_doc_ok;
    String _data_I;
    Date _data_I_f;
    boolean _data_I_ok;
    String _data_F;
    Date _data_F_f;
    boolean _data_F_ok;
    String _venit3;
    long _venit3_f;
    boolean _venit3_ok;
    String _chelt3;
    long _chelt3_f;
    boolean _chelt3_ok;
    String _net3;
    long _net3_f;
    boolean _net3_ok;
    String _pierd3;
    long _pierd3_f;
    boolean _pierd3_ok;

    /**
     * Reads the attributes of the tag named by internalId in their fixed order; an id other than
     * the two constants reads nothing.
     */
    public void checkTag(int internalId) {

        switch (internalId) {

            case ID_INT_D204: {

                startValidation(internalId);

                // Equal bounds accept only 12.
                _luna = _validator.nextAttributeInInterval(12, 12, "luna", 0, 1, 1);
                _luna_f = _validator._integerValue;
                _luna_ok = _validator._attributeOK;
                // _an_f later picks the CAEN list and bounds the start and end dates in R40 and
                // R41.1.
                _an = _validator.nextAttributeInInterval(2018, 2100, "an", 0, 1, 1);
                _an_f = _validator._integerValue;
                _an_ok = _validator._attributeOK;

                // when only extracting values, the period attributes are enough
                if (_validator._extractValuesFlag == 1) {
                    // Returning here skips the remaining header attributes and endValidation, so
                    // those fields keep their initialization values.
                    return;
                }

                _d_rec = _validator.nextAttributeInInterval(0, 1, "d_rec", 0, 1, 1);
                _d_rec_f = _validator._integerValue;
                _d_rec_ok = _validator._attributeOK;
                // Any signed value in range parses, but rule R5 in aggregation accepts only 0.
                _totalPlata_A = _validator.nextAttributeInInterval(DECConst.M_LONG_15, DECConst.LONG_15, "totalPlata_A", 0, 1, 1);
                _totalPlata_A_f = _validator._integerValue;
                _totalPlata_A_ok = _validator._attributeOK;
                _nume = _validator.nextAttribute("nume", 75, 4, 1);
                _nume_ok = _validator._attributeOK;
                // The company identifier uses the Cui check, while the representative below uses
                // the Cif check and associates use the Nif check.
                _cif = _validator.nextAttributeAsCui("cif", 1);
                _cif_ok = _validator._attributeOK;
                _adresa = _validator.nextAttribute("adresa", 200, 4, 1);
                _adresa_ok = _validator._attributeOK;
                _telefon = _validator.nextAttribute("telefon", 15, 4, 0);
                _telefon_ok = _validator._attributeOK;
                _fax = _validator.nextAttribute("fax", 15, 4, 0);
                _fax_ok = _validator._attributeOK;
                // Email fields use the validator's dedicated email check instead of the plain text
                // check used for telefon and fax.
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

                // Closes the header tag only when the full attribute list was read.
                endValidation(internalId);
                break;
            }

            case ID_INT_ACTIVITATE: {

                startValidation(internalId);

                // Allowed codes come from the shared parameter lists, and the parsed code lands in
                // _integerValue.
                _categ_venit = _validator.nextAttributeInList(_params._categVenit, "categ_venit", 0, 1, 1);
                _categ_venit_f = _validator._integerValue;
                _categ_venit_ok = _validator._attributeOK;
                _forma_org = _validator.nextAttributeInList(_params._formaOrg, "forma_org", 0, 1, 1);
                _forma_org_f = _validator._integerValue;
                _forma_org_ok = _validator._attributeOK;
                _modif_exerc = _validator.nextAttributeInInterval(0, 1, "modif_exerc", 0, 1, 0);
                _modif_exerc_f = _validator._integerValue;
                _modif_exerc_ok = _validator._attributeOK;
                // Only 1 and 2 parse; the header and activity rules branch on these two values.
                _det_ven_net = _validator.nextAttributeInInterval(1, 2, "det_ven_net", 0, 1, 1);
                _det_ven_net_f = _validator._integerValue;
                _det_ven_net_ok = _validator._attributeOK;
                _nr_asoc = _validator.nextAttributeInInterval(DECConst.LONG_0, DECConst.LONG_6, "nr_asoc", 0, 1, 1);
                _nr_asoc_f = _validator._integerValue;
                _nr_asoc_ok = _validator._attributeOK;
                // The CAEN list depends on the header year read earlier: an 2024 uses _listaCaen,
                // while an 2025 uses _coduriCaen_COMBINAT. If this tag were checked before the
                // header, _an_f would still be 0 and the first list would be used.
                if (_an_f <= 2024)
                    _CAEN = _validator.nextAttributeInList(_params._listaCaen, "CAEN", 4, 4, 0);
                else
                    _CAEN = _validator.nextAttributeInList(_params._coduriCaen_COMBINAT, "CAEN", 4, 4, 0);
                _CAEN_ok = _validator._attributeOK;
                // judet is parsed as a number so R32 and R32.1 can compare _judet_f with 40.
                _judet = _validator.nextAttributeInList(_params._listaCodJud, "judet", 0, 1, 1);
                _judet_f = _validator._integerValue;
                _judet_ok = _validator._attributeOK;
                _localitate = _validator.nextAttribute("localitate", 50, 4, 0);
                _localitate_ok = _validator._attributeOK;
                // Sector is not required at this point; whether it must be present depends on
                // judet and is enforced by R32 and R32.1.
                _sector = _validator.nextAttributeInList(_params._listaSector, "sector", 0, 1, 0);
                _sector_f = _validator._integerValue;
                _sector_ok = _validator._attributeOK;
                _sediu = _validator.nextAttribute("sediu", 200, 4, 1);
                _sediu_ok = _validator._attributeOK;
                _nr_contr = _validator.nextAttribute("nr_contr", 15, 4, 1);
                _nr_contr_ok = _validator._attributeOK;
                // Date attributes take their parsed value from _dateValue; R40 to R41.2 skip any
                // date whose parsed value is null.
                _data_contr = _validator.nextAttribute("data_contr", 0, 3, 1);
                _data_contr_f = _validator._dateValue;
                _data_contr_ok = _validator._attributeOK;
                _nr_doc = _validator.nextAttribute("nr_doc", 15, 4, 0);
                _nr_doc_ok = _validator._attributeOK;
                _data_doc = _validator.nextAttribute("data_doc", 0, 3, 0);
                _data_doc_f = _validator._dateValue;
                _data_doc_ok = _validator._attributeOK;
                _data_I = _validator.nextAttribute("data_I", 0, 3, 0);
                _data_I_f = _validator._dateValue;
                _data_I_ok = _validator._attributeOK;
                _data_F = _validator.nextAttribute("data_F", 0, 3, 0);
                _data_F_f = _validator._dateValue;
                _data_F_ok = _validator._attributeOK;
                // The four amounts feed R43 to R46.4, and net3 and pierd3 are the bases each
                // associate compares its distributed income and loss against.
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

                endValidation(internalId);
                break;
            }

        }

    }

    /**
     * Runs the cross-field rules for the tag named by intId. Each rule only adds an error and
     * never stops the others, so one input can raise several codes.
     */
    @Override
    public void aggregation(int intId) {

        switch (intId) {

            case ID_INT_D204: {

                // validarea sumei de control
                if (_totalPlata_A_f != 0) {
                    _validator.addError(1, "R5", "", _validator.fillParams("suma de control (@0@) diferita 0", new Object[]{_totalPlata_A}));
                }

                // Uses activity fields, so the activity tag must already be read. With forma_org
                // 1, categ_venit 3, det_ven_net 2 and no annex, this raises R57 and the next check
                // raises R26 as well.
                if (_forma_org_f == 1 && _categ_venit_f == 3 && _det_ven_net_f == 2) {
                    if (_validator._cntAnexa == 0) {
                        _validator.addError(1, "R57", "", _validator.fillParams("pt forma_org = 1, categ_venit = 3 si det_ven_net = 2, sectiunea anexa are cel putin o aparitie", new Object[]{}));
                    }
                }

                // At most one branch can fire: det_ven_net 2 needs an annex and 1 forbids one. Any
                // other value, such as 0 when the attribute was never read, triggers neither.
                if (_det_ven_net_f == 2 && _validator._cntAnexa == 0) {
                    _validator.addError(1, "R26", "", "Daca det_ven_net=2 atunci trebuie sa aveti cel putin o sectiune anexa");
                } else if (_det_ven_net_f == 1 && _validator._cntAnexa != 0) {
                    _validator.addError(1, "R26.1", "", "Daca det_ven_net=1 atunci nu trebuie sa aveti nici o sectiune anexa");
                }

                // Both totals are read as accumulated for the declaration; with no contribution
                // they stay 0 and the rule cannot fire.
                if (_agregareOreg == 1 && _agregareSuprNimp <= 0) {
                    _validator.addError(1, "R64", "", _validator.fillParams(" Suprafata neimpozabila > 0 daca suprNeimp = 1", new Object[]{}));
                }
                break;
            }

            case ID_INT_ACTIVITATE: {

                // Income category 3 ties the declaration to forma_org 1; the reverse is not
                // required.
                if (_categ_venit_f == 3 && _forma_org_f != 1)
                    _validator.addError(1, "R24", "", _validator.fillParams("Daca categ_venit egal cu 3 atunci forma_org trebuie sa fie egal cu 1", new Object[]{}));

                // Shares the code R26 with the header annex check but tests a different condition.
                if (_categ_venit_f != 3 && _det_ven_net_f != 1)
                    _validator.addError(1, "R26", "", _validator.fillParams("Daca categ_venit diferit de 3 atunci det_ven_net trebuie sa fie egal cu 1", new Object[]{}));

                // Only a null value counts as not filled in, for this test and the other presence
                // tests below.
                if (_det_ven_net_f == 1 && _CAEN == null)
                    _validator.addError(1, "R28", "", _validator.fillParams("Daca det_ven_net = 1 atunci atributul CAEN trebuie sa fie completat", new Object[]{}));

                if (_categ_venit_f != 3 && _localitate == null)
                    _validator.addError(1, "R31", "", _validator.fillParams("Daca categ_venit diferit de 3 atunci atributul localitate trebuie sa fie completat", new Object[]{}));

                // Code 40 is the only judet value allowed a sector, and it requires one; R32 and
                // R32.1 together make sector present exactly when judet is 40.
                if ((_judet_f != 40) && (_sector != null))
                    _validator.addError(1, "R32", "", "Sectorul se completeaza doar pentru Municipiul Bucuresti");

                if ((_judet_f == 40) && (_sector == null))
                    _validator.addError(1, "R32.1", "", "Pentru Municipiul Bucuresti trebuie completat sectorul");

                // Number and date must be both present or both absent; either one alone raises
                // R35.
                if ((_nr_contr != null && _data_contr == null) || (_nr_contr == null && _data_contr != null))
                    _validator.addError(1, "R35", "", _validator.fillParams("daca nr_contr nu este completat atunci si data_contr trebuie sa fie necompletata", new Object[]{}));

                if ((_nr_doc != null && _data_doc == null) || (_nr_doc == null && _data_doc != null))
                    _validator.addError(1, "R36", "", _validator.fillParams("daca nr_doc nu este completat atunci si data_doc trebuie sa fie necompletata", new Object[]{}));

                // Date.getYear counts from 1900, hence the addition. A data_I in 2025 with an 2024
                // gives 2025 > 2024 and raises R40.
                if (_data_I_f != null && _data_I_f.getYear() + 1900 > _an_f)
                    _validator.addError(1, "R40", "", "daca atributul data_I este completat atunci data_I.an <= an raportare");

                if (_data_F_f != null && _data_F_f.getYear() + 1900 < _an_f)
                    _validator.addError(1, "R41.1", "", "daca atributul data_F este completat atunci data_F.an >= an raportare");

                // Strict order: equal start and end times also raise R41.2.
                if (_data_I_f != null && _data_F_f != null && _data_I_f.getTime() >= _data_F_f.getTime())
                    _validator.addError(1, "R41.2", "", "daca atributele data_I si data_F sunt completate atunci data_I < data_F");

                // R43, R44 and R46.4 together require venit3, chelt3 and pierd3 all to be 0 when
                // category 3 income has det_ven_net 2.
                if (_categ_venit_f == 3 && _det_ven_net_f == 2 && _venit3_f != 0)
                    _validator.addError(1, "R43", "", _validator.fillParams("daca categ_venit = 3 si det_ven_net = 2, atunci venit3 trebuie sa fie egal cu 0", new Object[]{}));

                if (_categ_venit_f == 3 && _det_ven_net_f == 2 && _chelt3_f != 0)
                    _validator.addError(1, "R44", "", _validator.fillParams("daca categ_venit = 3 si det_ven_net = 2, atunci chelt3 (@0@) trebuie sa fie egal cu 0", new Object[]{_chelt3}));

                // The expected loss is chelt3 minus venit3. venit3 1000 and chelt3 1500 give 500,
                // so pierd3 must be 500; equal amounts give 0.
                long calcPierd = -(_venit3_f - _chelt3_f);
                if (_chelt3_f >= _venit3_f && _pierd3_f != calcPierd)
                    _validator.addError(1, "R46.1", "", _validator.fillParams("daca venitul brut (@0@) =< cheltuielile deductibile (@1@) atunci pierderea fiscala (@2@) = chelt3 - venit3 (@3@)",
                            new Object[]{_venit3, _chelt3, _pierd3, Long.toString(calcPierd)}));

                // Together with R46.1 this covers every pair of amounts: when income exceeds costs
                // there is no loss, so pierd3 must be 0.
                if (_venit3_f > _chelt3_f && _pierd3_f != 0)
                    _validator.addError(1, "R46.2", "", _validator.fillParams("daca venitul brut (@0@) > cheltuielile deductibile (@1@) atunci pierdere fiscala (@2@) = 0",
                            new Object[]{_venit3, _chelt3, _pierd3}));
                // Overrides the R46.1 expectation for this combination: with categ_venit 3 and
                // det_ven_net 2, any nonzero pierd3 is an error.
                if (_categ_venit_f == 3 && _det_ven_net_f == 2 && _pierd3_f != 0)
                    _validator.addError(1, "R46.4", "", _validator.fillParams("pt categ_venit = 3 si det_ven_net = 2, pierdere fiscala (@0@) trebuie sa fie egala cu 0",
                            new Object[]{_pierd3}));

                // Reads the loss summed from associate entries, so the value is complete only
                // after every associate has aggregated into this object.
                if (_categ_venit_f == 3 && _det_ven_net_f == 2 && _agregarePierdere != 0)
                    _validator.addError(1, "R54", "", _validator.fillParams("pt categ_venit = 3 si det_ven_net = 2, pierdere distribuita (@0@) trebuie sa fie egala cu 0",
                            new Object[]{Long.toString(_agregarePierdere)}));

                break;
            }

        }

    }

    /**
     * Clears every attribute and also the associate totals, so the sums start from 0 again.
     */
    public void initialization() {

        _luna = null;
        _luna_f = 0;
        _luna_ok = false;
        _an = null;
        _an_f = 0;
        _an_ok = false;
        _d_rec = null;
        _d_rec_f = 0;
        _d_rec_ok = false;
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
        _modif_exerc = null;
        _modif_exerc_f = 0;
        _modif_exerc_ok = false;
        _det_ven_net = null;
        _det_ven_net_f = 0;
        _det_ven_net_ok = false;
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

        _agregareCota = 0;
        _agregareVenit = 0;
        _agregarePierdere = 0;
        _agregareOreg = 0;
        _agregareSuprNimp = 0;

    }
}
