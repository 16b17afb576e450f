/*
 * Mutable holder for one back column: name, id, document URL, domain, image and server, plus a
 * list of child BackColumn entries that starts empty. LoadVodAsyncTask.runvod and Loadallcontent
 * copy its id, name, URL, image and server into VodColumn objects.
 */
package com.pelnevel.android.data;

import java.util.ArrayList;
import java.util.List;

public class BackColumn {

	/**
	 * Starts as an empty list, so the getter returns non-null unless the setter was given null;
	 * callers get the live list, not a copy.
	 */
	private List<BackColumn> backColumnList = new ArrayList<BackColumn>();
	public String columnName;
	public String columnid;
	public String docUrl;
	public String domain;
	private String img;
	private String server;

	public String getColumnName() {
		return columnName;
	}

	public String getColumnid() {
		return columnid;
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

	public String getServer() {
		return server;
	}

	public List<BackColumn> getBackColumnList() {
		return backColumnList;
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

	public void setBackColumnList(List<BackColumn> backColumnList) {
		this.backColumnList = backColumnList;
	}

	public void setServer(String server) {
		this.server = server;
	}

}
