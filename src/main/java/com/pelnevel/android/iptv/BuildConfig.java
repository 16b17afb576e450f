package com.pelnevel.android.iptv;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
