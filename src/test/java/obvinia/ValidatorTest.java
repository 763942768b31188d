/*
 * Exercises the v0, v1 and v2 validators on their samples and on variants that change a few
 * strings, asserting the exact error lines. Each variant starts from a sample that validates
 * without errors, so each expected line comes from the changed text. The tests cover rule errors,
 * values extracted into Info, period-only reading, year-dependent CAEN lists, check digits,
 * missing and unknown attributes, malformed values, and fatal structure errors that stop reading.
 */
package obvinia;

import static obvinia.Declaratii.esantion;
import static obvinia.Declaratii.valideaza;
import static obvinia.Declaratii.validator;
import static obvinia.Declaratii.varianta;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

import dec.DECValidatorRoot;
import dec.Info;

class ValidatorTest {

	@ParameterizedTest
	@ValueSource(strings = { "v0", "v1", "v2" })
	void esantionulNuAreErori(String versiune) throws Exception {
		// Every variant below relies on this baseline: with no edits, each sample produces no
		// errors.
		assertEquals(List.of(), valideaza(versiune, esantion(versiune)));
	}

	@Test
	void oRegulaIncalcataDaLiniaEi() throws Exception {
		// County code 40 stands for Bucharest in Parameters, so switching the county to 40
		// requires a sector.
		assertEquals(List.of("E: regula R34.1: Pentru Municipiul Bucuresti trebuie completat sectorul"),
				valideaza("v0", varianta("v0", "judet=\"12\"", "judet=\"40\"")));
		// The sample has two asociat elements, so declaring three gives R29.
		assertEquals(List.of("E: regula R29: numarul de elemente asociat (2) trebuie sa fie egal cu valoarea atributului nr_asociat (3)"),
				valideaza("v1", varianta("v1", "nr_asoc=\"2\"", "nr_asoc=\"3\"")));
		// With totalPlata_A changed from 0 to 7, the control sum becomes 7 instead of 0.
		assertEquals(List.of("E: regula R5: suma de control (7) diferita 0"),
				valideaza("v2", varianta("v2", "totalPlata_A=\"0\"", "totalPlata_A=\"7\"")));
		// localitatea lipseste: ceruta doar cand categ_venit nu este 3
		assertEquals(List.of(), valideaza("v2", varianta("v2", " localitate=\"Turda\"", "")));
		// To reach R31, the category is switched from 3 to 1, det_ven_net is changed and the anexa
		// element is turned into a comment, so R31 is the only error left.
		assertEquals(List.of("E: regula R31: Daca categ_venit diferit de 3 atunci atributul localitate trebuie sa fie completat"),
				valideaza("v2", varianta("v2", " localitate=\"Turda\"", "", "categ_venit=\"3\" forma_org=\"1\" det_ven_net=\"2\"",
						"categ_venit=\"1\" forma_org=\"1\" det_ven_net=\"1\"", "\t<anexa", "\t<!--anexa", "</anexa>", "</anexa-->")));
	}

	@ParameterizedTest
	@ValueSource(strings = { "v0", "v1", "v2" })
	void valorileSeExtrag(String versiune) throws Exception {
		Info info = new Info();
		// The error list is ignored here; only the values left in info are checked.
		valideaza(validator(versiune), esantion(versiune), info);
		assertEquals("12345674", info._cif);
		assertEquals("0", info._rec);
		assertEquals("2", info.getValue("nr_asoc"));
		assertEquals("12", info.getValue("judet"));
		// Only v0 and v1 are checked for cif_d as a String[] with both associates.
		if (!versiune.equals("v2"))
			assertArrayEquals(new String[] { "1800101120017", "2850315120031" }, (String[]) info.getValue("cif_d"));
	}

	@ParameterizedTest
	@CsvSource({ "v0, 2015", "v1, 2017", "v2, 2024" })
	void doarPerioada(String versiune, String an) throws Exception {
		DECValidatorRoot validator = validator(versiune);
		// Flag 1 asks for the period only; per DECValidatorRoot, reading stops after a start tag
		// once the validator has raised the flag to 2.
		validator._extractValuesFlag = 1;
		Info info = new Info();
		// citirea se opreste dupa elementul radacina: elementul necunoscut de dupa el nu mai este citit
		assertEquals(List.of(), valideaza(validator, varianta(versiune, "<activitate", "<necunoscut", "</activitate", "</necunoscut"), info));
		assertEquals(List.of("L", "12", "12", an), List.of(info._tipPerioada, info._luna, info._perioada, info._an));
		// Both values stay null, which shows that nothing beyond the period was extracted.
		assertNull(info._cif);
		assertNull(info.getValue("judet"));
	}

	@Test
	void categVenitCuDenumireaEi() throws Exception {
		Info info = new Info();
		valideaza(validator("v1"), varianta("v1", "categ_venit=\"1\"", "categ_venit=\"3\""), info);
		// Code 3 is shown with its name from Parameters._categVenits.
		assertEquals("3 - activitati agricole", info.getValue("categ_venit"));
	}

