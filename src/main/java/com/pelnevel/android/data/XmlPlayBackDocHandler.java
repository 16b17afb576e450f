/*
 * Builds a list of Document objects from a SAX stream, one per link element. startElement records
 * the current tag and, on a link tag, creates a fresh Document, Link list and Link. characters
 * writes the text of filmname, description, filmid and httpurl into them, and endElement on link
 * fills fixed defaults and appends the Document. Callers set the image and server values through
 * setimg and setServer before parsing, since both are read at each link end, then read
 * getDocumentList after parsing.
 */
package com.pelnevel.android.data;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlPlayBackDocHandler extends DefaultHandler {
	private String usertype;
	private String httpurl = "";
	private int index = 0;
	/**
	 * Count the text callbacks seen for the current element; startElement zeroes them all, so the
	 * first chunk replaces the stored value and later chunks append to it.
	 */
	private int inname = 0;
	private int indes = 0;
	private int inimg = 0;
	private int inhttp = 0;
	/**
	 * True between a start tag and the next end tag; characters ignores text while it is false, so
	 * whitespace after an end tag is not stored under the previous tag name.
	 */
	private boolean flag;

	private String tagName;
	private List<Document> documentList;
	private Document file;
	private Link link;
	private List<Link> links;
	private String column;
	String ImgUrl = "";
	String ServerUrl = "";


	public void setUserType(String userstype) {
		httpurl = "";
		this.usertype = userstype;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (flag) {
			if (tagName.equals("filmname")) {
				// 防止文本复数解析
				if (inname == 0) {
					file.setDocName(new String(ch, start, length));
					link.setFilmname(new String(ch, start, length));

				}
				// SAX may split one text node into several callbacks; for name chunks "Big " then
				// "Film", the first call stores "Big " and this branch appends to give "Big Film".
				if (inname >= 1) {
					String nametxt = file.getDocName();
					file.setDocName(new String(ch, start, length));
					nametxt += file.getDocName();
					file.setDocName(nametxt);

					String filmtxt = link.getFilmname();
					link.setFilmname(new String(ch, start, length));
					filmtxt += link.getFilmname();
					link.setFilmname(filmtxt);
				}
				inname++;
			}
			else if (tagName.equals("description")) {
				if (indes == 0) {
					file.setDescription(new String(ch, start, length));
				}
				if (indes >= 1) {
					String destxt = file.getDescription();
					file.setDescription(new String(ch, start, length));
					destxt += file.getDescription();
					file.setDescription(destxt);

				}
				indes++;
			}

			if (tagName.equals("filmid")) {
				if (inimg == 0) {
					link.setFilmid(new String(ch, start, length));
				}
				if (inimg >= 1) {
					String imgtxt = link.getFilmid();
					link.setFilmid(new String(ch, start, length));
					imgtxt += link.getFilmid();
					link.setFilmid(imgtxt);
				}
				inimg++;
			}
			if (tagName.equals("httpurl")) {
				if (inhttp == 0) {
					link.setHttpurl(new String(ch, start, length));
				}
				if (inhttp >= 1) {
					String httptxt = link.getHttpurl();
					link.setHttpurl(new String(ch, start, length));
					httptxt += link.getHttpurl();
					link.setHttpurl(httptxt);

				}
				inhttp++;
			}
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// localName is compared; SaxPersonService's parsers are namespace-aware, which fills it.
		if (localName.equals("link")) {
			// Each link element yields a Document holding a single Link whose remaining fields are
			// these constants.
			link.setVodid("1");
			link.setFormat("ts");
			link.setLinkid("0");
			link.setType("0");
			link.setPrice("0");
			link.setServertype("0");

			httpurl = link.getHttpurl();
			System.out.println("httpurl="+httpurl);
			links.add(link);
			file.setLinks(links);
			file.setServer(ServerUrl);
			file.setImg(ImgUrl);
			file.setColumn(column);
			documentList.add(file);



		}
		flag = false;

	}

	@Override
	public void startDocument() throws SAXException {
		// A new list per document, so a reused handler does not keep results from an earlier
		// parse; before any parse getDocumentList returns null.
		documentList = new ArrayList<Document>();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		tagName = localName;
		flag = true;

		if (tagName.equals("link")) {

			file = new Document();
			links = new ArrayList<Link>();
			link = new Link();
			httpurl = "";

		}

		inname = 0;
		indes = 0;
		inimg = 0;
		inhttp = 0;
		index++;

	}

	public List<Document> getDocumentList() {
		return documentList;
	}

	public void setimg(String imgurl) {
		ImgUrl = imgurl;
	}

	public void setServer(String serverurl) {
		ServerUrl = serverurl;
	}
}
