/*
 * Helpers that the tests share to run a validator the way the host does. They load a version's
 * sample from samples/, make textual variants of it, create that version's ValidatorImpl by
 * reflection and validate a string by writing it to a temporary file, because parseDocument takes
 * a file path.
 */
package obvinia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import dec.DECValidatorRoot;
import dec.Info;

/** Ruleaza un validator pe o declaratie cum o face gazda (dec.Validare). */
class Declaratii {

	static String esantion(String versiune) throws Exception {
		return Files.readString(Path.of("samples/d204-" + versiune + ".xml"));
	}

	/** esantionul versiunii, cu fiecare pereche (vechi, nou) inlocuita */
	static String varianta(String versiune, String... inlocuiri) throws Exception {
		String xml = esantion(versiune);
		// The replacements come as (old, new) pairs, so their count must be even.
		for (int i = 0; i < inlocuiri.length; i += 2) {
			// A replacement whose old text is missing fails here, instead of quietly validating
			// the unchanged sample.
			assertTrue(xml.contains(inlocuiri[i]), inlocuiri[i]);
			// String.replace changes every occurrence, not only the first.
			xml = xml.replace(inlocuiri[i], inlocuiri[i + 1]);
		}
		return xml;
	}

	static DECValidatorRoot validator(String versiune) throws Exception {
		return (DECValidatorRoot) Class.forName("obvinia." + versiune + ".ValidatorImpl").getDeclaredConstructor().newInstance();
	}

	static List<String> valideaza(DECValidatorRoot validator, String xml, Info info) throws Exception {
		Path fisier = Files.createTempFile("d204", ".xml");
		Files.writeString(fisier, xml);
		int erori = validator.parseDocument(fisier.toString(), new Parameters(), info);
		Files.delete(fisier);
		// The returned count leaves out warnings, so it must equal the number of error lines that
		// do not start with "A:".
		assertEquals(validator.getErrors().stream().filter(e -> !e.startsWith("A:")).count(), erori);
		return validator.getErrors();
	}

	static List<String> valideaza(String versiune, String xml) throws Exception {
		return valideaza(validator(versiune), xml, new Info());
	}
}
