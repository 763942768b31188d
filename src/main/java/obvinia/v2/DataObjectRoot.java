package obvinia.v2;

import obvinia.Parameters;

/**
 * Clasa de baza
 */
abstract public class DataObjectRoot {

    // validatorul care face controlul atributelor
    ValidatorImpl _validator = null;

    // parametrii de mediu
    Parameters _params = null;

    // referinta catre obiectul parinte
    DataObjectRoot _parent = null;

    // listele de atribute pentru fiecare tag
    Object[] _attribFullList = null;

    /**
     * Constructorul
     *
     * @param validator
     * @param parent
     * @param tagCount
     */
    public DataObjectRoot(ValidatorImpl validator, DataObjectRoot parent, int tagCount) {
        _validator = validator;
        _parent = parent;
        setParams();

        if (tagCount == 0)
            tagCount = 1;

        _attribFullList = new Object[tagCount];
        for (int i = 0; i < tagCount; i++)
            _attribFullList[i] = null;
    }

    /**
     * Constructor daca valoarea tagCount -> 1
     *
     * @param validator
     * @param parent
     */
    public DataObjectRoot(ValidatorImpl validator, DataObjectRoot parent) {
        this(validator, parent, 1);
    }

    /**
     * Functie care trebuie apelata la inceputul validarii oricarui tag
     *
     * @param index
     */
    protected void startValidation(int index) {
        _validator.initializeAtribList(_attribFullList[index]);
    }

    /**
     * Functie care trebuie apelata la incheierea validarii oricarui tag
     *
     * @param index
     */
    protected void endValidation(int index) {
        Object obj = _validator.finalizeAttribCheck();
        if (obj != null)
            _attribFullList[index] = obj;
    }

    /**
     * Agregarile tag-ului, la inchiderea lui
     *
     * @param index
     */
    public abstract void aggregation(int index);

    /**
     * Stabileste referinta catre parinte
     *
     * @param parent referinta catre parinte
     */
    public void setParent(DataObjectRoot parent) {
        _parent = parent;
    }

    /**
     * Reatribuie variabila de mediu
     */
    public void setParams() {
        _params = (Parameters)_validator.getParams();
        _params._indexOfPair = _validator._info._indexOfPair;
    }

} // class DataObjectRoot
