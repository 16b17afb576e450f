/*
 * Collects a Document for every file element, with its links and the id of the latest Category
 * that had an attribute. Unlike XmlDocHandler, it has no user-type check and no chunk counters:
 * filmid, Img and the other fields take the whole text gathered so far. startDocument must run
 * before any file ends, because it creates documentList.
 */
package com.pelnevel.android.data;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Same element layout as XmlDocHandler. An element's text can come in several characters() calls:
 * text gathers them, and httpurl is appended.
 */
public class XmlDocVodHandler extends DefaultHandler {
	private List<Document> documentList;
	private Document file;
	private List<Link> links;
	private Link link;

	private String tagName;
	private String column;
	private String usertype;
	/**
	 * This field has no initial value; link start sets it to an empty string before httpurl chunks
	 * are appended.
	 */
	private String httpurl;
	private String text = "";
	private boolean flag;
	private boolean linksFlag;

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (flag) {
			text += new String(ch, start, length);
			if (tagName.equals("name")) {
				file.setDocName(text);
			} else if (linksFlag) {
				if (tagName.equals("filmname")) {
					link.setFilmname(text);
				}
				if (tagName.equals("filmid")) {
					link.setFilmid(text);
				}
				if (tagName.equals("format")) {
					link.setFormat(text);
				}
				if (tagName.equals("type")) {
					link.setType(text);
				}
				if (tagName.equals("price")) {
					link.setPrice(text);
				}
				if (tagName.equals("httpurl")) {

					httpurl += new String(ch, start, length);
				}
			} else if (tagName.equals("Server")) {
				file.setServer(text);
			} else if (tagName.equals("Img")) {
				file.setImg(text);
			} else if (tagName.equals("Membership")) {
				file.setMembership(text);
			}

		}

	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// httpurl is copied into the link only at the link's end, after every chunk has been
		// appended.
		if (localName.equals("link")) {
			link.setHttpurl(httpurl);
			links.add(link);
		} else if (localName.equals("links")) {
			// column is stored on the file only when links ends, so a file with no links element
			// gets none.
			file.setLinks(links);
			file.setColumn(column);
			linksFlag = false;
		} else if (localName.equals("file")) {
			documentList.add(file);
		}
		flag = false;

	}

	public List<Document> getDocumentList() {
		return documentList;
	}

	/**
	 * Prints each document's name, server and image, and its links' film names and ids, to
	 * standard output.
	 */
	public void print() {
		for (int i = 0; i < documentList.size(); i++) {
			Document doc = documentList.get(i);
			System.out.println(doc);
			System.out.println(doc.getDocName());
			System.out.println(doc.getServer());
			System.out.println(doc.getImg());
			List<Link> links = doc.getLinks();
			for (int j = 0; j < links.size(); j++) {
				System.out.println(links.get(j).getFilmname());
				System.out.println(links.get(j).getFilmid());
			}
		}
	}

	public void startDocument() throws SAXException {
		documentList = new ArrayList<Document>();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tagName = localName;
		flag = true;
		text = "";
		// The first attribute, whatever its name, stays the column until a later Category carries
		// one.
		if (tagName.equals("Category")) {
			String columnid = attributes.getValue(0);
			if (columnid != null) {
				column = columnid;
			}
		} else if (tagName.equals("file")) {
			file = new Document();
			links = new ArrayList<Link>();
		} else if (tagName.equals("links")) {
			linksFlag = true;
		} else if (tagName.equals("link")) {
			link = new Link();
			httpurl = "";
		}
	}
}
