/*
 * Pairs an installed app's icon Drawable with its display name for one list row; both start as
 * null and are set after construction.
 */
package com.pelnevel.android.data;

import android.graphics.drawable.Drawable;

/**
 * An installed app shown by AppAdapter.
 */
public class LocalApp {
	private Drawable icon;
	private String appname;

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}
}
