package obvinia.v1;

import obvinia.Parameters;

/**
 * Una din clasele "model" de stocare date declaratii, contine elementele comune
 * (constructori + metode).
 *
 */
abstract public class DataObjectRoot {
	/** referinte din conventie */
	ValidatorImpl _validator;
	Parameters _params;
	DataObjectRoot _parent;

	Object _attribFullList[];

	/**
	 * constructor (parent posibil null) cu precizarea nr. de atributi (0 se trateaza ca 1)
	 * @param v
	 * @param parent
	 * @param attribCount
	 */
	public DataObjectRoot(ValidatorImpl v, DataObjectRoot parent, int attribCount) {
		super();
		_validator = v; 
		_parent = parent;
		setParams();	
		if (attribCount == 0)
			attribCount = 1;
		_attribFullList = new Object[attribCount];
		for (int k = 0; k < attribCount; k++) {
			_attribFullList[k] = null;
		}
	}
	
	public DataObjectRoot(ValidatorImpl v, DataObjectRoot parent) {
		this(v, parent, 1);
	}

	/***********************************************************************
	 * METODE DE GESTIUNE A LISTEI DE ATRIBUTE (la initializare si finalizare) *
	 ***********************************************************************/

	protected void startValidation(int tagAttribIndex) {
		_validator.initializeAtribList(_attribFullList[tagAttribIndex]);
	}
	
	protected void endValidation(int tagAttribIndex) {
		Object p = _validator.finalizeAttribCheck();
		if (p != null)
			_attribFullList[tagAttribIndex] = p;
	}

	/** setare obiect "parent" */
	public void setParent(DataObjectRoot parent) {
		 _parent = parent;
	}

	/** (re)setare parametri */
	public void setParams() {
		_params = (Parameters)_validator.getParams();
		_params._indexOfPair = _validator._info._indexOfPair; 
	}

}
