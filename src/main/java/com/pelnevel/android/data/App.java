/*
 * Holds one app entry's five text fields as the app list parser fills them through the setters;
 * the getters hand them on unchanged, nothing is checked or converted, and any field whose element
 * is missing stays null.
 */
package com.pelnevel.android.data;

/**
 * One app of an Apps group.
 */
public class App {
	private String name;
	private String url;
	/**
	 * mark arrives with XML entities already decoded, so "a&amp;b" in the feed is stored as "a&b".
	 */
	private String mark;
	private String description;
	private String status;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
