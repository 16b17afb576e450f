/*
 * Shows a grid of VOD documents that can be paged, taken either from the app-wide columnToDoc
 * cache under a column name or from a search result list. The constructor sizes the grid by screen
 * width, builds one numbered title per document and reports position and count to the outer
 * handler as message 4, as selection changes do later. Clicking a document fetches its detail XML
 * on a background thread, caches the parsed documents in columnToDoc under the document name and
 * then sends message 1 with that name. The transmit button does the same fetch on the calling
 * thread. page() rebuilds the grid from one column_gr-sized slice of the same documents.
 */
package com.pelnevel.android.view.vod;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelnevel.android.data.Document;
import com.pelnevel.android.data.Link;
import com.pelnevel.android.data.SaxPersonService;
import com.pelnevel.android.iptv.IptvApplication;
import com.pelnevel.android.iptv.R;
import com.pelnevel.android.tool.MD5;
import com.pelnevel.android.view.MediaCenterAdapter;
import com.pelnevel.android.view.PageControlView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VodMovieList extends FrameLayout implements
		AdapterView.OnItemClickListener, View.OnFocusChangeListener,
		View.OnKeyListener, AdapterView.OnItemSelectedListener, View.OnClickListener {

	public static ImageLoader ImageLoader_2;
	private static String decode_s = "Iptv";
	private static String decode_s1 = "iptv";
	ImageLoaderConfiguration config;
	private GridView movieGroup;
	Context context;
	Handler handler;
	private ArrayList<HashMap<String, Object>> listItem;
	private ArrayList<HashMap<String, Object>> movieInfoList;
	HashMap<Integer, ArrayList<HashMap<String, Object>>> itemMap;
	private ImageAdapter imageAdapter;
	private List<Document> documentList;
	private int itemselect = 0;
	private PageControlView pageControl;
	private int currentScreenIndex = 0;
	private int totalScreen = 0;
	/**
	 * Turns false on grid focus or selection and true on any key.
	 */
	private boolean flag = true;
	List<Document> docList = null;
	List<Document> docList1 = null;
	private Intent intent;
	private Document file;
	private int position;
	boolean istrue = true;
	int columnView = -1;
	private String serverInfo = "";
	private String channelId = "";
	private String videoType = "";
	private String httpurl = "";
	private String servertype = "";
	private String type = "";
	private String vodId = "";
	private MD5 md5 = new MD5();
	View itemView;
	private String antilinks = "";
	private IptvApplication app;
	private AlertDialog myDialog;
	DisplayImageOptions options;
	public MediaPlayer mMediaPlayer;
	ImageView left, right;
	LinearLayout movieclick;
	int postion;

	public VodMovieList(Context context, String column, Handler handler) {
		this(context, null, column, null, handler);
		// The main constructor never sets the context field, so only this and the search
		// constructor do, after it returns; page and sendBroadcastToMusic read it.
		this.context = context;
	}

	public VodMovieList(Context context, List<Document> searchList,
			Handler handler) {
		this(context, null, null, searchList, handler);
		this.context = context;
	}

	@SuppressWarnings("unchecked")
	public VodMovieList(Context context, AttributeSet attrs, String column,
			List<Document> searchList, Handler handler) {
		super(context, attrs);
		this.handler = handler;

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.vodmoviebg02)
				.showImageForEmptyUri(R.drawable.vodmoviebg02)
				.showImageOnFail(R.drawable.vodmoviebg02)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Registers the options above as defaults for the shared ImageLoader, with a
		// weak-reference memory cache and a disk cache of 100 * 1024 * 1024 bytes.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getContext())
				.defaultDisplayImageOptions(options)
				.memoryCache(new WeakMemoryCache()).discCacheSize(100 * 1024 * 1024)
				.build();
		ImageLoader.getInstance().init(config);

		app = (IptvApplication) context.getApplicationContext();

		movieGroup = (GridView) LayoutInflater.from(getContext()).inflate(
				R.layout.movielist, this).findViewById(R.id.move_girdView);

		listItem = new ArrayList<>();
		// Width bands: 1100–1899 gets 5 columns at 1004×650, exactly 1024 gets 815×448, and below
		// 900 the size scales; widths of 1900 and up, 900–1023 and 1025–1099 keep the layout's
		// size.
		if (app.display_w < 1900) {
			if (app.display_w >= 1100 && app.display_w < 1900) {
				movieGroup.setNumColumns(5);
				movieGroup.getLayoutParams().width = 1004;
				movieGroup.getLayoutParams().height = 650;
			} else if (app.display_w == 1024) {
				movieGroup.setNumColumns(5);
				movieGroup.getLayoutParams().width = 815;
				movieGroup.getLayoutParams().height = 448;
			} else if (app.display_w < 900) {
				movieGroup.setNumColumns(5);
				// Integer division truncates first: 854×480 gives 8*85 = 680 wide and 4*80+50 =
				// 370 tall.
				movieGroup.getLayoutParams().width = app.display_w / 100 * 85;
				movieGroup.getLayoutParams().height = app.display_h / 100 * 80 + 50;
			}
		}
		// A column name also publishes its documents under the key "Serie" and sets app.Coname to
		// that key.
		if (column != null) {
			// A column missing from columnToDoc leaves docList null, so no adapter is set and the
			// grid stays empty.
			docList = app.columnToDoc.get(column);
			app.Coname = "Serie";
			app.columnToDoc.put("Serie", docList);
		} else {
			docList = searchList;
		}
		itemMap = new HashMap<>();
		if (docList != null) {
			// Index of the last page; column_gr must be nonzero. For example, 23 documents with
			// column_gr 10 give 2, meaning pages 0 to 2, and 20 give 1.
			totalScreen = (docList.size() - 1) / app.column_gr;
			// Message 4 carries the position in arg1 and the total in arg2; 0 here means nothing
			// is selected yet.
			Message msg = new Message();
			msg.arg1 = 0;
			msg.arg2 = docList.size();
			msg.what = 4;
			handler.sendMessage(msg);
			int docs = docList.size() < app.column_gr ? docList.size()
					% app.column_gr : app.column_gr;
			// Unlike page(), this covers every document, not one page, and prefixes a 1-based
			// number, e.g. "3.Title" for index 2.
			for (int i = 0; i < docList.size(); i++) {
				Document doc = docList.get(i);
				List<Link> links = doc.getLinks();
				HashMap<String, Object> map = new HashMap<>();
				map.put("name", Integer.toString(i + 1) + "." + doc.getDocName());
				// Image paths are normalised in the Document itself: null, or anything not ending
				// in .png or .jpg, becomes empty.
				if (doc.getImg() == null) {
					doc.setImg("");
				}
				if (doc.getImg().endsWith(".png") || doc.getImg().endsWith(".jpg")) {
					map.put("ItemImage", doc.getImg());
				} else {
					doc.setImg("");
					map.put("ItemImage", doc.getImg());
				}
				// Each document needs at least one Link, and the first one's URL is stored.
				map.put("url", links.get(0).getHttpurl());
				listItem.add(map);
			}

			movieGroup.setAdapter(new ImageAdapter(context));
			movieGroup.setOnItemClickListener(this);
			movieGroup.setOnFocusChangeListener(this);
			movieGroup.setOnKeyListener(this);
			movieGroup.setOnItemSelectedListener(this);
		}
		movieGroup.setSelection(0);
		movieGroup.setFocusableInTouchMode(true);
		// Focus goes to the grid at once, so D-pad input lands on the first item.
		movieGroup.requestFocus();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// All fetch state is cleared, so nothing from an earlier click carries over.
		channelId="";
		serverInfo = "";
		vodId = "";
		type = "";
		httpurl = "";
		servertype = "";
		// position indexes docList directly, matching the full list the constructor built.
		Document doc = docList.get(position);
		channelId = doc.getDocName();
		httpurl = doc.getLinks().get(0).getHttpurl();
		// The document's detail XML is fetched off the main thread, and message 1 follows once it
		// has been read; a failure is printed and sends nothing. Only a non-empty result replaces
		// the cached entry under the document name.
		final String url = httpurl, name = channelId;
		new Thread() {
			public void run() {
				try {
					URL docurl = new URL(url);
					InputStream inputc = docurl.openStream();
					List<Document> docList = SaxPersonService.readdocXML(inputc);
					if (docList != null && !docList.isEmpty()) {
						app.columnToDoc.put(name, docList);
					}
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				// statelv4 is set from the worker thread just before the message;
				// Handler.sendMessage may be called from any thread.
				app.statelv4 = 1;
				Message msg = new Message();
				msg.obj = name;
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}.start();
	}

	class ImageAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context mContext;

		public ImageAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return listItem.size();
		}

		@Override
		public Object getItem(int position) {
			return listItem.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder;

			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Rows are recycled through the ViewHolder tag, and only the title is bound.
			if (view == null) {
				view = inflater.inflate(R.layout.move_girdview_item, parent,
						false);
				holder = new ViewHolder();
				assert view != null;
				
				holder.title = (TextView) view.findViewById(R.id.move_text);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.title.setPadding(5, 0, 0, 0);
			holder.title.setTextColor(Color.parseColor("#FFFFFF"));
			holder.title.setText(listItem.get(position).get("name").toString());
			return view;
		}
	}

	private static class ViewHolder {
		ImageView image;
		TextView title;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			flag = false;
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		flag = true;
		return false;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long arg3) {
		if (null != movieclick) {
			movieclick.setVisibility(View.GONE);
		}
		postion = position;
		Message msg = new Message();
		// The 1-based position and the total go out as message 4; the third item of 40 sends 3 and
		// 40.
		msg.arg1 = postion + 1;
		msg.arg2 = docList.size();
		msg.what = 4;
		handler.sendMessage(msg);
		flag = false;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Same fetch as onItemClick but on the calling thread, and message 1 is sent even when the
		// fetch fails.
		case R.id.transmit:
			try {
				URL docurl = new URL(httpurl);
				InputStream inputc = docurl.openStream();

				List<Document> docList = SaxPersonService.readdocXML(inputc);
				if (docList != null && !docList.isEmpty()) {
					app.columnToDoc.put(channelId, docList);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = channelId;
			msg.what = 1;
			handler.sendMessage(msg);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the slice of docList from currentScreenIndex*column_gr up to column_gr items. With 23
	 * documents and column_gr 10, page 2 shows 20–22 and the counter reads 3 of 3. With exactly 20
	 * documents it reports 2 pages.
	 */
	public void page() {

		if (docList != null) {
			listItem = new ArrayList<>();
			int columnCount = docList.size();
			// docSize is the page end for every page but the last, where it is the document count;
			// the loop also stops at the page end.
			int docSize = currentScreenIndex < totalScreen ? ((currentScreenIndex + 1) * app.column_gr)
					: docList.size();
			Message msg = new Message();
			// The counters are 1-based: arg1 is the page shown and arg2 is the page count.
			msg.arg1 = currentScreenIndex + 1;
			msg.arg2 = totalScreen + 1;
			msg.what = 4;
			handler.sendMessage(msg);
			for (int i = currentScreenIndex * app.column_gr; (i < currentScreenIndex
					* app.column_gr + app.column_gr)
					&& i < docSize; i++) {
				Document doc = docList.get(i);
				List<Link> links = doc.getLinks();
				HashMap<String, Object> map = new HashMap<>();
				// Page titles carry no number prefix, and image paths are taken as they are.
				map.put("name", doc.getDocName());
				map.put("ItemImage", doc.getImg());
				map.put("url", links.get(0).getHttpurl());
				listItem.add(map);
			}
			// MediaCenterAdapter binds only the name key to move_text; the key listener set by the
			// constructor stays on the grid, since it belongs to the view, not the adapter.
			MediaCenterAdapter saImageItems = new MediaCenterAdapter(context,
					listItem, R.layout.move_girdview_item, new String[] { "name" },
					new int[] { R.id.move_text }, app);

			movieGroup.setAdapter(saImageItems);
			movieGroup.setOnItemClickListener(this);
			movieGroup.setOnFocusChangeListener(this);
			movieGroup.setOnItemSelectedListener(this);
		}
	}

	/**
	 * Broadcasts the "MusicPlayerService.STOPFORMOVIE" action through the context field, so one of
	 * the short constructors must have run.
	 */
	private void sendBroadcastToMusic() {
		Intent intent = new Intent("MusicPlayerService.STOPFORMOVIE");
		context.sendBroadcast(intent);
	}
}
