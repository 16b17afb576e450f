/*
 * Carries one web shortcut's id, title, url and imgUrl as plain strings filled by the internet
 * list parser; nothing is checked or converted, so the id stays text and unset fields stay null.
 */
package com.pelnevel.android.data;

/**
 * One web shortcut of the internet list.
 */
public class Internet {
	private String id;
	private String title;
	private String url;
	private String imgUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
