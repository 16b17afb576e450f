/*
 * Shows the channels of one column as a list and turns a chosen channel into a Handler message.
 * The constructor fills the list field through getData and binds each map's title to the ListView,
 * so adapter positions and list indices agree. A tap (onItemClick) or a call to page sends a
 * what=5 message with the same bundle keys to the handler the caller passed in.
 */
package com.pelnevel.android.videoplayer;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.pelnevel.android.data.Document;
import com.pelnevel.android.data.Link;
import com.pelnevel.android.iptv.IptvApplication;
import com.pelnevel.android.iptv.R;
import com.pelnevel.android.tool.NetBossUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProgramView extends LinearLayout implements AdapterView.OnItemClickListener {

	private View view;
	public ListView plist;
	public TextView numberCH;
	private List<Map<String, Object>> list;
	private ProgressDialog pdialog;
	private Handler myHandler;
	private IptvApplication app;
	TextView selectCH;
	/**
	 * Passed to NetBossUtils.hashmapt together with a fixed string to derive the key used in
	 * getData.
	 */
	private static String decode_s="Iptv";

	public ProgramView(Context context,Handler myHandler,String column) {
		super(context);
		this.myHandler=myHandler;
		view = LayoutInflater.from(context).inflate(R.layout.programlayout,
				this);

		app = (IptvApplication) context.getApplicationContext();
		plist = (ListView) view.findViewById(R.id.plist);
		selectCH = (TextView) view.findViewById(R.id.livech);
		numberCH = (TextView) view.findViewById(R.id.numberch);
		SimpleAdapter adapter = new SimpleAdapter(context, getData(column),
				R.layout.programitem, new String[] { "title" },
				new int[] { R.id.pname });
		plist.setAdapter(adapter);
		plist.setOnItemClickListener(this);
	}

	/**
	 * The column must be a key of app.columnToDoc, because the looked-up list is read without a
	 * null check. Documents with a null or empty link list are skipped, so the result can be
	 * shorter than the document list. Only the first link of each document is used, and its filmid
	 * and the document's server must be non-null because their lengths are read.
	 */
	private List<Map<String, Object>> getData(String column) {
		List<Document> livedoc = null;
		livedoc = app.columnToDoc.get(column);
		list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < livedoc.size(); i++) {
			List<Link> links = livedoc.get(i).getLinks();
			if (links == null || links.isEmpty()) {
				continue;
			}
			String key=NetBossUtils.hashmapt("699259769469B3FAFF1408F7EC555D1D", decode_s);
			Map<String, Object> map = new HashMap<String, Object>();
			// values of 33 or more characters are encoded and get decoded with the key
			String data=links.get(0).getHttpurl();
			if(links.get(0).getHttpurl().length()>=33){
				data=NetBossUtils.hashmapt(links.get(0).getHttpurl(), key);
			}
			map.put("httpurl",data);
			
			data=links.get(0).getFilmid();
			if(data.length()>=33){
				data=NetBossUtils.hashmapt(data, key);
			}
			map.put("filmid",data);
			
			data=livedoc.get(i).getServer();
			if(data.length()>=33){
				data=NetBossUtils.hashmapt(data, key);
			}
			map.put("server",data);
			
			// title feeds the list row through the adapter, while name travels in the message;
			// both hold the document name.
			map.put("title", livedoc.get(i).getDocName());
			map.put("format", links.get(0).getFormat());
			map.put("name", livedoc.get(i).getDocName());
			list.add(map);
		}
		
		return list;
	}

	/**
	 * The adapter item is one of the maps built by getData. A non-empty httpurl is sent alone as
	 * tmpurl, with the other three fields blank. Otherwise filmid, server and format are sent and
	 * tmpurl is blank, so the receiver can tell the cases apart by which field is empty.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Map tvmap = (Map) ((Adapter) parent.getAdapter()).getItem(position);
		
		Message msg=new Message();
		msg.what=5;
		Bundle data=new Bundle();
		Object obj = tvmap.get("httpurl");
		if (obj==null || obj.toString().equals("")) {
			data.putString("channelId", tvmap.get("filmid").toString());
			data.putString("serverInfo", tvmap.get("server").toString());
			data.putString("videoType", tvmap.get("format").toString());
			data.putString("tmpurl","");
		}else{
			data.putString("tmpurl",obj.toString());
			data.putString("channelId", "");
			data.putString("serverInfo", "");
			data.putString("videoType", "");
		}
		data.putString("name", tvmap.get("name").toString());
		data.putInt("position", position);
		msg.setData(data);
		myHandler.sendMessage(msg);
	}
	

	/**
	 * Sends the same message as a tap, but for a list index. Indices outside the list do not wrap
	 * by distance: with 10 entries, -1 and -5 both become 9, and 10 and 15 both become 0. Nothing
	 * is sent while list is null or empty.
	 */
	public void page(int position) {
		if(list!=null && !list.isEmpty()){
			// wrap around at both ends of the list
			if(position<0){
				position=list.size()-1;
			}
			if(position>=list.size()){
				position=0;
			}
			Map tvmap =list.get(position);
			Message msg=new Message();
			msg.what=5;
			Bundle data=new Bundle();
			Object obj = tvmap.get("httpurl");
			if (obj==null || obj.toString().equals("")) {
				data.putString("channelId", tvmap.get("filmid").toString());
				data.putString("serverInfo", tvmap.get("server").toString());
				data.putString("videoType", tvmap.get("format").toString());
				data.putString("tmpurl","");
			}else{
				data.putString("tmpurl",obj.toString());
				data.putString("channelId", "");
				data.putString("serverInfo", "");
				data.putString("videoType", "");
			}
			data.putString("name", tvmap.get("name").toString());
			data.putInt("position", position);
			msg.setData(data);
			myHandler.sendMessage(msg);
		}
	}

	public void update_ch(String channel) {
		selectCH.setText(channel);
	}

}
