/* Stand-in for the DEC validation framework (package dec), which is not available: the values a validator extracts from a declaration. */
package dec;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class Info {
	public String _tipPerioada, _luna, _perioada, _an, _rec;
	public String _numeDeclar, _prenumeDeclar, _functieDeclar, _sumaControl;
	public String _cif, _adresa, _telefon, _fax, _mail, _denumire;
	public int _indexOfPair;

	private final Map<String, Object> _valori = new LinkedHashMap<>();

	public void setValue(String name, String value) {
		_valori.put(name, value);
	}

	public void setValue(String name, String[] values) {
		_valori.put(name, values);
	}

	/** String sau String[]; null daca valoarea nu a fost setata */
	public Object getValue(String name) {
		return _valori.get(name);
	}

	/** cate o linie "nume: valoare" pentru fiecare valoare setata */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Field f : Info.class.getFields())
				if (f.getType() == String.class && f.get(this) != null)
					sb.append(f.getName()).append(": ").append(f.get(this)).append('\n');
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		for (Map.Entry<String, Object> e : _valori.entrySet()) {
			Object v = e.getValue();
			sb.append(e.getKey()).append(": ").append(v instanceof String[] ? Arrays.toString((String[]) v) : v).append('\n');
		}
		return sb.toString();
	}
}
