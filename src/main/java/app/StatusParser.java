/*
 * Parses XML text with SAX into three static Vectors of names, countries and scores, which parse
 * replaces with fresh empty ones on every call. The three private flags can be reached from
 * outside only through the static get and set pairs, and doParse clears them before each run, so
 * no parse state carries over. When parsing finishes without an exception, SoundScreen.active is
 * cleared; on an exception it is left as it was and the error is printed.
 */
package app;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

final class StatusParser {
	private String xml;
	private boolean firstFlag = false;
	private boolean secondFlag = false;
	private boolean thirdFlag = false;
	public static Vector names;
	public static Vector countries;
	public static Vector scores;
	
	/**
	 * The constructor keeps nothing; all state is set in parse.
	 */
	protected StatusParser(SoundScreen scr) {

	}

	protected final void parse(String xmlText) {
		System.gc();
		names = new Vector();
		countries = new Vector();
		scores = new Vector();
		xml = xmlText;
		doParse();
	}

	/**
	 * Synchronized on this parser, so two runs through the same instance never interleave.
	 */
	private synchronized void doParse() {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser saxParser = factory.newSAXParser();
			names.removeAllElements();
			countries.removeAllElements();
			scores.removeAllElements();
			firstFlag = false;
			secondFlag = false;
			thirdFlag = false;
			XmlHandler handler = new XmlHandler(this);
			byte[] valueBuff = xml.getBytes();
			ByteArrayInputStream bais = new ByteArrayInputStream(valueBuff);
			saxParser.parse(new InputSource(bais), handler);
			SoundScreen.active = false;
		} catch (Exception ee) {
			System.out.println("Exception in characters Stautus parser " + ee);
			System.out.println(ee.getMessage());
			ee.printStackTrace();
		}
	}

	static void setFirstFlag(StatusParser sp, boolean val) {
		sp.firstFlag = val;
	}

	static void setSecondFlag(StatusParser sp, boolean val) {
		sp.secondFlag = val;
	}

	static void setThirdFlag(StatusParser sp, boolean val) {
		sp.thirdFlag = val;
	}

	static boolean getFirstFlag(StatusParser sp) {
		return sp.firstFlag;
	}

	static boolean getSecondFlag(StatusParser sp) {
		return sp.secondFlag;
	}

	static boolean getThirdFlag(StatusParser sp) {
		return sp.thirdFlag;
	}
}
