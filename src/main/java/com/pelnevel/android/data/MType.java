package com.pelnevel.android.data;

/**
 * A media type; the app keeps only a list of them.
 */
public class MType {
}
