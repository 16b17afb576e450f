package com.pelnevel.android.data;

/**
 * An advertisement entry; the app keeps only a list of them.
 */
public class Advertise {
}
