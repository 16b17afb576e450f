package com.pelnevel.android.data;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

//sax解析
public class XmlAppHandler extends DefaultHandler {
	/**
	 * Builds one Apps per "app" element; each "item" inside it becomes an App in that Apps' list.
	 */
	private Apps apps;
	private List<App> appList;
	private App app;
	private List appsList;
	private String tagName;
	private boolean flag;
	private String mark = "";
	private String text = "";

	public List getAppsList() {
		return appsList;
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// flag is set by every start tag and cleared by every end tag, so whitespace between
		// elements is not written into the last field. An element's text can come in several
		// chunks; text holds them all.
		if (flag) {
			text += new String(ch, start, length);
			if (tagName.equals("name")) {
				app.setName(text);
			} else if (tagName.equals("url")) {
				app.setUrl(text);
			} else if (tagName.equals("mark")) {
				// mark text is appended because one element's text can arrive in several
				// characters() calls; it is stored and reset when "mark" closes.
				mark += new String(ch, start, length);
			} 
			
			else if (tagName.equals("description")) {
				app.setDescription(text);
			} else if (tagName.equals("status")) {
				app.setStatus(text);
			}
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals("item")) {
			appList.add(app);
		} else if (localName.equals("app")) {
			apps.setAppList(appList);
			appsList.add(apps);
		}else if(localName.equals("mark")){
		app.setMark(mark);
		mark = "";
		}
		flag = false;

	}

	public void startDocument() throws SAXException {
		appsList = new ArrayList();
	}

	public void startElement(String uri, String localName, String qname,
			Attributes attributes) throws SAXException {
		tagName = localName;
		if (tagName.equals("app")) {
			apps = new Apps();
			appList = new ArrayList();
			// Name and type are read by attribute position, first and second, not by attribute
			// name.
			apps.setName(attributes.getValue(0));
			apps.setType(attributes.getValue(1));
		} else if (tagName.equals("item")) {
			app = new App();

		}
		text = "";
		flag = true;
	}
}
