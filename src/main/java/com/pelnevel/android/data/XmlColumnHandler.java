package com.pelnevel.android.data;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds top-level VodColumns from nested "Category" elements. index is the nesting depth of the
 * Categories that have attributes; opened tells, for each open Category, whether it had them.
 */
public class XmlColumnHandler extends DefaultHandler {
	private List<VodColumn> vodColumnList;
	private List<VodColumn> ChildVodColumnList;
	private VodColumn vodColumn;
	private String tagName;
	private boolean flag;
	private int index = 0;
	private boolean isurl = false;
	private LinkedList<Boolean> opened = new LinkedList<Boolean>();
	private String text = "";
	String colid = "";
	String colname = "";

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (flag) {
			// A url's text can come in several chunks; text holds them all.
			text += new String(ch, start, length);
			if (tagName.equals("url")) {
				// At depth 1 the url belongs to the top column. Deeper, each url becomes a new
				// child VodColumn carrying the id and name of the nearest nested Category.
				if (index == 1) {
					vodColumn.setDocUrl(text);
				} else if (text.length() > length) {
					// a later chunk completes the child that the url's first chunk made
					List<VodColumn> children = vodColumn.getVodColumnList();
					children.get(children.size() - 1).setDocUrl(text);
				} else {
					VodColumn childVodColumn = new VodColumn();
					childVodColumn.setDocUrl(text);
					childVodColumn.setColumnid(colid);
					childVodColumn.setColumnName(colname);
					vodColumn.getVodColumnList().add(childVodColumn);
				}

			}
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals("Category") && opened.pop()) {
			// Only a closing top-level Category is added to the list; nested ones already sit
			// inside it.
			if (index == 1) {
				vodColumnList.add(vodColumn);

			}
			index--;
		}
		flag = false;

	}

	public void startDocument() throws SAXException {
		vodColumnList = new ArrayList<VodColumn>();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tagName = localName;
		text = "";
		if (tagName.equals("Category")) {
			opened.push(attributes.getValue(0) != null);
		}
		if (tagName.equals("Category") && attributes.getValue(0) != null) {
			flag = true;
			if (index == 0) {
				vodColumn = new VodColumn();
				vodColumn.setColumnid(attributes.getValue("id"));
				vodColumn.setColumnName(attributes.getValue("name"));
				
			}else{
				colid = attributes.getValue("id");
				colname = attributes.getValue("name");
			}
			
			index++;
		}
	}

	/**
	 * Returns null, not an empty list, when no top-level Category was parsed.
	 */
	public List getVodColumnList() {
		if (vodColumnList != null && !vodColumnList.isEmpty()) {

			return vodColumnList;
		}
		return null;
	}
}
