/*
 * Plain holder for one playable link of a film: ids for the link, film and vod entry, the film
 * name, format, HTTP URL, price, server type and type. All are kept as strings, with no checks.
 */
package com.pelnevel.android.data;

public class Link {

	private String linkid;
	private String filmid;
	private String filmname;
	private String format;
	private String httpurl;
	/**
	 * Kept as text, so callers must parse it themselves and handle null or non-numeric values.
	 */
	private String price;
	private String servertype;
	private String type;
	private String vodid;

	public String getLinkid() {
		return linkid;
	}

	public String getFilmid() {
		return filmid;
	}

	public String getFilmname() {
		return filmname;
	}

	public String getFormat() {
		return format;
	}

	public String getHttpurl() {
		return httpurl;
	}

	public String getPrice() {
		return price;
	}

	public String getServertype() {
		return servertype;
	}

	public String getType() {
		return type;
	}

	public String getVodid() {
		return vodid;
	}

	public void setLinkid(String linkid) {
		this.linkid = linkid;
	}

	public void setFilmid(String filmid) {
		this.filmid = filmid;
	}

	public void setFilmname(String filmname) {
		this.filmname = filmname;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setHttpurl(String httpurl) {
		this.httpurl = httpurl;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setServertype(String servertype) {
		this.servertype = servertype;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setVodid(String vodid) {
		this.vodid = vodid;
	}

}
