/*
 * Adapts a list of LocalApp entries for an AdapterView, showing each entry as its icon and name in
 * a row inflated from the layout resource passed to the constructor.
 */
package com.pelnevel.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevel.android.data.LocalApp;
import com.pelnevel.android.iptv.IptvApplication;
import com.pelnevel.android.iptv.R;

import java.util.List;

public class AppAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<LocalApp> listItem;
	Context context;
	int resource;
	IptvApplication app;

	public AppAdapter(Context context, int resource, List<LocalApp> data,IptvApplication app) {
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.listItem = data;
		this.app=app;
		this.resource = resource;
	}

	public int getCount() {
		return listItem.size();
	}

	public Object getItem(int position) {
		return listItem.get(position);
	}

	/**
	 * The id is the position itself, so an item's id changes if the list is reordered.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new row is inflated on every call and convertView is not reused. The text color 0xff000000
	 * + 0xffffff sums to 0xffffffff, which is opaque white.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = mInflater.inflate(resource, parent, false);

	 		ImageView appImage = (ImageView) v.findViewById(R.id.app_item_img);
			TextView appText = (TextView) v.findViewById(R.id.app_item_name);
			Drawable drawable=listItem.get(position).getIcon();
			appImage.setBackgroundDrawable(drawable);	
			appText.setText(listItem.get(position).getAppname());
			appText.setTextColor(0xff000000+0xffffff);
		return v;
	}

}
