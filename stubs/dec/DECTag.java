/* Stand-in for the DEC validation framework (package dec), which is not available: the definition of one tag. */
package dec;

public class DECTag {
	final String _name;
	final int _id;
	final int _minOcc;
	/** -1: numar nelimitat de aparitii */
	final int _maxOcc;
	final boolean _hasChildren;

	public DECTag(String name, int id, int minOcc, int maxOcc, boolean hasChildren) {
		_name = name;
		_id = id;
		_minOcc = minOcc;
		_maxOcc = maxOcc;
		_hasChildren = hasChildren;
	}
}
