/*
 * Shows a list of web entries, each an image address and a link address, through
 * MediaCenterAdapter. Tapping an entry opens its link with the view action, and the back layout
 * closes the screen. The list is built in onCreate with one fixed entry.
 */
package com.pelnevel.android.iptv;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelnevel.android.data.Internet;
import com.pelnevel.android.view.MediaCenterAdapter;
import com.pelnevel.android.view.home.HomeTopView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InternetInfoActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private IptvApplication app;
	private ListView listView;
	private ArrayList<HashMap<String,Object>> listItem;
	private HomeTopView homeTopView;
	private List<Internet> internetList;
	private LinearLayout back;
	FrameLayout layout;
	private Intent intent=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interner_list);
		app=(IptvApplication)this.getApplicationContext();
		layout=(FrameLayout)findViewById(R.id.linearLayout_internet_bj);
		layout.setBackgroundResource(app.background);
		listView=(ListView)findViewById(R.id.internet_list);
		listItem=new ArrayList<HashMap<String,Object>>();
		// Each row is a map whose "img" and "url" keys feed the adapter below and whose "url"
		// value onItemClick later reads.
		HashMap<String,Object> map=new HashMap<String,Object>();
		map.put("img","http://static.ibnlive.in.com/ibnlive/pix/slideshow/01-2013/republic-day-india/10-republic-day-india-google-doodle.jpg");
		map.put("url","http://www.google.co.th");
		listItem.add(map);
		homeTopView=(HomeTopView)findViewById(R.id.internet_topVoiew);
		back=(LinearLayout)findViewById(R.id.internet_linearLayout6);
		back.setOnClickListener(this);
		// Keys and view ids pair by position: "img" fills internet_img and "url" fills
		// iternet_url.
		MediaCenterAdapter simpleAdapter=new MediaCenterAdapter(this,listItem, R.layout.internet_item, new String[]{"img","url"}, new int[]{R.id.internet_img,R.id.iternet_url},app);
		listView.setAdapter(simpleAdapter);
		listView.setOnItemClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		homeTopView.closeReceiver();
		// Releases the background layout's cached drawing bitmap, if any, once the screen is
		// destroyed.
		Bitmap tmp= layout.getDrawingCache();
		if (tmp != null) {
			if (!tmp.isRecycled()) {
				tmp.recycle();
			}
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.internet_linearLayout6:
			finish();
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		@SuppressWarnings("unchecked")
		Map<String, Object> item =(HashMap<String, Object>) parent.getAdapter().getItem(position);
		Uri uri = Uri.parse(item.get("url").toString());
		Log.v("www Uri ", item.get("url").toString());
		intent=new Intent(Intent.ACTION_VIEW,uri);

       startActivity(intent);
        
	}

}
