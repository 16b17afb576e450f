/*
 * Builds one Internet object per Internet element, filling id, title, url and imgUrl from the text
 * of its child elements. startElement opens the object and sets flag, characters copies the
 * gathered text, and endElement adds the object to internetList.
 */
package com.pelnevel.android.data;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlInternetHandler extends DefaultHandler{

	private Internet internet;
	private List<Internet> internetList;
	private String tagName;
	private String text = "";
	
	private boolean flag;
	
	public void characters(char[] ch,int start,int length)
	throws SAXException{
	// flag is cleared by every end tag, so whitespace between elements is not stored. An element's
	// text can come in several chunks; text holds them all.
	if(flag){
		text += new String(ch,start,length);
		if(tagName.equals("id")){
			internet.setId(text);
		}else if(tagName.equals("title")){
			internet.setTitle(text);
		}else if(tagName.equals("url")){
			internet.setUrl(text);
		}else if(tagName.equals("imgUrl")){
			internet.setImgUrl(text);
		}
	}
	}

	public void endElement(String uri,String localName,String qName)
	throws SAXException{
	// An object is added only when its Internet element closes.
	if(localName.equals("Internet")){
		internetList.add(internet);
	}
	flag = false;
	}
	
	public void startDocument()throws SAXException{
		internetList = new ArrayList<Internet>();
	}
	
	public void startElement(String uri,String localName,String qName,Attributes attributes)throws SAXException{
		tagName = localName;
		if(tagName.equals("Internet")){
			internet = new Internet();
		}
		// text restarts at every start tag, so each field gets only its own element's text.
		text = "";
		flag = true;
	}

	public List getInternetList(){
		return internetList;
	}
}
