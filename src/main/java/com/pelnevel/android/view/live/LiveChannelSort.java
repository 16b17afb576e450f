/*
 * Shows live channels in a grid inside a FrameLayout, up to ten per screen. The user pages with
 * the arrow images or with the D-pad at the grid's edges, and a click starts LivePlayerActivity
 * for the chosen channel. The constructor and page() both turn a slice of docList into maps in
 * listItem, which ImageAdapter reads directly, so listItem must be rebuilt before a new
 * ImageAdapter is set. Each screen change sends message 4 with page numbers to handler1.
 * onItemSelected records the grid position and clears flag, and onKey reads both to decide whether
 * a key press pages, jumps or is swallowed.
 */
package com.pelnevel.android.view.live;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelnevel.android.data.Document;
import com.pelnevel.android.data.Link;
import com.pelnevel.android.iptv.IptvApplication;
import com.pelnevel.android.iptv.R;
import com.pelnevel.android.tool.HttpUtils;
import com.pelnevel.android.tool.NetBossUtils;
import com.pelnevel.android.videoplayer.LivePlayerActivity;
import com.pelnevel.android.view.MediaCenterAdapter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

public class LiveChannelSort extends FrameLayout implements 
	AdapterView.OnItemClickListener, View.OnFocusChangeListener,View.OnKeyListener,
	AdapterView.OnItemSelectedListener,View.OnClickListener {
	public static ImageLoader imageLoader;
	/**
	 * Passed as the second argument to NetBossUtils.hashmapt when building the key used on long
	 * film ids.
	 */
	private static String decode_s = "Iptv";
	Context context;
	ImageLoaderConfiguration config;

	ImageView left, right;
	private GridView liveChannel_gridView;
	private AlertDialog myDialog;
	
	private IptvApplication app;
	private Intent intent;

	private String key;
	private ArrayList<HashMap<String, Object>> listItem;
	private ImageAdapter imageAdapter;
	
	private int itemselect = 0;
	/**
	 * Zero-based index of the screen shown; it stays within 0 to totalScreen because every change
	 * is guarded by a bound check.
	 */
	private int currentScreenIndex = 0;
	private int totalScreen = 0;
	
	List<Document> docList = null;
	Handler handler1;
	private String column = "";
	boolean istrue = true;
	int columnView = -1;
	/**
	 * Cleared by onItemSelected and set again at the end of onKey; the paging and 4/5 jump
	 * branches in onKey run only while it is true.
	 */
	boolean flag = true;
	final int LEFT = 0;
	final int RIGHT = 1;
	/**
	 * Grid index of the selected cell on the current screen, as last reported by onItemSelected.
	 */
	int position;
	View itemView;
	private String serverInfo = "";
	private String channelId = "";
	private String videoType = "";
	
	/**
	 * Shows the list stored under the "Live" column.
	 */
	public LiveChannelSort(Context context, String column, Handler handler1) {
		this(context, null, column, null,handler1);
		this.context = context;
	}
	public LiveChannelSort(Context context, AttributeSet attrs, String column,
			List<Document> docList,Handler handler1) {
		super(context, attrs);
		// Options are built before the loader configuration, which takes them as its defaults:
		// livechannelbg2 is shown while loading, for an empty URI and on failure, and images are
		// cached in memory and on disk.
		options=new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.livechannelbg2)  
				.showImageForEmptyUri(R.drawable.livechannelbg2).showImageOnFail(R.drawable.livechannelbg2).cacheInMemory(true)  
				.cacheOnDisk(true).considerExifParams(true)  
				.bitmapConfig(Bitmap.Config.RGB_565) 
				.build();  
		ImageLoaderConfiguration 	config = new ImageLoaderConfiguration.Builder(getContext()).defaultDisplayImageOptions(options)
				.memoryCache(new WeakMemoryCache())  
				.discCacheSize(100 * 1024 * 1024).build();  
		ImageLoader.getInstance().init(config);
		this.handler1 = handler1;
		app = (IptvApplication) context.getApplicationContext();
		View view = LayoutInflater.from(getContext()).inflate(R.layout.livelist, this);
		intent = new Intent();
		intent.setClass(context, LivePlayerActivity.class);
		left = (ImageView) view.findViewById(R.id.moveleft);
		right = (ImageView) view.findViewById(R.id.moveright);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		left.setFocusable(false);
		right.setFocusable(false);
		left.setVisibility(View.INVISIBLE);
		right.setVisibility(View.INVISIBLE);
		liveChannel_gridView = (GridView) view.findViewById(R.id.live_girdView);
		// Scales a 960x720 design to the screen, since dp cancels out; for example, a
		// 1920-pixel-wide display gives 740 * 1920 / 960 = 1480 pixels.
		liveChannel_gridView.getLayoutParams().width = (int) (740 * app.dp * (app.display_w / app.dp / 960f));
		liveChannel_gridView.getLayoutParams().height = (int) (550 * app.dp * (app.display_h / app.dp / 720f));
		liveChannel_gridView.setOnKeyListener(this);
		listItem = new ArrayList<HashMap<String, Object>>();
		// A given list (search results) is shown; without one, the "Live" list is.
		if (docList == null)
			docList = app.columnToDoc.get("Live");
		this.docList = docList;
		if (docList != null) {
			System.out.println(docList.size());
			// Stores the full document count app-wide, not just this screen's count.
			app.channel_max=docList.size();
			// Index of the last screen. For example, 25 documents give 2 and 20 give 1, and screen
			// indexes run 0 to totalScreen.
			totalScreen = (docList.size() - 1) / 10;
			Message msg = new Message();
			msg.arg1 = currentScreenIndex + 1;
			msg.arg2 = totalScreen + 1;
			// Message 4 carries the 1-based current page in arg1 and the page count in arg2.
			msg.what = 4;
			handler1.sendMessage(msg);
			int docsize;
			// With fewer than ten documents, size % 10 is the size itself, for example 7 gives 7.
			// The right arrow shows only when there are more than ten.
			if (docList.size() < 10) {
				docsize = docList.size() % 10;
			} else {
				docsize = 10;
				if (docList.size() != 10)
					right.setVisibility(View.VISIBLE);
			}

			for (int i = 0; i < docsize; i++) {
				Document doc = docList.get(i);
				List<Link> links = doc.getLinks();
				// Documents without links get no map, so listItem can hold fewer than docsize
				// entries.
				if (links == null || links.isEmpty()) {
					continue;
				}
				String key = NetBossUtils.hashmapt("699259769469B3FAFF1408F7EC555D1D",decode_s);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("ItemImage", doc.getImg());
				map.put("httpurl", links.get(0).getHttpurl());
				String filmid = links.get(0).getFilmid();
				// long film ids are stored encrypted
				if (filmid.length() >= 33) {
					filmid = NetBossUtils.hashmapt(
							links.get(0).getFilmid(), key);
					map.put("filmid",filmid);
				} else {
					map.put("filmid", links.get(0).getFilmid());
				}
				map.put("server", doc.getServer());
				map.put("name", doc.getDocName());
				map.put("format", links.get(0).getFormat());
				map.put("price", links.get(0).getPrice());
				map.put("column", doc.getColumn());
				// Index into docList; onItemClick passes it to the player as the "position" extra.
				map.put("position", i);
				listItem.add(map);
			}

			new MediaCenterAdapter(context,
					listItem, R.layout.live_girdview_item, new String[] {
							"ItemImage", "name" }, new int[] {
							R.id.live_picture, R.id.live_text },app);

			// ImageAdapter reads the listItem field, so the maps must be built before this call.
			liveChannel_gridView.setAdapter(new ImageAdapter(context));
			liveChannel_gridView.setOnItemClickListener(this);
			liveChannel_gridView.setOnFocusChangeListener(this);
			liveChannel_gridView.setOnKeyListener(this);
			liveChannel_gridView.setOnItemSelectedListener(this);
		}
		// Runs even when docList is null, which leaves an empty, focused grid.
		liveChannel_gridView.setSelection(0);
		liveChannel_gridView.setFocusableInTouchMode(true);
		liveChannel_gridView.requestFocus();
	}

	/**
	 * Shows the given search results; key is forwarded to the player as the "key" extra.
	 */
	public LiveChannelSort(Context context,List<Document> searchList,Handler handler1, String key) {
		this(context, null, null, searchList,handler1);
		this.context = context;
		this.key=key;
	}

	/**
	 * Set after a D-pad page turn so that onKey can swallow one right-key event at cell 0.
	 */
	boolean isAfterMove = false;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
		// The item is one of the HashMaps built into listItem.
		Map tvmap = (Map) parent.getAdapter().getItem(posi);
		String url = app.mainConfigMap.get("PlayStatistic");
		String name = "";
		// When a PlayStatistic URL is configured, a GET is sent with type=1, the name and the
		// price; responseHandler only logs the reply.
		if(url!=null&&!url.equals("")){
			Object itemName =tvmap.get("name");
			
			if(itemName!=null){
				
				// URLEncoder turns spaces into plus signs, so "News 1" is sent as "News+1".
				name=URLEncoder.encode(itemName.toString());
			}
			String params = "?type=1&name="+name+"&price="+tvmap.get("price");
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.get(url+params, responseHandler, null,true);
		}else{
			
			intent.putExtra("name", tvmap.get("name").toString());
		}
		Object httpurlobj = tvmap.get("httpurl");
		// A channel without an httpurl is played from server, filmid and format; otherwise the URL
		// goes in tmpurl.
		if (httpurlobj == null || httpurlobj.toString().equals("")) {
			intent.putExtra("ServerInfo", tvmap.get("server").toString());
			intent.putExtra("ChannelId", tvmap.get("filmid").toString());
			intent.putExtra("VideoType", tvmap.get("format").toString());
			// The unused extras are blanked because the same Intent object is reused across clicks
			// and would keep values from an earlier channel.
			intent.putExtra("tmpurl", "");
		} else {
			intent.putExtra("tmpurl", httpurlobj.toString());
			intent.putExtra("ServerInfo", "");
			intent.putExtra("ChannelId", "");
			intent.putExtra("VideoType", "");
			Log.v("debug", "tmpurl= " + tvmap.get("httpurl"));
		}
		intent.putExtra("name", tvmap.get("name").toString());
		intent.putExtra("position", tvmap.get("position").toString());
		intent.putExtra("key", key);
		getContext().startActivity(intent);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Action is not checked, so this runs for key down and key up. Reaching cell 9 fires
		// onItemSelected and clears flag, so that move's key-up cannot page; the next right press
		// at cell 9 does.
		if (position == 9 && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
				&& right.getVisibility() == View.VISIBLE
				&& (flag == true)) {
			if (currentScreenIndex < totalScreen) {
				currentScreenIndex++;
				page(RIGHT);
				left.setVisibility(View.VISIBLE);
			}
			isAfterMove = true;
		}
		if (position == 0
				&& keyCode == KeyEvent.KEYCODE_DPAD_LEFT
				&& left.getVisibility() == View.VISIBLE
				&& (flag == true)) {
			if (currentScreenIndex > 0) {
				currentScreenIndex--;
				page(LEFT);

				right.setVisibility(View.VISIBLE);
			}
			isAfterMove = true;
		}
		// After a page turn the selection is reset to 0, and the next right event there is
		// consumed once so the selection does not advance.
		if (position == 0 && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
				&& left.getVisibility() == View.VISIBLE
				&& isAfterMove == true) {
			isAfterMove = false;
			return true;
		}
		// Right at cell 4 and left at cell 5 force the selection across to the neighbouring index.
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
				&& flag == true
				&& position == 4) {
			liveChannel_gridView.setSelection(5);
			liveChannel_gridView.setFocusableInTouchMode(true);
			liveChannel_gridView.requestFocus();
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
				&& (flag == true)
				&& position == 5) {
			liveChannel_gridView.setSelection(4);
			liveChannel_gridView.setFocusableInTouchMode(true);
			liveChannel_gridView.requestFocus();
		}
		// Blocks right at the last document. For example, with 25 documents, screen 2 and cell 4,
		// 2*10+4 = 24 = 25-1.
		if (docList != null && (currentScreenIndex*10+position) == docList.size() - 1
				&& keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			return true;
		}
		flag = true;
		return false;
	}


	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int posi, long id) {
		// Clearing flag keeps the key-up that caused this selection from also triggering the onKey
		// branches.
		position = posi;
		flag = false;
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.moveleft:
			// The arrow images use the same bounds as the D-pad paging in onKey.
			if (currentScreenIndex > 0) {
				currentScreenIndex--;
				page(LEFT);
				right.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.moveright:
			if (currentScreenIndex < totalScreen) {
				currentScreenIndex++;
				page(RIGHT);
				left.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.transmit: 
			if(!serverInfo.equals("")){
				myDialog.cancel();
				intent.putExtra("ServerInfo", serverInfo);
				intent.putExtra("ChannelId", channelId);
				intent.putExtra("VideoType", videoType);
				intent.putExtra("position", position);
				getContext().startActivity(intent);
			}
		    break;
		}
	}



	/**
	 * Expects currentScreenIndex to be updated already; direction only decides which arrow to show
	 * or hide.
	 */
	public void page(int direction) {
		if(docList!=null){
		listItem = new ArrayList<HashMap<String, Object>>();
		// Reports the new page number and page count the same way as the constructor.
		Message msg = new Message();
		msg.arg1 = currentScreenIndex + 1;
		msg.arg2 = totalScreen + 1;
		msg.what = 4;
		handler1.sendMessage(msg);
		int size = docList.size();
		int docsize;
		// For example, 25 documents give totalScreen 2. Screen 1 ends at index 20 and shows
		// documents 10 to 19. Screen 2 ends at the list size and shows 20 to 24.
		if (currentScreenIndex < totalScreen) {
			docsize = currentScreenIndex * 10 + 10;
			if (direction == LEFT) {
				if (currentScreenIndex == 0)
					left.setVisibility(View.INVISIBLE);
			} else {
				right.setVisibility(View.VISIBLE);
			}

		} else {
			docsize = docList.size();
			if (direction == LEFT) {
				if (currentScreenIndex == 1)
					left.setVisibility(View.INVISIBLE);
			} else {
				// On the last screen the right arrow is removed, and onKey's right-paging branch
				// then no longer matches.
				right.setVisibility(View.GONE);
			}

		}
		// Starts at the first document of the current screen, so each map's "position" is the
		// document index, not the cell.
		for (int i = currentScreenIndex * 10; i < docsize; i++) {
			Document doc = docList.get(i);
			
			List<Link> links = doc.getLinks();
			if (links == null || links.isEmpty()) {
				continue;
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			String key = NetBossUtils.hashmapt("699259769469B3FAFF1408F7EC555D1D",decode_s);
			map.put("ItemImage", doc.getImg());
			map.put("httpurl", links.get(0).getHttpurl());
			String filmid = links.get(0).getFilmid();
			if (filmid.length() >= 33) {
				filmid = NetBossUtils.hashmapt(links
						.get(0).getFilmid(), key);
				map.put("filmid",filmid);
			} else {
				map.put("filmid", links.get(0).getFilmid());
			}
			map.put("server", doc.getServer());
			map.put("name", doc.getDocName());
			map.put("format", links.get(0).getFormat());
			map.put("price", links.get(0).getPrice());
			column = doc.getColumn();
			map.put("column", column);
			map.put("position", i);
			listItem.add(map);
		}

		new MediaCenterAdapter(context,
				listItem, R.layout.live_girdview_item, new String[] {
						"ItemImage", "name" }, new int[] {
						R.id.live_picture, R.id.live_text },app);
		liveChannel_gridView.setAdapter(new ImageAdapter(context));
		liveChannel_gridView.setOnItemClickListener(this);
		liveChannel_gridView.setOnFocusChangeListener(this);
		liveChannel_gridView.setOnKeyListener(this);
		liveChannel_gridView.setOnItemSelectedListener(this);
		liveChannel_gridView.setSelection(0);
		liveChannel_gridView.setFocusableInTouchMode(true);
		liveChannel_gridView.requestFocus();
		}
	}
	/**
	 * Serves the maps in listItem to the grid; it reads the outer field each time, so it shows
	 * whatever page() or the constructor last built.
	 */
	class ImageAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater inflater;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		@Override
		public int getCount() {
			return listItem.size();
		}

		@Override
		public Object getItem(int arg0) {
			return listItem.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder viewHolder;
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Sizes are set only when a cell is newly inflated; a recycled view keeps its sizes
			// and its ViewHolder tag.
			if (null == view) {
				view = inflater.inflate(R.layout.live_girdview_item,
						parent, false);
				viewHolder = new ViewHolder();
				assert view != null;
				((MarginLayoutParams) view.findViewById(R.id.live_bg)
						.getLayoutParams()).width = (int) (256 * app.dp
						* (app.display_h / app.dp / 960f));
				((MarginLayoutParams) view.findViewById(R.id.live_bg)
						.getLayoutParams()).height = (int) (256 * app.dp
						* (app.display_h / app.dp / 720f));
				((MarginLayoutParams) view.findViewById(R.id.live_picture)
						.getLayoutParams()).width = (int) (220 * app.dp
						* (app.display_h / app.dp / 960f));
				((MarginLayoutParams) view.findViewById(R.id.live_picture)
						.getLayoutParams()).height = (int) (170 * app.dp
						* (app.display_h / app.dp / 720f));
				((MarginLayoutParams) view.findViewById(R.id.live_picture)
						.getLayoutParams()).leftMargin = (int) (10 * app.dp
						* (app.display_w / app.dp / 960f));
				((MarginLayoutParams) view.findViewById(R.id.live_picture)
						.getLayoutParams()).topMargin = (int) (10 * app.dp
						* (app.display_h / app.dp / 720f));
				viewHolder.image = (ImageView) view
						.findViewById(R.id.live_picture);
				viewHolder.title = (TextView) view.findViewById(R.id.live_text);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			// Text and image are set on every call because a recycled view still shows the
			// previous item.
			viewHolder.title.setPadding(5, 0, 0, 0);
			viewHolder.title.setTextColor(Color.parseColor("#FFFFFF"));
			viewHolder.title.setText(listItem.get(position).get("name")
					.toString());
			viewHolder.image.setScaleType(ImageView.ScaleType.FIT_XY);
			// Uses the default options given to the loader configuration in the constructor.
			ImageLoader.getInstance().displayImage(listItem.get(position).get("ItemImage").toString(), viewHolder.image);  
			return view;
		}
	}

	private static class ViewHolder {
		ImageView image;
		TextView title;
	}
	/**
	 * Reads the statistics reply body and logs it; if reading fails, the trace is printed and an
	 * empty string is returned.
	 */
	ResponseHandler responseHandler = new ResponseHandler(){

		@Override
		public Object   handleResponse(HttpResponse  response) {
			HttpEntity entity1=response.getEntity();
			String obj="";
					try {
						obj =EntityUtils.toString(entity1);
						 Log.v("debug",  obj);
					} catch (Exception e) {
						e.printStackTrace();
					}
			return obj;
		}
	};
	/**
	 * Built in the constructor before the loader configuration that uses them.
	 */
	DisplayImageOptions  options;
}
