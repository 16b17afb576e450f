/*
 * Buffers each element's text and, when a known element closes, stores the trimmed text in play;
 * other elements are ignored. A new PlayValidateUrl is made at every document start, so play is
 * read only after parsing ends.
 */
package com.pelnevel.android.data;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a play validation answer into play from its result, filmId, link and info elements.
 */
public class XmlPlayvalidateHandler extends DefaultHandler {
	public PlayValidateUrl play;
	private String tagName = "";
	/**
	 * SAX may split one element's text over several characters calls, so the pieces are joined
	 * here until the element ends.
	 */
	private StringBuilder text = new StringBuilder();

	public void startDocument() throws SAXException {
		play = new PlayValidateUrl();
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		tagName = localName;
		// Clearing at each start drops the whitespace between tags, so only the element's own text
		// is kept.
		text.setLength(0);
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		text.append(ch, start, length);
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		// trim removes the line breaks and indentation around a value, so a padded "f9" is stored
		// as "f9".
		String value = text.toString().trim();
		if (localName.equals("result")) {
			play.setResult(value);
		} else if (localName.equals("filmId")) {
			play.setFilmId(value);
		} else if (localName.equals("link")) {
			play.setLink(value);
		} else if (localName.equals("info")) {
			play.setInfo(value);
		}
		// Clearing after each end keeps a closed child's text out of its parent's value.
		text.setLength(0);
	}
}
