/*
 * SimpleAdapter calls setViewImage while binding each row. This override sends http and https
 * values to an AsyncImageLoader built once per adapter from the app, and passes every other value,
 * such as a resource id, to the default handling.
 */
package com.pelnevel.android.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.pelnevel.android.data.AsyncImageLoader;
import com.pelnevel.android.iptv.IptvApplication;

import java.util.List;
import java.util.Map;

/**
 * SimpleAdapter whose image columns may hold http URLs; those are loaded through the app's image
 * cache.
 */
public class MediaCenterAdapter extends SimpleAdapter {
	private AsyncImageLoader imageLoader;

	public MediaCenterAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
			String[] from, int[] to, IptvApplication app) {
		super(context, data, resource, from, to);
		imageLoader = new AsyncImageLoader(app);
	}

	@Override
	public void setViewImage(ImageView v, String value) {
		if (value.startsWith("http://") || value.startsWith("https://")) {
			imageLoader.loadDrawable(value, v);
		} else {
			super.setViewImage(v, value);
		}
	}
}
