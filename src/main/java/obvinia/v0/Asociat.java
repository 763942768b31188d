package obvinia.v0;

import dec.DECConst;

/**
 * Holds one associate's attributes, each kept as the raw string, a parsed number where needed and
 * an ok flag. checkTag fills the fields, aggregation adds them into the parent declaration, and
 * initialization clears them.
 */
public class Asociat extends DataObjectRoot {
public static final int TAG_COUNT = 1;

		public static final int ID_INT_ASOCIAT = 0;
		String _id_asociat; //id_asociat
		long _id_asociat_f;
		boolean _id_asociat_ok;
		String _nume_d; //nume_d
		boolean _nume_d_ok;
		String _cif_d; //cif_d
		boolean _cif_d_ok;
		String _dom_d; //dom_d
		boolean _dom_d_ok;
		String _cota_d; //cota_d
		double _cota_d_f;
		boolean _cota_d_ok;
		String _venit_d; //venit_d
		long _venit_d_f;
		boolean _venit_d_ok;
		String _pierd_d; //pierd_d
		long _pierd_d_f;
		boolean _pierd_d_ok;
		String _plata_d; //plata_d
		long _plata_d_f;
		boolean _plata_d_ok;
		public Asociat(ValidatorImpl validator,DataObjectRoot parent)
		{
			super(validator,parent,TAG_COUNT);
		}
		public void checkTag(int index)
		{
			// Each validator call below overwrites the validator's shared _integerValue,
			// _realValue and _attributeOK. These must be copied right after the call that set them
			// and before the next attribute is read.
			startValidation(index);
		_id_asociat = _validator.nextAttributeInInterval(DECConst.LONG_0,DECConst.LONG_5,"id_asociat",0,1,1) ;
		_id_asociat_f = _validator._integerValue;
		_id_asociat_ok = _validator._attributeOK;
		_nume_d = _validator.nextAttribute("nume_d",75,4,1) ;
		_nume_d_ok = _validator._attributeOK;
		_cif_d = _validator.nextAttributeAsNif("cif_d",1) ;
		_cif_d_ok = _validator._attributeOK;
		_dom_d = _validator.nextAttribute("dom_d",200,4,0) ;
		_dom_d_ok = _validator._attributeOK;
		// The share is read as a real number between 0.0 and 100.0, and its parsed value comes
		// from _realValue.
		_cota_d = _validator.nextAttributeDblPattern(0.0,100.0,3,2,"cota_d",1) ;
		_cota_d_f = _validator._realValue;
		_cota_d_ok = _validator._attributeOK;
		_venit_d = _validator.nextAttributeInInterval(DECConst.LONG_0,DECConst.LONG_15,"venit_d",0,1,1) ;
		_venit_d_f = _validator._integerValue;
		_venit_d_ok = _validator._attributeOK;
		_pierd_d = _validator.nextAttributeInInterval(DECConst.LONG_0,DECConst.LONG_15,"pierd_d",0,1,1) ;
		_pierd_d_f = _validator._integerValue;
		_pierd_d_ok = _validator._attributeOK;
		_plata_d = _validator.nextAttributeInInterval(DECConst.LONG_0,DECConst.LONG_15,"plata_d",0,1,1) ;
		_plata_d_f = _validator._integerValue;
		_plata_d_ok = _validator._attributeOK;
			endValidation(index);
		}
		public void aggregation(int index)
		{
      // The parent must be a Declaratie204, or the cast throws. This also relies on checkTag
      // having already filled the parsed fields.
      Declaratie204 dp = (Declaratie204)_parent;
			// The id's text is the key in the parent's _idAsocUnic set, so the same id appearing
			// again in one declaration is caught by R58.
			final String asocString = Long.toString(_id_asociat_f);
			// The share is stored in hundredths, for example 33.33 becomes 3333.
			dp._agregareCota    += Math.round(_cota_d_f*100.0); // calcul in centi
			dp._agregareVenit   += _venit_d_f;
			dp._agregarePierdere+= _pierd_d_f;
			//***************** R58 *******************************
			if (dp._idAsocUnic.contains(asocString))
			{
			_validator.addError(1,"R58","","id_asociat: "+asocString+" nu este unic");
			}
			else dp._idAsocUnic.add(asocString);
			//***************** R57.2 *******************************
			long deltaD = (long)(_cota_d_f*dp._net3_f)/100L;
			// The expected income is the share times _net3_f, truncated to a long and then divided
			// by 100 in integer arithmetic. With share 33.33 and net 1000, 33330/100 gives 333, so
			// 334 passes and 335 reports R57.2.
			if (Math.abs(_venit_d_f-deltaD)>1L)
			{
			_validator.addError(1,"R57.2","",_validator.fillParams("diferenta dintre venitul net estimat distribuit (@0@) si venitul net distribuit calculat (@1@) depaseste marja +-1",new Object[] {_venit_d,Long.toString(deltaD)}),0);
			}
			//***************** R58.2 ****************
			deltaD = (long)(_cota_d_f*dp._pierd3_f)/100L;
			// The loss uses the same formula and the same tolerance of plus or minus 1, applied to
			// _pierd3_f.
			if (Math.abs(_pierd_d_f-deltaD)>1L)
			{
			_validator.addError(1,"R58.2","",_validator.fillParams("diferenta dintre pierderea distribuita (@0@) si pierderea fiscala calculata (@1@) depaseste marja +-1",new Object[] {_pierd_d,Long.toString(deltaD)}),0);
			}
		}
		/**
		 * Resets every field to null, 0 or false so that no values from an earlier checkTag
		 * remain.
		 */
		public void initialization()
		{
		_id_asociat=null;
		_id_asociat_f=0;
		_id_asociat_ok=false;
		_nume_d=null;
		_nume_d_ok=false;
		_cif_d=null;
		_cif_d_ok=false;
		_dom_d=null;
		_dom_d_ok=false;
		_cota_d=null;
		_cota_d_f=0;
		_cota_d_ok=false;
		_venit_d=null;
		_venit_d_f=0;
		_venit_d_ok=false;
		_pierd_d=null;
		_pierd_d_f=0;
		_pierd_d_ok=false;
		_plata_d=null;
		_plata_d_f=0;
		_plata_d_ok=false;
		}
}
