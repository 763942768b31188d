/*
 * Base for data objects that hold one stored attribute list per tag index, handed to the validator
 * when validation of a tag starts and replaced by its result when it ends.
 */
package obvinia.v0;

import obvinia.Parameters;

public abstract class DataObjectRoot {
	ValidatorImpl _validator;
	Parameters _params;
	DataObjectRoot _parent;
	Object [] _attribFullList;

	public DataObjectRoot(ValidatorImpl validator,DataObjectRoot parent,int attribCount){
		_validator=validator;
		_parent=parent;
		// Runs after _validator is set, because setParams reads the parameters and pair index from
		// it.
		setParams();
		if (attribCount==0) attribCount=1; // avoid exception to null arrays
		_attribFullList = new Object[attribCount];
		for (int i=0;i<attribCount;i++) _attribFullList[i]=null;
	}

	public DataObjectRoot(ValidatorImpl validator, DataObjectRoot parent){
		this(validator,parent,1);
	}

	protected void startValidation(int tagIndex){
		_validator.initializeAtribList(_attribFullList[tagIndex]);
	}

	protected void endValidation(int tagIndex){
		Object list = _validator.finalizeAttribCheck();
		

		// A null result from the validator leaves the list already stored at that index in place.
		if (list!=null) { 
			 _attribFullList[tagIndex]=list;
		}
	}

	public void setParent(DataObjectRoot parent){
		_parent=parent;
	}

	// this function is the trick to pass the parameters container from the interface into the object
	public void setParams(){
		_params=(Parameters)_validator.getParams();
		_params._indexOfPair=_validator._info._indexOfPair;
	}
}
