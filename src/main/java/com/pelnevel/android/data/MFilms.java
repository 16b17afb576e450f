package com.pelnevel.android.data;

/**
 * A film group; the app keeps only a map of them.
 */
public class MFilms {
}
