/*
 * Bundles a group's name and type text with the App entries parsed under it; setAppList stores the
 * list reference itself, so later changes to that list show here.
 */
package com.pelnevel.android.data;

import java.util.List;

/**
 * A named group of apps from the app list XML.
 */
public class Apps {
	private String name;
	/**
	 * type stays text, such as "2", and is never parsed into a number here.
	 */
	private String type;
	private List<App> appList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<App> getAppList() {
		return appList;
	}

	public void setAppList(List<App> appList) {
		this.appList = appList;
	}
}
