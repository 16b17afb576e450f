/*
 * Holds the package name, the download file name, dotted names under the package root and the
 * upgrade folder path. Four of those names are non-final statics, so they can be reassigned at
 * runtime; the rest are final.
 */
package com.pelnevel.android.data;

import android.os.Environment;

public  class IptvConstant {
    public static final String PACKAGE_NAME = "com.pelnevel.android.iptv";
    public final static String filename = "iptv_2.0.apk";
    public static String UPDATENET = "com.pelnevel.android.UPDATENET";
    public static String USB = "com.pelnevel.android.USB";
    public static String MEMBERNAME = "com.pelnevel.android.MEMBERNAME";
    public static String BG = "com.pelnevel.android.BG";
    public static final String UPGRADE = "com.pelnevel.android.UPGRADE";
    public static final String NETERROR = "com.pelnevel.android.NETERROR";
    /**
     * Built as "/data" + data directory + "/" + package + "/". With a data directory of "/data"
     * this gives "/data/data/com.pelnevel.android.iptv/".
     */
    public static final String upgradepath = "/data"+Environment.getDataDirectory().getAbsolutePath()+"/"+PACKAGE_NAME+"/";
}
