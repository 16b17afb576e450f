/*
 * Turns a SAX stream of nested "file" elements into a list of top-level BackColumn objects, each
 * holding child columns down to three levels. startElement opens a column for the current depth
 * and resets the chunk counters. characters writes fileurl, Img and Server text into the column at
 * that depth, and endElement attaches the finished column to its parent or to the result list. All
 * state lives in fields, so one instance serves one parse, and getbackColumnList reads the result
 * afterwards.
 */
package com.pelnevel.android.data;

import com.pelnevel.android.iptv.IptvApplication;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds a tree of BackColumn from nested "file" elements. index is the current nesting depth: 0
 * outside any file, 1 inside a top-level file, and so on. A file without attributes opens no
 * column; opened tells, for each open file, whether it opened one.
 */
public class XmlBackColumnHandler extends DefaultHandler {
	private List<BackColumn> backColumnList;
	private String tagName;
	private IptvApplication app;
	private boolean flag = false;
	private int index = 0;
	/**
	 * indexurl, indeximg and indexserver count the chunks already written into the current
	 * column's fileurl, Img and Server. Each opened column resets them to 0; a depth-4 file opens
	 * none, so they carry on from the depth-3 column.
	 */
	private int indexurl = 0;
	private int indeximg = 0;
	private int indexserver = 0;
	private LinkedList<Boolean> opened = new LinkedList<Boolean>();
	String cocolid = "";
	String cocolname = "";
	String cocolimg = "";
	String colid = "";
	String colname = "";
	String colimg = "";
	/**
	 * These are the columns being built at depth 1, 2 and 3. Each stays set after its file ends
	 * and is replaced only when the next file at that depth opens.
	 */
	private BackColumn backColumn;
	private BackColumn backvodColumn;
	private BackColumn childVodColumn;

	public void setapp(IptvApplication apps) {
		this.app = apps;
	}

