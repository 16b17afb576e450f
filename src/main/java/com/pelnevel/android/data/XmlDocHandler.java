/*
 * Collects Document objects from file elements, each with the Link list read from its links block
 * and the id of the latest Category that had an attribute. startElement records the current
 * element and creates the object it opens. characters copies text into that object's fields, and
 * endElement hands finished links to the file and finished files to documentList. setUserType
 * stores the user type that a file's end compares with its Membership text, and also clears
 * httpurl.
 */
package com.pelnevel.android.data;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlDocHandler extends DefaultHandler {
	private List<Document> documentList;
	private Document file;
	private List<Link> links;
	private Link link;

	private String tagName;
	private String column;
	private String usertype;
	private String httpurl = "";
	private String text = "";
	private boolean flag;
	private boolean linksFlag;
	/**
	 * indes and inimg count chunks of the current filmid and Img text; every start tag resets both
	 * to 0.
	 */
	private int indes;
	private int inimg;

	public XmlDocHandler() {
		indes = 0;
		inimg = 0;

	}

	public void setUserType(String userstype) {
		httpurl = "";
		this.usertype = userstype;
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// flag is set by every start tag and cleared by every end tag, so only text that follows a
		// start tag is read. One element's text can come in several chunks; text holds them all.
		if (flag) {
			text += new String(ch, start, length);
			// name is tested before linksFlag, so a name inside links still goes to the file.
			// Server, Img and Membership are read only outside links.
			if (tagName.equals("name")) {
				file.setDocName(text);
			} else if (linksFlag) {
				if (tagName.equals("filmname")) {
					link.setFilmname(text);
				}

				// Chunks are appended by set-then-read: with "12" then "34", the second step reads
				// "12", sets "34" and stores "1234". Only indes 0 to 3 are handled, so at most
				// four chunks are kept.
				if (tagName.equals("filmid")) {
					if (indes == 0)
						link.setFilmid(new String(ch, start, length));
					if (indes == 1) {
						String filmtxt = link.getFilmid();
						link.setFilmid(new String(ch, start, length));
						filmtxt += link.getFilmid();
						link.setFilmid(filmtxt);
					}

					if (indes == 2) {
						String filmtxt = link.getFilmid();
						link.setFilmid(new String(ch, start, length));
						filmtxt += link.getFilmid();
						link.setFilmid(filmtxt);
					}
					if (indes == 3) {
						String filmtxt = link.getFilmid();
						link.setFilmid(new String(ch, start, length));
						filmtxt += link.getFilmid();
						link.setFilmid(filmtxt);
					}
					indes++;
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
				// httpurl is not cleared at its own start tag, only at link start, so all httpurl
				// text inside one link joins into one value.
				if (tagName.equals("httpurl")) {

					httpurl += new String(ch, start, length);
				}
			} else if (tagName.equals("Server")) {
				file.setServer(text);
			} else if (tagName.equals("Img")) {
				if (inimg == 0)
					file.setImg(new String(ch, start, length));
				if (inimg == 1) {
					String imgtxt = file.getImg();
					file.setImg(new String(ch, start, length));
					imgtxt += file.getImg();
					file.setImg(imgtxt);
				}
				if (inimg == 2) {
					String imgtxt = file.getImg();
					file.setImg(new String(ch, start, length));
					imgtxt += file.getImg();
					file.setImg(imgtxt);
				}
				if (inimg == 3) {
					String imgtxt = file.getImg();
					file.setImg(new String(ch, start, length));
					imgtxt += file.getImg();
					file.setImg(imgtxt);
				}
				inimg++;
			} else if (tagName.equals("Membership")) {
				file.setMembership(text);
			}

		}

	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals("link")) {
			link.setHttpurl(httpurl);
			links.add(link);
		} else if (localName.equals("links")) {
			// The column is stored on the file only here, so a file without a links element keeps
			// no column id.
			file.setLinks(links);
			file.setColumn(column);
			linksFlag = false;
		} else if (localName.equals("file")) {
			if (file.getMembership() != null && file.getMembership().indexOf(usertype + ",")!=-1 ) {
				documentList.add(file);
			} else {
				documentList.add(file);
			}

		}
		flag = false;

	}

	public void startDocument() throws SAXException {
		documentList = new ArrayList<Document>();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tagName = localName;
		flag = true;
		text = "";
		// The first attribute of a Category, whatever its name, becomes the column for later
		// files. A Category without attributes leaves the previous column in place.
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
		indes = 0;
		inimg = 0;
	}

	public List<Document> getDocumentList() {
		return documentList;
	}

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
}
