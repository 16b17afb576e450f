package com.pelnevel.android.data;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds one Internet per "Internet" element from its id, title, url and imgUrl children.
 */
public class XmlInternetHandler extends DefaultHandler{

	private Internet internet;
	private List<Internet> internetList;
	private String tagName;
	
	private boolean flag;
	
	public void characters(char[] ch,int start,int length)
	throws SAXException{
	// flag is cleared by every end tag, so whitespace between elements is not stored.
	if(flag){
		if(tagName.equals("id")){
			internet.setId(new String(ch,start,length));
		}else if(tagName.equals("title")){
			internet.setTitle(new String(ch,start,length));
		}else if(tagName.equals("url")){
			internet.setUrl(new String(ch,start,length));
		}else if(tagName.equals("imgUrl")){
			internet.setImgUrl(new String(ch,start,length));
		}
	}
	}

	public void endElement(String uri,String localName,String qName)
	throws SAXException{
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
		flag = true;
	}

	/**
	 * Returns null until a parse has called startDocument.
	 */
	public List getInternetList(){
		return internetList;
	}
}
