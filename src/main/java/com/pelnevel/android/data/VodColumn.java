/*
 * Holds one VOD column as returned by readColumnXML, with its id, name, domain, document URL,
 * server and image strings. id, name, domain and docUrl are also public fields; server and img are
 * reachable only through accessors. Sub-columns go in vodColumnList, which starts empty, so its
 * getter returns null only after a caller sets null.
 */
package com.pelnevel.android.data;

import java.util.ArrayList;
import java.util.List;

public class VodColumn {
	public String columnid;
	public String columnName;
	public String domain;
	public String docUrl;
	private String server;
	private String img;
	private List<VodColumn> vodColumnList = new ArrayList<VodColumn>();
	public String getColumnName() {
		return columnName;
	}
	public String getColumnid() {
		return columnid;
	}
	public String getServer() {
		return server;
	}
	public String getDocUrl() {
		return docUrl;
	}
	
	public String getDomain() {
		return domain;
	}
	
	public String getImg() {
		return img;
	}
	public List<VodColumn> getVodColumnList() {
		return vodColumnList;
	}
	
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	public void setColumnid(String columnid) {
		this.columnid = columnid;
	}
	public void setDocUrl(String docUrl) {
		this.docUrl = docUrl;
	}
	public void setDomain(String domain) {
		this.domain = domain;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public void setServer(String server) {
		this.server = server;
	}
	public void setVodColumnList(List<VodColumn> vodColumnList) {
		this.vodColumnList = vodColumnList;
	}

	
}
