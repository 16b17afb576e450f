/*
 * Static lookups, each read fresh on every call: Build fields for maker, model and SDK level, a
 * scan of /proc/cpuinfo for the CPU, and ActivityManager memory figures divided down to MB.
 */
package com.pelnevel.android.tool;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Facts about the set-top box for the settings screen: maker, model, CPU, SDK level and memory in
 * MB.
 */
public class StbInfo {

	public static String getManufacturerName() {
		return Build.MANUFACTURER;
	}

	public static String getProductName() {
		return Build.MODEL;
	}

	/**
	 * The model name ("Hardware", "model name" or "Processor") from /proc/cpuinfo, else the ABI.
	 */
	public static String getCpuInfo() {
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					// Splits at the first colon only, so values that contain colons stay whole; a
					// line without a colon gives one part and is skipped.
					String[] pair = line.split(":", 2);
					String name = pair[0].trim();
					if (pair.length == 2 && (name.equals("Hardware") || name.equals("model name") || name.equals("Processor"))) {
						// The first matching key wins; "Hardware\t: Foo" returns "Foo".
						return pair[1].trim();
					}
				}
			} finally {
				// Runs in finally, so the reader is closed on the early return as well.
				reader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Used when the file cannot be read or holds none of the three keys.
		return Build.SUPPORTED_ABIS[0];
	}

	public static int getSysVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static long getTotalMem(Context context) {
		// Integer division truncates to whole MB; 2,147,483,648 bytes gives 2048.
		return memoryInfo(context).totalMem / (1024 * 1024);
	}

	public static long getFreeMem(Context context) {
		return memoryInfo(context).availMem / (1024 * 1024);
	}

	private static ActivityManager.MemoryInfo memoryInfo(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		return info;
	}
}
