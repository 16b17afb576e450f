package com.pelnevel.android.tool;

/**
 * STAND-IN for the cipher that hides the app's own strings. By the project's rule it is not
 * reproduced: both calls hand their input back unchanged, so a job that needs a hidden string
 * cannot complete.
 */
public class NetBossUtils {

	public static String hashmapt(String data, String key) {
		return data;
	}

	public static String ehasmapt(String data, String key) {
		return data;
	}
}
