/*
 * Stand-in for the DEC validation framework (package dec), which is not available: the base of
 * every validator. It reads the XML with the JDK's SAX parser, checks the structure against the
 * validator's tags and precedence table, reads and checks the attributes for the validator, collects
 * the errors and, given a JDBC connection, lets the validator load the declaration.
 */
package dec;

import java.io.File;
import java.sql.Connection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Date;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class DECValidatorRoot {
	/* felurile tranzitiilor din tabelul de precedenta */
	private static final int START = 0, START_START = 1, START_END = 2, END_END = 3, END_START = 4;

	public Info _info;
	public long _integerValue;
	public double _realValue;
	public Date _dateValue;
	public boolean _attributeOK;
	/** 1: se cere doar perioada; validatorul o face 2 dupa luna si an */
	public int _extractValuesFlag;
	public boolean _writeDB;

	private DECTag[] _tags;
	private Set<Long> _precedence;
	private String _namespace;
	private Object _params;
	private final List<String> _errors = new ArrayList<>();
	private int _errorCount;

	/* starea citirii */
	private Attributes _attributes;
	private Set<String> _attributesRead;

	protected static long start(int a) {
		return transition(START, a, 0);
	}

	protected static long startStart(int a, int b) {
		return transition(START_START, a, b);
	}

	protected static long startEnd(int a, int b) {
		return transition(START_END, a, b);
	}

	protected static long endEnd(int a, int b) {
		return transition(END_END, a, b);
	}

	protected static long endStart(int a, int b) {
		return transition(END_START, a, b);
	}

	private static long transition(int kind, int a, int b) {
		return ((long) kind << 48) | ((long) a << 24) | b;
	}

	protected void init(DECTag[] tags, long[] precedence, String namespace) {
		_tags = tags;
		_precedence = new HashSet<>();
		for (long p : precedence)
			_precedence.add(p);
		_namespace = namespace;
	}

	public Object getParams() {
		return _params;
	}

	public List<String> getErrors() {
		return _errors;
	}

	/**
	 * Conexiunea cu baza de date: declaratia se va incarca prin obiectul intors de getDbAccess().
	 * @return null, sau textul erorii
	 */
	public String connectDB(Connection connection) {
		String error = getDbAccess().connectDB(connection);
		_writeDB = error == null;
		return error;
	}

	/**
	 * Valideaza un fisier.
	 * @return numarul de erori (E si F)
	 */
	public int parseDocument(String xmlFile, Object params, Info info) {
		_params = params;
		_info = info;
		_errors.clear();
		_errorCount = 0;
		initializareDocument();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(new File(xmlFile), new Handler());
		} catch (Stop s) {
			// citire oprita: eroare fatala sau doar perioada
		} catch (SAXParseException e) {
			fatal("linia " + e.getLineNumber() + ": " + e.getMessage());
		} catch (Exception e) {
			fatal(e.toString());
		}
		if (_writeDB)
			endDeclaratie(_errorCount);
		finalizareDocument(info);
		return _errorCount;
	}

	private static class Stop extends SAXException {
	}

	private void fatal(String message) {
		error('F', "structura", message);
	}

	private void error(char kind, String where, String message) {
		_errors.add(kind + ": " + where + ": " + message);
		if (kind != 'A')
			_errorCount++;
	}

	private DECTag tag(String name) {
		for (DECTag t : _tags)
			if (t._name.equals(name))
				return t;
		return null;
	}

	private class Handler extends DefaultHandler {
		/* evenimentul anterior: start sau sfarsit si tagul lui; null la inceputul documentului */
		private boolean _lastStart;
		private DECTag _last;
		/* pentru documentul si fiecare element deschis, numarul de aparitii ale fiecarui tag fiu */
		private final Deque<int[]> _counts = new ArrayDeque<>(List.of(new int[_tags.length]));

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			if (!_namespace.equals(uri))
				stop("elementul <" + qName + "> nu este in spatiul de nume " + _namespace);
			DECTag tag = tag(localName);
			if (tag == null)
				stop("element necunoscut <" + qName + ">");
			check(_last == null ? start(tag._id) : transition(_lastStart ? START_START : START_END, tag._id, _last._id), "<" + qName + ">");
			if (++_counts.peek()[tag._id] > tag._maxOcc && tag._maxOcc != -1)
				stop("elementul <" + qName + "> apare de mai mult de " + tag._maxOcc + " ori");
			_counts.push(new int[_tags.length]);
			_lastStart = true;
			_last = tag;
			_attributes = attributes;
			validareStartTag(tag._id);
			if (_extractValuesFlag == 2)
				throw new Stop();
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			DECTag tag = tag(localName);
			check(transition(_lastStart ? END_START : END_END, tag._id, _last._id), "</" + qName + ">");
			_counts.pop();
			_lastStart = false;
			_last = tag;
			validareEndTag(tag._id);
		}

		private void check(long transition, String what) throws Stop {
			if (!_precedence.contains(transition))
				stop(what + " nu este permis dupa " + (_last == null ? "inceputul documentului" : (_lastStart ? "<" : "</") + _last._name + ">"));
		}

		private void stop(String message) throws Stop {
			fatal(message);
			throw new Stop();
		}
	}

	/* ===================== atributele elementului curent ===================== */

	@SuppressWarnings("unchecked")
	public void initializeAtribList(Object known) {
		_attributesRead = new HashSet<>();
		if (known != null)
			_attributesRead.addAll((Set<String>) known);
	}

	/** @return numele atributelor citite; fiecare alt atribut al elementului este o eroare */
	public Object finalizeAttribCheck() {
		for (int i = 0; i < _attributes.getLength(); i++)
			if (_attributes.getURI(i).isEmpty() && !_attributesRead.contains(_attributes.getLocalName(i)))
				error('E', "atribut " + _attributes.getLocalName(i), "atribut necunoscut");
		return _attributesRead;
	}

	/**
	 * Valoarea atributului, null daca lipseste sau e vid; un atribut obligatoriu (required 1) lipsa
	 * este o eroare.
	 */
	private String read(String name, int required) {
		_integerValue = 0;
		_realValue = 0;
		_dateValue = null;
		_attributeOK = true;
		_attributesRead.add(name);
		String value = _attributes.getValue("", name);
		if (value == null || value.isEmpty()) {
			if (required == 1)
				wrong(name, "atributul trebuie sa existe");
			return null;
		}
		return value;
	}

	private void wrong(String name, String message) {
		_attributeOK = false;
		error('E', "atribut " + name, message);
	}

	/** type 4: sir de cel mult maxLen caractere; type 3: data zz.ll.aaaa */
	public String nextAttribute(String name, int maxLen, int type, int required) {
		String value = read(name, required);
		if (value == null)
			return null;
		if (type == 3) {
			SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
			format.setLenient(false);
			try {
				if (!value.matches("\\d{2}\\.\\d{2}\\.\\d{4}"))
					throw new ParseException(value, 0);
				_dateValue = format.parse(value);
			} catch (ParseException e) {
				wrong(name, "valoarea '" + value + "' nu este o data valida (zz.ll.aaaa)");
			}
		} else if (value.length() > maxLen) {
			wrong(name, "valoarea '" + value + "' are mai mult de " + maxLen + " caractere");
		}
		return value;
	}

	/** type 1: numar intreg in intervalul [min, max] */
	public String nextAttributeInInterval(long min, long max, String name, int len, int type, int required) {
		String value = read(name, required);
		if (value != null && integer(name, value) && (_integerValue < min || _integerValue > max))
			wrong(name, "valoarea '" + value + "' nu este in intervalul [" + min + ", " + max + "]");
		return value;
	}

	private boolean integer(String name, String value) {
		try {
			if (!value.matches("-?\\d+"))
				throw new NumberFormatException();
			_integerValue = Long.parseLong(value);
			return true;
		} catch (NumberFormatException e) {
			wrong(name, "valoarea '" + value + "' nu este un numar intreg");
			return false;
		}
	}

	/** valoarea trebuie sa fie in lista; len > 0: exact len caractere; type 1: si numar intreg */
	public String nextAttributeInList(String[] list, String name, int len, int type, int required) {
		String value = read(name, required);
		if (value == null)
			return null;
		if ((len > 0 && value.length() != len) || !Arrays.asList(list).contains(value))
			wrong(name, "valoarea '" + value + "' nu este in nomenclator");
		else if (type == 1)
			integer(name, value);
		return value;
	}

	public String nextAttributeAsCui(String name, int required) {
		String value = read(name, required);
		if (value != null && !isCui(value))
			wrong(name, "valoarea '" + value + "' nu este un CUI valid");
		return value;
	}

	public String nextAttributeAsNif(String name, int required) {
		String value = read(name, required);
		if (value != null && !isNif(value))
			wrong(name, "valoarea '" + value + "' nu este un CNP/NIF valid");
		return value;
	}

	public String nextAttributeAsCif(String name, int required) {
		String value = read(name, required);
		if (value != null && !isCui(value) && !isNif(value))
			wrong(name, "valoarea '" + value + "' nu este un CUI sau CNP/NIF valid");
		return value;
	}

	/* 2..10 cifre, prima nenula; ultima: cifra de control */
	private static boolean isCui(String v) {
		if (!v.matches("[1-9]\\d{1,9}"))
			return false;
		int[] weights = { 7, 5, 3, 2, 1, 7, 5, 3, 2 };
		int n = v.length() - 1, sum = 0;
		for (int i = 0; i < n; i++)
			sum += (v.charAt(i) - '0') * weights[9 - n + i];
		return sum * 10 % 11 % 10 == v.charAt(n) - '0';
	}

	/* 13 cifre; ultima: cifra de control */
	private static boolean isNif(String v) {
		if (!v.matches("\\d{13}"))
			return false;
		int[] weights = { 2, 7, 9, 1, 4, 6, 3, 5, 8, 2, 7, 9 };
		int sum = 0;
		for (int i = 0; i < 12; i++)
			sum += (v.charAt(i) - '0') * weights[i];
		int control = sum % 11;
		return (control == 10 ? 1 : control) == v.charAt(12) - '0';
	}

	public String nextAttributeEmail(String name, int maxLen, int required) {
		String value = read(name, required);
		if (value != null && (value.length() > maxLen || !value.matches("[^@]+@[^@]+\\.[^@]+")))
			wrong(name, "valoarea '" + value + "' nu este o adresa de e-mail valida");
		return value;
	}

	/** numar zecimal cu cel mult intDigits cifre intregi si decDigits zecimale, in [min, max] */
	public String nextAttributeDblPattern(double min, Double max, int intDigits, int decDigits, String name, int required) {
		String value = read(name, required);
		if (value == null)
			return null;
		if (!value.matches("-?\\d{1," + intDigits + "}(\\.\\d{1," + decDigits + "})?"))
			wrong(name, "valoarea '" + value + "' nu este un numar cu cel mult " + intDigits + " cifre intregi si " + decDigits + " zecimale");
		else if ((_realValue = Double.parseDouble(value)) < min || (max != null && _realValue > max))
			wrong(name, "valoarea '" + value + "' nu este in intervalul [" + min + ", " + (max == null ? "..." : max) + "]");
		return value;
	}

	/* ===================== erori si utilitare ===================== */

	/** kind 1: regula; level 0 eroare, 1 avertisment */
	public void addError(int kind, String code, String context, String message) {
		addError(kind, code, context, message, 0);
	}

	public void addError(int kind, String code, String context, String message, int level) {
		error(level == 1 ? 'A' : 'E', (kind == 1 ? "regula " : "") + code, message);
	}

	/** inlocuieste fiecare @i@ cu p[i] */
	public String fillParams(String text, Object[] p) {
		for (int i = 0; i < p.length; i++)
			text = text.replace("@" + i + "@", String.valueOf(p[i]));
		return text;
	}

	public String adjustString(String s) {
		return s == null ? "" : s.trim();
	}

	/* ===================== implementate de validator ===================== */

	public abstract void initializareDocument();

	public abstract void finalizareDocument(Info info);

	public abstract int validareStartTag(int id);

	public abstract int validareEndTag(int id);

	protected abstract DECDbAccessRoot getDbAccess();

	/** dupa document, cand declaratia se incarca in baza de date */
	protected abstract void endDeclaratie(int errorCount);
}