	/**
	 * tagName picks which field of the column at the current depth gets a chunk of text. Chunks of
	 * one element are joined by appending: for an Img split as "ab" then "cd", the first chunk
	 * sets "ab" (indeximg goes from 0 to 1), and the second reads "ab", sets "cd", then stores
	 * "abcd".
	 */
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// flag is set only by a "file" start and cleared by any end tag. So only the text of a
		// file's first child element goes through this branch; text of its later siblings goes to
		// the else branch, into the column at the current depth.
		if (flag) {
			if (index == 1) {

				if (tagName.equals("Img")) {
					if (indeximg >= 1) {
						String imgurl = backColumn.getImg();
						backColumn.setImg(new String(ch, start, length));
						imgurl += backColumn.getImg();
						backColumn.setImg(imgurl);
					}
					if (indeximg == 0) {
						backColumn.setImg(new String(ch, start, length));
					}

					indeximg++;
				}
				if (tagName.equals("fileurl")) {
					if (indexurl >= 1) {
						String fileurl = backColumn.getDocUrl();
						backColumn.setDocUrl(new String(ch, start, length));
						fileurl += backColumn.getDocUrl();
						backColumn.setDocUrl(fileurl);

					}
					if (indexurl == 0) {
						backColumn.setDocUrl(new String(ch, start, length));
					}

					indexurl++;

				}
				if (tagName.equals("Server")) {
					if (indexserver >= 1) {
						String serverurl = backColumn.getServer();
						backColumn.setServer(new String(ch, start, length));
						serverurl += backColumn.getServer();
						backColumn.setServer(serverurl);
					}
					if (indexserver == 0) {
						backColumn.setServer(new String(ch, start, length));
					}
					indexserver++;

				}

			}
			if (index == 2) {
				if (tagName.equals("Img")) {
					if (indeximg >= 1) {
						String imgurl = backvodColumn.getImg();
						backvodColumn.setImg(new String(ch, start, length));
						imgurl += backvodColumn.getImg();
						backvodColumn.setImg(imgurl);
					}
					if (indeximg == 0) {
						backvodColumn.setImg(new String(ch, start, length));
					}

					indeximg++;
				}
				if (tagName.equals("fileurl")) {
					if (indexurl >= 1) {
						String fileurl = backvodColumn.getDocUrl();
						backvodColumn.setDocUrl(new String(ch, start, length));
						fileurl += backvodColumn.getDocUrl();
						backvodColumn.setDocUrl(fileurl);

					}
					if (indexurl == 0) {
						backvodColumn.setDocUrl(new String(ch, start, length));
					}
					indexurl++;
				}
				if (tagName.equals("Server")) {
					if (indexserver >= 1) {
						String serverurl = backvodColumn.getServer();
						backvodColumn.setServer(new String(ch, start, length));
						serverurl += backvodColumn.getServer();
						backvodColumn.setServer(serverurl);
					} if (indexserver == 0) {
						backvodColumn.setServer(new String(ch, start, length));
					}
					indexserver++;
				}
			}
			if (index == 3) {

				if (tagName.equals("Img")) {
					if (indeximg >= 1) {
						String imgurl = childVodColumn.getImg();
						childVodColumn.setImg(new String(ch, start, length));
						imgurl += childVodColumn.getImg();
						childVodColumn.setImg(imgurl);
					}
					if (indeximg == 0) {
						childVodColumn.setImg(new String(ch, start, length));
					}
					indeximg++;
				}
				if (tagName.equals("fileurl")) {
					if (indexurl >= 1) {
						String docurl = childVodColumn.getDocUrl();
						childVodColumn.setDocUrl(new String(ch, start, length));
						docurl += childVodColumn.getDocUrl();
						childVodColumn.setDocUrl(docurl);
					} if (indexurl == 0) {
						childVodColumn.setDocUrl(new String(ch, start, length));
					}

					indexurl++;
				}
				if (tagName.equals("Server")) {
					if (indexserver >= 1) {
						String serverurl = childVodColumn.getServer();
						childVodColumn.setServer(new String(ch, start, length));
						serverurl += childVodColumn.getServer();
						childVodColumn.setServer(serverurl);
					} if (indexserver == 0) {
						childVodColumn.setServer(new String(ch, start, length));
					}

					indexserver++;
				}
			}
			// Depth 4 means the text lies inside a file nested under a depth-3 column, and no
			// column exists for it, so its text goes into childVodColumn. Here Img and Server keep
			// only the latest chunk. fileurl appends while indexurl is 1 and otherwise replaces
			// the value and counts up.
			if (index == 4) {
				if (tagName.equals("Img")) {
					childVodColumn.setImg(new String(ch, start, length));
				}
				if (tagName.equals("Server")) {
					childVodColumn.setServer(new String(ch, start, length));
				}
				if (tagName.equals("fileurl")) {
					if (indexurl == 1) {
						String docurl = childVodColumn.getDocUrl();
						childVodColumn.setDocUrl(new String(ch, start, length));
						docurl += childVodColumn.getDocUrl();
						childVodColumn.setDocUrl(docurl);
					} else {
						childVodColumn.setDocUrl(new String(ch, start, length));
						indexurl++;
					}
				}
			}
		} else {
			// Text of later siblings appends to whatever the column already holds. A null field
			// starts from an empty string, so a first value is stored as is.
			if (index >= 1 && index <= 3) {
				BackColumn column = index == 1 ? backColumn : index == 2 ? backvodColumn : childVodColumn;
				if (tagName.equals("fileurl")) {
					String fileurl = column.getDocUrl();
					if (fileurl == null)
						fileurl = "";
					column.setDocUrl(new String(ch, start, length));
					fileurl += column.getDocUrl();
					column.setDocUrl(fileurl);
				}
				if (tagName.equals("Img")) {
					String fileimg = column.getImg();
					if (fileimg == null)
						fileimg = "";
					column.setImg(new String(ch, start, length));
					fileimg += column.getImg();
					column.setImg(fileimg);
				}
				if (tagName.equals("Server")) {
					String fileserver = column.getServer();
					if (fileserver == null)
						fileserver = "";
					column.setServer(new String(ch, start, length));
					fileserver += column.getServer();
					column.setServer(fileserver);
				}
			}
			if (index == 4) {
				if (tagName.equals("Img")) {
					if (indeximg == 1) {
						String imgurl = childVodColumn.getImg();
						childVodColumn.setImg(new String(ch, start, length));
						imgurl += childVodColumn.getImg();
						childVodColumn.setImg(imgurl);
					} else {
						childVodColumn.setImg(new String(ch, start, length));
						indeximg++;
					}
				}
			}
		}
	}

	/**
	 * A file end attaches a column only if its start opened one. At depth 1 the column goes to the
	 * result list, at depth 2 to backColumn's child list, and at depth 3 to backvodColumn's. For
	 * example, with one named file nested inside another, the inner file ends at index 2 and is
	 * added under the outer one, then the outer ends at index 1 and is added to the result.
	 */
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals("file") && opened.pop()) {
			if (index == 1) {
				backColumnList.add(backColumn);

			} else if (index == 2) {
				backColumn.getBackColumnList().add(backvodColumn);

			} else if (index == 3) {
				backvodColumn.getBackColumnList().add(childVodColumn);
			}
			index--;
		}
		// Clearing tagName keeps whitespace after an end tag from matching any field in the else
		// branch of characters.
		tagName = "";
		flag = false;

	}

	/**
	 * Returns null, not an empty list, when nothing was parsed. When the last event was an end
	 * tag, it sets loadstate to 1 on the application object, so setapp must have supplied one.
	 */
	public List<BackColumn> getbackColumnList() {
		if (backColumnList != null && !backColumnList.isEmpty()) {
			if (!flag) {
				app.loadstate = 1;

			}

			return backColumnList;
		}
		return null;
	}

	public void startDocument() throws SAXException {
		backColumnList = new ArrayList<BackColumn>();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tagName = localName;
		// A "file" start with no attributes opens no column and leaves index unchanged; its end
		// leaves index unchanged too.
		if (tagName.equals("file")) {
			// getValue(0) is the first attribute, whatever its name. Only its presence matters
			// here; the column name comes from the name attribute.
			opened.push(attributes.getValue(0) != null);
		}
		if (tagName.equals("file") && attributes.getValue(0) != null) {
			flag = true;
			// Index 3 matches no branch, so a fourth-level file creates no column but still raises
			// index to 4.
			if (index == 0) {
				backColumn = new BackColumn();
				backColumn.setColumnName(attributes.getValue("name"));
				indexurl = 0;
				indeximg = 0;
				indexserver = 0;

			} else if (index == 1) {
				backvodColumn = new BackColumn();
				backvodColumn.setColumnName(attributes.getValue("name"));
				indexurl = 0;
				indeximg = 0;
				indexserver = 0;
			} else if (index == 2) {
				childVodColumn = new BackColumn();
				childVodColumn.setColumnName(attributes.getValue("name"));
				indexurl = 0;
				indeximg = 0;
				indexserver = 0;
			}
			index++;
		}
	}
}
