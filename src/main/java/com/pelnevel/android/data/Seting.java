/*
 * Key names for the app's shared preferences: the preferences file name and the entries stored in
 * it.
 */
package com.pelnevel.android.data;

public class Seting {
	public static final String SETTING_INFOS = "SETTINGInfos";
	public static final String THEME = "THEME";
	public static final String CITY="CITY";
	public static final String PATH="PATH";//路径
	public static final String VODPATH="VODPATH";//点播路径
}
