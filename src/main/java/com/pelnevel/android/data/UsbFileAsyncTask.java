/*
 * Loads files of one media category found under /mnt, turns them into path/name rows and shows
 * them in a ListView. params[0] picks the category (1 video, 2 music, 3 photo, 4 apk) and
 * params[1] picks the scan mode. The scan result is cached in the static map, which all instances
 * share. Music and photo rows are also published to the application object.
 */
package com.pelnevel.android.data;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.pelnevel.android.iptv.IptvApplication;
import com.pelnevel.android.iptv.R;
import com.pelnevel.android.tool.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsbFileAsyncTask extends AsyncTask<Integer, Integer, String> {

	public static Map<String, List> map;
	private ListView filelistView;
	private Context context;
	private List filelist = null;
	private List lstImageItem = null;
	private IptvApplication app;

	public UsbFileAsyncTask(ListView filelistView, Context context) {
		this.filelistView = filelistView;
		this.context = context;
		app = (IptvApplication)context.getApplicationContext();
	}

	@Override
	protected String doInBackground(Integer... params) {
		
		// A value of 1 forces a rescan, and 0 rescans only when the cache is null or empty. Any
		// other value reuses the cache as it is.
		if (params[1] == 1) {
			UsbFileAsyncTask.map = Tools.getMapFiles("/mnt", true);
			
		}else if(params[1]==0){
			if(UsbFileAsyncTask.map==null||UsbFileAsyncTask.map.size()<=0){
				UsbFileAsyncTask.map = Tools.getMapFiles("/mnt", true);
			}
		}
		
		if (params[0] == 1) {
			filelist = map.get("video");
		}else if (params[0] == 2) {
			filelist = map.get("music");
		}else if (params[0] == 3) {
			filelist = map.get("photo");
		}else if (params[0] == 4) {
			filelist = map.get("apk");
		} else {
			filelist = null;
		}

		if (filelist != null&&!filelist.isEmpty()) {
			lstImageItem = new ArrayList();
			for (int i = 0; i < filelist.size(); i++) {
				HashMap map = new HashMap<String, Object>();
				String path = (String) filelist.get(i);
				// The name is the text after the last '/', so "/mnt/usb/a.mp3" gives "a.mp3". A
				// path with no '/' is kept whole, because lastIndexOf returns -1.
				String name = path.substring(path.lastIndexOf("/") + 1);
				map.put("path", path);
				map.put("name", name);
				lstImageItem.add(map);
			}
		} else {
			lstImageItem = null;
		}
		if(params[0]==2){
			app.currentMusicList = lstImageItem;
		}else if(params[0]==3){
			app.currentPhotoList = lstImageItem;
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(String result) {
		if (lstImageItem != null&&!lstImageItem.isEmpty()) {
			SimpleAdapter adapter = new SimpleAdapter(context, lstImageItem,
					R.layout.local_listview_item, new String[] { "name" },
					new int[] { R.id.local_listview_item_text });
			filelistView.setAdapter(adapter);

		} else {
			// An empty or unknown category clears the list instead of leaving the previous adapter
			// in place.
			filelistView.setAdapter(null);
		}
	}

}
