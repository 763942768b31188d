/* Stand-in for the DEC validation framework (package dec), which is not available: the definition of one tag. */
package dec;

public class DECTag {
	final String _name;
	final int _id;
	/** -1: numar nelimitat de aparitii */
	final int _maxOcc;

	/* minOcc si hasChildren: tabelul de precedenta al fiecarui validator le impune deja */
	public DECTag(String name, int id, int minOcc, int maxOcc, boolean hasChildren) {
		_name = name;
		_id = id;
		_maxOcc = maxOcc;
	}
}
