/*
 * Shows one collapsible category: a header row with the column name and, below it, a ListView of
 * the category's entries, which can be refilled with one entry's children. A header click toggles
 * the list, closes the previously clicked SortView and reports message 6 to the outer handler, and
 * header focus reports 5 and 8. The list is filled through handler1 after construction, and
 * handler1's message 2 swaps in one entry's children. A click on a leaf entry starts a LiveLoading
 * task that is given handler1, and handler1's message 3 forwards the built "column;item" string to
 * the outer handler as message 1. A top-level entry with children is reported as message 10
 * instead.
 */
package com.pelnevel.android.view.vod;

import android.content.Context;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelnevel.android.data.LiveLoading;
import com.pelnevel.android.data.VodColumn;
import com.pelnevel.android.iptv.IptvApplication;
import com.pelnevel.android.iptv.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for the inner list's clicks, keys and selection, and is registered
 * again each time the list is refilled.
 */
public class SortView extends LinearLayout implements AdapterView.OnItemClickListener,
		View.OnKeyListener, AdapterView.OnItemSelectedListener {

	public static ImageLoader ImageLoader_2;
	public static ImageLoader ImageLoader1;
	ImageLoaderConfiguration config;
	ImageView img_video;
	View layView;
	DisplayImageOptions options;
	private FrameLayout filelayout;
	private Context context;
	private List<VodColumn> list;
	private Handler handler;
	private ArrayList<HashMap<String, Object>> lstImageItem;
	private ImageAdapter imageAdapter;
	public ListView appGridView;
	public LinearLayout flim_layout;
	private IptvApplication app;
	private View view;
	private String clname;
	public TextView filmName;
	/**
	 * Row count of the current fill, reset by both fill methods.
	 */
	private int listsize;
	private LiveLoading loadcontent;
	private int itemselect = 0;
	private String colname = "0";
	/**
	 * Set to 0 by setFilmsApp and to 1 by setFilmsApp1, then overwritten with the selected
	 * position by onItemSelected.
	 */
	private int falg = 0;
	/**
	 * Static, so it is shared by every SortView: it holds the header clicked last, and clicking
	 * any other header first closes that one's list. It is let go when its view is detached.
	 */
	public static SortView sortView;
	/**
	 * Header text captured on the last header click; onItemClick prefers it over clname, the name
	 * given at construction.
	 */
	private String cname;
	private int f = 0;
	/**
	 * The "column;item" string built by a leaf click; handler1's message 3 forwards it.
	 */
	private String str = "";
	/**
	 * Static and shared by every SortView: the list last opened through openInfotxt, hidden when a
	 * different header is clicked.
	 */
	public static FrameLayout fristlayout = null;

	public SortView(Context context, AttributeSet attrs, String columnName,
			List<VodColumn> list, Handler handler) {
		// attrs is not passed on: null goes to the main constructor, and so does DocUrl.
		this(context, null, columnName, list, null, handler);
	}

	public SortView(Context context, AttributeSet attrs, String columnName,
			List<VodColumn> list, String DocUrl, Handler handler) {
		super(context, attrs);
		this.context = context;
		this.list = list;
		this.handler = handler;
		this.clname = columnName;
		app = (IptvApplication) context.getApplicationContext();
		// vodmoviebg02 is both the loading and the failure placeholder, and images are cached in
		// memory and on disk.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.vodmoviebg02)
				.showImageOnFail(R.drawable.vodmoviebg02).cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(options).build());
		view = LayoutInflater.from(getContext()).inflate(R.layout.film_sort,
				this);
		filelayout = (FrameLayout) view.findViewById(R.id.filmlayout);
		flim_layout = (LinearLayout) view.findViewById(R.id.film_bg);
		// D-pad right from the header moves focus to the view with id move_girdView, the id that
		// VodMovieList gives its grid.
		flim_layout.setNextFocusRightId(R.id.move_girdView);
		filmName = (TextView) view.findViewById(R.id.filmname);
		filmName.setText(columnName);
		// Width bands are >1900, 1025–1900 and up to 1024.
		if (app.display_w > 1900) {
			filmName.setTextSize(20);
		} else if (app.display_w > 1024 && app.display_w <= 1900) {
			// A width of 1280, for example, lands here: top margin 5, header text height 55 and
			// size 24, or 15 when app.dp exceeds 1.0.
			MarginLayoutParams lay = (MarginLayoutParams) findViewById(
					R.id.filmname).getLayoutParams();
			lay.topMargin = 5;
			filmName.getLayoutParams().height = 55;
			filmName.setTextSize(24);
			if (app.dp > 1.0) {
				filmName.setTextSize(15);
			}
		} else if (app.display_w <= 1024) {
			// Up to 1024 the header strip is 29 tall; width 800 uses text size 24 and other widths
			// in this band use 16.
			flim_layout.getLayoutParams().height = 29;
			if (app.display_w != 800) {
				filmName.setTextSize(16);
			} else {
				filmName.setTextSize(24);
			}
		}
		flim_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The last clicked header's list closes first, unless it is this one, whose list
				// then toggles.
				if (sortView != null && sortView != SortView.this)
					sortView.closeInfotxt();
				if (filelayout.getVisibility() == View.GONE) {
					filelayout.setVisibility(View.VISIBLE);
				} else {
					filelayout.setVisibility(View.GONE);
				}
				sortView = SortView.this;
				// fristlayout is hidden even if it belongs to the SortView just closed; a click on
				// the header that owns it leaves it to the toggle above.
				if (fristlayout != null && fristlayout != filelayout) {
					fristlayout.setVisibility(View.GONE);
				}

				// cname is read from the clicked header itself, and onItemClick uses it as the
				// column part of its messages.
				TextView tw = (TextView) v.findViewById(R.id.filmname);
				cname = tw.getText().toString();
				// Message 6 hands the clicked header view to the outer handler.
				Message msg = new Message();

				msg.obj = v;
				msg.what = 6;
				handler.sendMessage(msg);
			}
		});

		filmName.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		flim_layout.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus reports message 5 and losing it reports message 8, each carrying
				// the header view.
				if (hasFocus) {
					Message msg = new Message();
					msg.obj = v;
					msg.what = 5;
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.obj = v;
					msg.what = 8;
					handler.sendMessage(msg);
				}
			}
		});
		appGridView = (ListView) view.findViewById(R.id.filmView);
		// Filling is queued on handler1 rather than done here; handler1 already exists because
		// field initializers run right after super().
		handler1.sendEmptyMessage(1);
	}

	public SortView(Context context, String columnName, List<VodColumn> list,
			Handler handler) {
		this(context, null, columnName, list, handler);
	}

	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * builds this view.
	 */
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				setFilmsApp();
				break;
			case 2:
				// msg.obj must be a decimal String naming a position in list; anything else makes
				// parseInt throw.
				setFilmsApp1(Integer.parseInt((String) msg.obj));

				break;
			case 3:
				Message m = new Message();
				m.obj = str;
				m.what = 1;
				handler.sendMessage(m);
				break;
			}

		}

	};

	/**
	 * Builds one row map per top-level VodColumn, keyed appname, docurl, tvlogo, layer, domain and
	 * index, then sets a fresh adapter and this view's listeners; a null list leaves the ListView
	 * as it was.
	 */
	public void setFilmsApp() {
		if (list != null) {
			falg = 0;
			lstImageItem = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < list.size(); i++) {
				VodColumn colunm = list.get(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("appname", colunm.getColumnName());
				map.put("docurl", colunm.getDocUrl());
				map.put("tvlogo", colunm.getImg());
				map.put("layer", "0");
				map.put("domain", colunm.getDomain());
				map.put("index", Integer.toString(i));
				lstImageItem.add(map);
			}
			// ImageAdapter reads the lstImageItem field itself, so whichever adapter is attached
			// shows the rows of the latest fill.
			appGridView.setAdapter(new ImageAdapter(context));
			appGridView.setOnItemClickListener(this);
			appGridView.setOnKeyListener(this);
			appGridView.setOnItemSelectedListener(this);
			listsize = lstImageItem.size();
		}
	}

	/**
	 * Replaces the rows with the children of list entry index; index must be in range and that
	 * entry's child list must be non-null.
	 */
	public void setFilmsApp1(int index) {
		if (list != null) {
			falg = 1;
			lstImageItem = new ArrayList<HashMap<String, Object>>();
			List<VodColumn> alist = list.get(index).getVodColumnList();
			for (int i = 0; i < alist.size(); i++) {
				VodColumn colunm = alist.get(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("appname", colunm.getColumnName());
				map.put("docurl", colunm.getDocUrl());
				map.put("tvlogo", colunm.getImg());
				map.put("layer", "1");
				map.put("domain", colunm.getDomain());
				map.put("index", Integer.toString(index));
				lstImageItem.add(map);
				// The adapter and listeners are set again on every pass of the loop, so a parent
				// with no children sets none here.
				appGridView.setAdapter(new ImageAdapter(context));
				appGridView.setOnItemClickListener(this);
				appGridView.setOnKeyListener(this);
				appGridView.setOnItemSelectedListener(this);
				appGridView.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
					}
				});
			}

			listsize = lstImageItem.size();
		}
	}

	public void closeInfotxt() {
		filelayout.setVisibility(View.GONE);
	}

	/**
	 * Unlike a header click, this records the list in fristlayout, so a later click on another
	 * header hides it.
	 */
	public void openInfotxt() {
		filelayout.setVisibility(View.VISIBLE);
		fristlayout = filelayout;
	}

	class ImageAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context mContext;

		public ImageAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return lstImageItem.size();
		}

		@Override
		public Object getItem(int position) {
			return lstImageItem.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new film_sort_item is inflated only when convertView is null,
			// and its ViewHolder is kept in the tag.
			View view = convertView;
			ViewHolder holder;
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (view == null) {
				view = inflater.inflate(R.layout.film_sort_item, parent, false);
				holder = new ViewHolder();
				assert view != null;
				holder.image = (ImageView) view.findViewById(R.id.tvlogo);
				holder.title = (TextView) view.findViewById(R.id.film_item_txt);
				// Applied only at inflation, so a recycled row keeps the size 8 chosen when it was
				// made.
				if (app.dp > 1.0) {
					holder.title.setTextSize(8);
				}
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// Padding, colour and text are set on every bind, since a recycled row may have shown
			// another entry.
			holder.title.setPadding(5, 0, 0, 0);
			holder.title.setTextColor(Color.parseColor("#FFFFFF"));
			holder.title.setText(lstImageItem.get(position).get("appname")
					.toString());
			if (lstImageItem.get(position).get("tvlogo") != null) {
				MarginLayoutParams lay = (MarginLayoutParams) holder.title
						.getLayoutParams();
				lay.leftMargin = 0;
				// This uses the global ImageLoader singleton, which the constructor initializes
				// unless an earlier view already did.
				ImageLoader.getInstance().displayImage(
						lstImageItem.get(position).get("tvlogo").toString(),
						holder.image);
			} else {
				// a recycled row drops the logo of the entry it showed before
				ImageLoader.getInstance().cancelDisplayTask(holder.image);
				holder.image.setImageDrawable(null);
			}
			return view;
		}
	}

	private static class ViewHolder {
		ImageView image;
		TextView title;
	}

	/**
	 * At layer 0 a row's "index" is its own position; at layer 1 every row carries its parent's
	 * index. That "index" selects the top-level entry in list either way.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// The row map comes from the adapter, so it carries the keys set by setFilmsApp or
		// setFilmsApp1.
		Map tvmap_index = (Map) parent.getAdapter().getItem(position);

		String index = tvmap_index.get("index").toString();

		// Without a domain key the domain stays empty, which selects the "Vod" load mode below.
		String domain = "";
		if (null != tvmap_index.get("domain")) {
			domain = tvmap_index.get("domain").toString();
		}
		Map tvmap = tvmap_index;

		index = tvmap.get("index").toString();
		TextView tw = (TextView) v.findViewById(R.id.film_item_txt);
		int tag = app.display_w;
		// A top-level entry with no children is loaded as a leaf, and one with children is
		// reported instead; getVodColumnList must not return null.
		if (list.get(Integer.parseInt(index)).getVodColumnList().isEmpty()) {
			// For example, a header "Movies" and an item "Action" give "Movies;Action".
			if (cname != null)
				str = cname + ";" + tw.getText().toString();
			else
				str = clname + ";" + tw.getText().toString();
			// The item text becomes the LiveLoading label, and handler1 receives its results.
			loadcontent = new LiveLoading(context, handler1, tw.getText()
					.toString());

			String loadmode[];
			// A non-empty domain selects the "Vod1" mode instead of "Vod".
			if (domain.equals("")) {
				loadmode = new String[] { "Vod" };
			} else {
				loadmode = new String[] { "Vod1" };
			}

			loadcontent.execute(loadmode);
		} else {
			// Entries with children are reported only from the top layer, as message 10, under the
			// same column name as above.
			if (tvmap.get("layer").equals("0")) {
				Message msg = new Message();
				// The same string is kept in app.tempback and sent as the message object.
				app.tempback = (cname != null ? cname : clname) + ";" + tw.getText().toString();
				msg.obj = (cname != null ? cname : clname) + ";" + tw.getText().toString();
				msg.what = 10;
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returning false leaves every key to the ListView's default handling.
		return false;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The shared statics let go of this view with its screen.
		if (sortView == this)
			sortView = null;
		if (fristlayout == filelayout)
			fristlayout = null;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		falg = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
