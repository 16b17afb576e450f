package com.pelnevel.android.data;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds top-level VodColumns from nested "Category" elements. index is the Category nesting
 * depth.
 */
public class XmlColumnHandler extends DefaultHandler {
	private List<VodColumn> vodColumnList;
	private List<VodColumn> ChildVodColumnList;
	private VodColumn vodColumn;
	private String tagName;
	private boolean flag;
	private int index = 0;
	private boolean isurl = false;
	String colid = "";
	String colname = "";

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (flag) {
			if (tagName.equals("url")) {
				// At depth 1 the url belongs to the top column. Deeper, each url text chunk
				// becomes a new child VodColumn carrying the id and name of the nearest nested
				// Category.
				if (index == 1) {
					vodColumn.setDocUrl(new String(ch, start, length));
				} else {
					VodColumn childVodColumn = new VodColumn();
					childVodColumn.setDocUrl(new String(ch, start, length));
					childVodColumn.setColumnid(colid);
					childVodColumn.setColumnName(colname);
					vodColumn.getVodColumnList().add(childVodColumn);
				}

			}
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals("Category")) {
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
