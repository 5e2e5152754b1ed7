/*
 * SAX handler for a score table. startElement raises at most one of the parser's three flags,
 * chosen by element name, and clears the text buffer. characters collects text, and endElement
 * appends it to the vector the flag names. The three static vectors must exist before parsing
 * starts.
 */
package app;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a score table: the text of each name, country and score element goes to StatusParser's
 * names, countries and scores.
 */
final class XmlHandler extends DefaultHandler {

	private StatusParser parser;
	private StringBuffer text = new StringBuffer();

	XmlHandler(StatusParser parser) {
		this.parser = parser;
	}

	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		StatusParser.setFirstFlag(parser, qName.equals("name"));
		StatusParser.setSecondFlag(parser, qName.equals("country"));
		StatusParser.setThirdFlag(parser, qName.equals("score"));
		// Resetting here drops any text gathered before this element opens.
		text.setLength(0);
	}

	public final void characters(char[] ch, int start, int length) {
		// A parser may deliver one element's text in several pieces, and appending joins them.
		text.append(ch, start, length);
	}

	public final void endElement(String uri, String localName, String qName) {
		if (StatusParser.getFirstFlag(parser)) {
			StatusParser.names.addElement(text.toString());
		} else if (StatusParser.getSecondFlag(parser)) {
			StatusParser.countries.addElement(text.toString());
		} else if (StatusParser.getThirdFlag(parser)) {
			StatusParser.scores.addElement(text.toString());
		}
		// Clearing the flags stops the closing tag of an enclosing element from adding the same
		// text a second time.
		StatusParser.setFirstFlag(parser, false);
		StatusParser.setSecondFlag(parser, false);
		StatusParser.setThirdFlag(parser, false);
	}
}
