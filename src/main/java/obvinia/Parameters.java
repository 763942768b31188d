package obvinia;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Parametrii validatorilor D204: nomenclatoarele cu care se verifica atributele.
 */
public class Parameters {

	/** indexul documentului curent, copiat din Info */
	public int _indexOfPair;

	/** categ_venit */
	public static final String[] _categVenit = { "1", "2", "3", "4", "5" };
	public static final Nomen[] _categVenits = {
		new Nomen(1, "activitati independente"),
		new Nomen(2, "drepturi de proprietate intelectuala"),
		new Nomen(3, "activitati agricole"),
		new Nomen(4, "piscicultura"),
		new Nomen(5, "silvicultura")
	};

	/** forma_org: 1 asociere fara personalitate juridica, 2 entitate supusa regimului transparentei fiscale */
	public static final String[] _formaOrg = { "1", "2" };

	/** clasele CAEN Rev.2 */
	public static final String[] _listaCaen = citesteCoduri("caen-rev2.txt");
	/** clasele CAEN Rev.2 si Rev.3 (din anul 2025) */
	public static final String[] _coduriCaen_COMBINAT = citesteCoduri("caen-rev2.txt", "caen-rev3.txt");

	/** judet: 1..40 (40 Bucuresti), 51, 52 */
	public static final String[] _listaCodJud = coduri(1, 40, "51", "52");
	/** sector: 1..6 */
	public static final String[] _listaSector = coduri(1, 6);
	/** produse: Codul fiscal art. 105(2), 1-13 culturile, 14-20 animalele */
	public static final String[] _nume = coduri(1, 20);

	/** un cod de nomenclator cu denumirea lui, ordonat dupa cod */
	public static class Nomen implements Comparable<Nomen> {
		public int _code;
		public String _name;

		public Nomen() {
		}

		Nomen(int code, String name) {
			_code = code;
			_name = name;
		}

		@Override
		public int compareTo(Nomen other) {
			return Integer.compare(_code, other._code);
		}
	}

	private static String[] coduri(int primul, int ultimul, String... altele) {
		String[] lista = new String[ultimul - primul + 1 + altele.length];
		for (int i = primul; i <= ultimul; i++)
			lista[i - primul] = Integer.toString(i);
		System.arraycopy(altele, 0, lista, ultimul - primul + 1, altele.length);
		return lista;
	}

	/* fisierele de resurse au un cod pe linie */
	private static String[] citesteCoduri(String... fisiere) {
		Set<String> coduri = new LinkedHashSet<>();
		for (String fisier : fisiere) {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(
					Parameters.class.getResourceAsStream(fisier), StandardCharsets.US_ASCII))) {
				in.lines().map(String::trim).filter(l -> !l.isEmpty()).forEach(coduri::add);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return coduri.toArray(new String[0]);
	}
}