	@Test
	void caenDinNomenclatorulAnului() throws Exception {
		String rev3 = "E: atribut CAEN: valoarea '0148' nu este in nomenclator";
		// With the year left at 2024, '0148' is rejected by both v1 and v2.
		assertEquals(List.of(rev3), valideaza("v1", varianta("v1", "CAEN=\"6920\"", "CAEN=\"0148\"")));
		assertEquals(List.of(rev3), valideaza("v2", varianta("v2", "CAEN=\"0111\"", "CAEN=\"0148\"")));
		// din 2025 se accepta si CAEN Rev.3
		assertEquals(List.of(), valideaza("v2", varianta("v2", "CAEN=\"0111\"", "CAEN=\"0148\"", "an=\"2024\"", "an=\"2025\"")));
	}

	@Test
	void r64SuprafataNeimpozabilaLaRegularizare() throws Exception {
		// cu suprNimp > 0, esantionul (oRegularizare="1") nu are erori
		assertEquals(List.of("E: regula R64:  Suprafata neimpozabila > 0 daca suprNeimp = 1"),
				valideaza("v2", varianta("v2", " suprImp=\"3.00\" suprNimp=\"2.00\"", " suprImp=\"5.00\"", "venit=\"2400\"", "venit=\"4000\"")));
	}

	/**
	 * CUI 12345674 aligns under weights 3,2,1,7,5,3,2, giving a sum of 95; 950 % 11 = 4, which
	 * matches the last digit, so 12345675 fails. For "19": 1×2 = 2, and 20 % 11 = 9, which matches
	 * the 9.
	 */
	@Test
	void cifraDeControl() throws Exception {
		assertEquals(List.of("E: atribut cif: valoarea '12345675' nu este un CUI valid",
				"E: atribut cif_r: valoarea '1800101120018' nu este un CUI sau CNP/NIF valid",
				"E: atribut cif_d: valoarea '2850315120032' nu este un CNP/NIF valid"),
				valideaza("v0", varianta("v0", "cif=\"12345674\"", "cif=\"12345675\"", "cif_r=\"1800101120017\"", "cif_r=\"1800101120018\"",
						"cif_d=\"2850315120031\"", "cif_d=\"2850315120032\"")));
		// un CUI scurt se aliniaza la dreapta sub ponderi
		assertEquals(List.of(), valideaza("v0", varianta("v0", "cif=\"12345674\"", "cif=\"19\"")));
	}

	@Test
	void atributLipsaSauNecunoscut() throws Exception {
		// Renaming nume to cod gives two errors: the missing required attribute is reported when
		// it is read, and the unknown one when the attributes are checked at the end.
		assertEquals(List.of("E: atribut nume: atributul trebuie sa existe", "E: atribut cod: atribut necunoscut"),
				valideaza("v0", varianta("v0", "nume=\"Cabinet asociat Popescu si Ionescu\"", "cod=\"1\"")));
	}

	@Test
	void valoriDeFormaGresita() throws Exception {
		// The date has the right shape, but non-lenient parsing rejects 31 February; the e-mail
		// without "@" fails the pattern.
		assertEquals(List.of("E: atribut luna: valoarea '11' nu este in intervalul [12, 12]",
				"E: atribut email: valoarea 'cabinet.example.ro' nu este o adresa de e-mail valida",
				"E: atribut data_contr: valoarea '31.02.2015' nu este o data valida (zz.ll.aaaa)"),
				valideaza("v0", varianta("v0", "luna=\"12\"", "luna=\"11\"", "cabinet@example.ro", "cabinet.example.ro",
						"data_contr=\"15.01.2015\"", "data_contr=\"31.02.2015\"")));
	}

	@Test
	void structuraGresitaOpresteCitirea() throws Exception {
		// An empty asociat before activitate breaks the precedence table, and the fatal error
		// stops reading, so only one line is reported.
		assertEquals(List.of("F: structura: <asociat> nu este permis dupa <declaratie204>"),
				valideaza("v0", varianta("v0", "<activitate ", "<asociat/><activitate ")));
		assertEquals(List.of("F: structura: elementul <declaratie204> nu este in spatiul de nume mfp:anaf:dgti:d204:declaratie:v1"),
				valideaza("v0", varianta("v0", "declaratie:v1", "declaratie:v2")));
		// Without the closing root tag, the SAX parser fails; its message text comes from the
		// parser, so only the prefix is compared.
		List<String> erori = valideaza("v0", varianta("v0", "</declaratie204>", ""));
		assertEquals(1, erori.size());
		assertTrue(erori.get(0).startsWith("F: structura: linia "), erori.get(0));
	}

	@Test
	void alOSutaUnuleaAsociatOpresteCitirea() throws Exception {
		String asociat = "<asociat id_asociat=\"1\" nume_d=\"Pop Ion\" cif_d=\"1800101120017\" cota_d=\"1.00\" venit_d=\"600\" pierd_d=\"0\" plata_d=\"0\"/>\n";
		// With (?s), .* can span lines; the match runs from the first "<asociat " to the last "/>"
		// and is replaced by 101 copies.
		List<String> erori = valideaza("v0", esantion("v0").replaceAll("(?s)<asociat .*/>", asociat.repeat(101)));
		// Only the last line is checked, because errors from the earlier copies may come before
		// it; the limit error ends reading.
		assertEquals("F: structura: elementul <asociat> apare de mai mult de 100 ori", erori.get(erori.size() - 1));
	}
}
