/*
 * Shows a single-column list of VOD entries for a column name or a given document list, and either
 * loads a nested list or opens a details dialog that starts the player. The constructor turns each
 * document's first link into a map in listItem, which ImageAdapter renders as title rows. Load and
 * selection events report position and total to the owner's handler with what=4. Clicking an entry
 * whose filmname is "8" fetches a sub-list in the background and posts what=1 with its cache key.
 * Any other entry copies its map into fields and shows a dialog, and the dialog's transmit button
 * calls onClick, which reads those fields to build the player Intent, so onClick depends on a
 * prior item click.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.pelnevel.android.data.PlayValidateUrl;
import com.pelnevel.android.data.SaxPersonService;
import com.pelnevel.android.iptv.IptvApplication;
import com.pelnevel.android.iptv.MusicPlayerService;
import com.pelnevel.android.iptv.R;
import com.pelnevel.android.tool.MD5;
import com.pelnevel.android.tool.NetBossUtils;
import com.pelnevel.android.videoplayer.VideoPlayerActivity;
import com.pelnevel.android.view.PageControlView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the grid's click, focus, key and selection listener, and as the click
 * listener of the dialog's transmit button.
 */
public class VodMovieSort extends FrameLayout implements AdapterView.OnItemClickListener, View.OnFocusChangeListener, View.OnKeyListener, AdapterView.OnItemSelectedListener, View.OnClickListener{
    Context context;
    Handler handler1;
    private IptvApplication app;

    private GridView movieGroup;

    /**
     * One map per document with at least one link, stored in reverse document order; the adapter
     * reads it directly.
     */
    private ArrayList<HashMap<String, Object>> listItem;
    HashMap<Integer, ArrayList<HashMap<String, Object>>> itemMap;

    private int itemselect = 0;// item选择变换
    private int currentScreenIndex = 0;
    private int totalScreen = 0;
    /**
     * Set true on any grid key event and false when the grid gains focus or an item is selected.
     */
    private boolean flag = true;

    List<Document> docList = null;

    Button transmit;
    boolean istrue = true;

    private ArrayList<HashMap<String, Object>> movieInfoList;
    public MediaPlayer mMediaPlayer;
    private Intent intent;
    int columnView = -1;
    private String serverInfo = "";
    private String channelId = "";
    private String videoType = "";
    private String httpurl = "";
    private String servertype = "";
    private String type = "";
    private String vodId = "";
    private String linkid = "";
    private String description = "";
    private MD5 md5 = new MD5();
    private String antilinks = "";

    private String channelname = "";
    private String filmname = "";
    private String imagelink = "";
    private PageControlView pageControl;
    private int position;
    int postion;
    TextView name;
    TextView descript;
    LinearLayout movieclick;
    ImageView img_video;
    View itemView;
    private ImageAdapter imageAdapter;

    // 私钥
    private static String decode_s = "Iptv";
    /**
     * Key passed to NetBossUtils.hashmapt for validation links, server info, link ids and channel
     * ids.
     */
    private static String decode_s1 = "iptv";
    private AlertDialog myDialog;
    
    public static ImageLoader ImageLoader_2,ImageLoader1;
    ImageLoaderConfiguration config;
    
    // init image options
      DisplayImageOptions options = new DisplayImageOptions.Builder()
		
		.showImageOnLoading(R.drawable.vodmoviebg02) // 设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.vodmoviebg02)// 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.vodmoviebg02)  // 设置图片加载/解码过程中错误时候显示的图片
		
		.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
		
		.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
		.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
		
		.build();// 构建完成

	/**
	 * When columnname is non-null the list comes from app.columnToDoc; otherwise docList2 is used,
	 * as the search constructor does.
	 */
	public VodMovieSort(Context context, AttributeSet attrs, String columnname, List<Document> docList2,Handler handler) {
		super(context, attrs);
		
		// A configuration is built and passed to the shared ImageLoader singleton on every
		// construction, with the display options above as its default.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getContext())

		.defaultDisplayImageOptions(options)
		
		// 使用弱引用缓存
		.memoryCache(new WeakMemoryCache())

		// 缓存设置
		.discCacheSize(100 * 1024 * 1024)// SD卡中的缓存100M
		.build();

		ImageLoader.getInstance().init(config);
		
		this.handler1 = handler;
		
		app = (IptvApplication) context.getApplicationContext();
		LayoutInflater.from(getContext()).inflate(R.layout.movielist, this);

		movieGroup = (GridView) findViewById(R.id.move_girdView);
		
		listItem = new ArrayList<HashMap<String, Object>>();
		
		movieGroup.setNumColumns(1);
		// Sizes are designed for a 960x720 screen and app.dp cancels out, so width = 755 *
		// display_w / 960; for display_w 1920 this is 1510.
		movieGroup.getLayoutParams().width=(int)(755*app.dp*(app.display_w/app.dp/960));
		// Height scales the same way against 720: for display_h 1080, 680 * 1080 / 720 = 1020.
		movieGroup.getLayoutParams().height=(int)(680*app.dp*(app.display_h/app.dp/720));
	
		Log.v("debug", "columnname="+columnname);
		
			try{
			    if(columnname!=null){
			        docList = app.columnToDoc.get(columnname);
					    // app.statelv4 is set to 1 by the sub-list thread in onItemClick, so
					    // Coname is only reset to "Vod" before any sub-list has loaded.
					    if (app.statelv4 == 0)
					    {
				        	app.Coname = "Vod";
					    }
			    }else{
			        docList = docList2;
			    }
			} catch(Exception e){
			    e.printStackTrace();
			    docList = null;
			    Message mg = new Message();
			    mg.arg1 = 0;
			    mg.arg2 = 0;
			    mg.what = 4;
			    handler.sendMessage(mg);
			}
			
			itemMap= new HashMap<Integer, ArrayList<HashMap<String, Object>>>();
			if(docList!=null){
				// Integer division: 25 documents with column_gr 10 give 2.
				totalScreen = docList.size() / app.column_gr;
				// Initial counter message: position 0 of docList.size().
				Message mg = new Message();
				mg.arg1 = 0;
				mg.arg2 = docList.size();
				mg.what = 4;
				handler.sendMessage(mg);
				int visibleColumns;
				// When the list is shorter than column_gr the remainder equals the size itself,
				// e.g. 7 with column_gr 10 gives 7.
				if (docList.size() < app.column_gr)
				{
				    visibleColumns = docList.size() % app.column_gr;
				}else{
				    visibleColumns = app.column_gr;
				}
				
				// Derived once and reused for every long film id in the loop.
				String keyfilginid=NetBossUtils.hashmapt("699259769469B3FAFF1408F7EC555D1D", decode_s);
				int listSize = docList.size();
				// Walks backwards, so grid row 0 is the last document; with 3 unnumbered documents
				// the rows read "3.", "2.", "1.".
				for (int i = listSize - 1; i >= 0; i--) {
				    Document doc = docList.get(i);

				    List<Link> lList = doc.getLinks();
				    // Documents without links get no row, so listItem can be shorter than docList.
				    if (lList == null || lList.isEmpty()) {
					continue;
				    }

				    HashMap<String, Object> mapTemp = new HashMap<String, Object>();
				    mapTemp.put("vodId", lList.get(0).getVodid());
				    // A null image leaves ItemImage out of the map; an image not ending in .png or
				    // .jpg is stored as "".
				    if (doc.getImg() == null) {
					doc.setImg("");
				    } else if (doc.getImg().endsWith(".png") || doc.getImg().endsWith(".jpg")) {
					mapTemp.put("ItemImage", doc.getImg());
				    } else {
					doc.setImg("");
					mapTemp.put("ItemImage", doc.getImg());
				    }
				    mapTemp.put("path", lList.get(0).getHttpurl());
				    
				    String FilginID=lList.get(0).getFilmid();
				    if(FilginID==null)
				    {
				    	FilginID="";
				    }
				    // film ids of 33 or more characters are decoded with the derived key
				    if(FilginID.length()>=33)
				    {
				    	FilginID=NetBossUtils.hashmapt(FilginID, keyfilginid);
				    	mapTemp.put("filmid", FilginID);
				    }
				    else{
				    mapTemp.put("filmid", lList.get(0).getFilmid());
				    }
				    
				    // linkid is put only when present; onItemClick then falls back to "".
				    if (lList.get(0).getLinkid() != null) {
					mapTemp.put("linkid", lList.get(0).getLinkid());
				    }
				    mapTemp.put("server", doc.getServer());
				    mapTemp.put("column", doc.getColumn());
				    // Only entries without a link id get the 1-based document index prefixed to
				    // their name.
				    if (lList.get(0).getLinkid() == null) {
					mapTemp.put("name", Integer.toString(i + 1) + "." + doc.getDocName());
				    } else {
					mapTemp.put("name", doc.getDocName());
				    }
				    mapTemp.put("format", lList.get(0).getFormat());
				    mapTemp.put("price", lList.get(0).getPrice());
				    mapTemp.put("type", lList.get(0).getType());
				    mapTemp.put("servertype", lList.get(0).getServertype());
				    mapTemp.put("description", doc.getDescription());
				    mapTemp.put("filmname", lList.get(0).getFilmname());
				    listItem.add(mapTemp);
				}
				movieGroup.setAdapter(new ImageAdapter(context));
				movieGroup.setOnItemClickListener(this);
				movieGroup.setOnFocusChangeListener(this);
				movieGroup.setOnKeyListener(this);
				movieGroup.setOnItemSelectedListener(this);
			}
		// Selects the first row and takes focus, so a remote control can navigate at once.
		movieGroup.setSelection(0);
		movieGroup.setFocusableInTouchMode(true);
		movieGroup.requestFocus();
	}
    
    public VodMovieSort(Context context, String columnname, Handler  handler1) {
	// The context field is assigned only after the main constructor returns; the main constructor
	// uses its parameter instead.
	this(context,null,columnname,null,handler1);
	
    this.context = context;
	}
    /**
     * Builds the list from the given documents instead of a cached column.
     */
    public VodMovieSort(Context context, List<Document> searhList,Handler  handler2){
    	    this(context,null,null,searhList,handler2);
    	    this.context = context;
    }

/**
 * Clears the per-item fields so values from the previous click do not carry over; videoType is not
 * cleared and keeps its last value when format is absent.
 */
@Override
public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	channelId = "";
	serverInfo = "";
	vodId = "";
	type = "";
	httpurl = "";
	servertype = "";
	linkid = "";
	channelname = "";
	description = "";
	filmname = "";
	imagelink = "";
	antilinks = "";
	Adapter adapter = parent.getAdapter();
	Map<String, Object> tvMap = (Map<String, Object>) adapter.getItem(position);
	if (tvMap.get("filmname") != null) {
	    filmname = tvMap.get("filmname").toString();
	}
	if (tvMap.get("vodId") != null) {
	    vodId = tvMap.get("vodId").toString();
	}
	if (tvMap.get("server") != null) {
	    serverInfo = tvMap.get("server").toString();
	}
	if (tvMap.get("name") != null) {
	    channelname = tvMap.get("name").toString();
	}
	if (tvMap.get("description") != null) {
	    description = tvMap.get("description").toString();
	}
	if (tvMap.get("filmid") != null) {
	    channelId = tvMap.get("filmid").toString();
	}
	if (tvMap.get("linkid") != null) {
	    linkid = tvMap.get("linkid").toString();
	} else {
	    linkid = "";
	}
	if (tvMap.get("format") != null) {
	    videoType = tvMap.get("format").toString();
	}
	if (tvMap.get("type") != null) {
	    type = tvMap.get("type").toString();
	}
	if (tvMap.get("servertype") != null) {
	    servertype = tvMap.get("servertype").toString();
	}
	if (tvMap.get("path") != null) {
	    httpurl = tvMap.get("path").toString();
	}
	
	if(tvMap.get("ItemImage")!=null)
	{
		imagelink=tvMap.get("ItemImage").toString();
	}
	
	// A filmname of "8" marks an entry whose path is another document list rather than a playable
	// item.
	if (filmname.equals("8")) {
	    // The list is read off the main thread; what=1 follows once it has been read.
	    final String url = httpurl, key = videoType + channelname;
	    new Thread() {
		public void run() {
		    try {
			URL docurl = new URL(url);
			InputStream inputc = docurl.openStream();
			List<Document> docList = SaxPersonService.readdocXML(inputc);
			// Only a non-empty list is cached, but what=1 is still sent after a failure, so the
			// handler may find no entry for the key.
			if (docList != null && !docList.isEmpty()) {
			    app.columnToDoc.put(key, docList);
			}
		    } catch (Exception e) {
			e.printStackTrace();
		    }
		    // Stops later column-name constructions from resetting app.Coname.
		    app.statelv4 = 1;
		    Message msg = new Message();
		    msg.obj = key;
		    msg.what = 1;
		    handler1.sendMessage(msg);
		}
	    }.start();
	} else {
	    // The dialog is shown before its content is set, and the views are then looked up through
	    // the window's decor view.
	    myDialog = new AlertDialog.Builder(getContext()).create();
	    myDialog.show();
	    View view1 = myDialog.getWindow().getDecorView();
	    myDialog.getWindow().setContentView(R.layout.moviescan);
	    descript = (TextView) view1.findViewById(R.id.der);
	    name = (TextView) view1.findViewById(R.id.scanname);
	    transmit = (Button) view1.findViewById(R.id.transmit);
	    final ImageView close = (ImageView) view1.findViewById(R.id.close);
	    close.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
		    myDialog.cancel();
		}
	    });
	    
	    if (channelname != null)
	     {
		name.setText(channelname);
	    }
	    if(description==null)
	    {
	    	descript.setText(channelname);
	    }else{
	    	descript.setText(description);
	    }
	     // Focusing transmit lets the remote's select key trigger onClick straight away.
	     transmit.setVisibility(View.VISIBLE);
		transmit.setFocusableInTouchMode(true);
		transmit.requestFocus();
	    transmit.setOnClickListener(this);
}
}

@Override
public void onFocusChange(View v, boolean hasFocus) {
	if(hasFocus)
	{
		flag=false;
	}
	
}

@Override
public boolean onKey(View v, int keyCode, KeyEvent event) {
	// Returns false so the grid still handles the key normally.
	flag=true;
	return false;
}

@Override
public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
	if(movieclick!=null)
	{
		movieclick.setVisibility(View.GONE);
	}
	
	// Reports a 1-based position, e.g. the third row sends arg1 3, with docList.size() as the
	// total.
	postion=position;
	Message msg = new Message();
	msg.arg1 = postion+1;
	msg.arg2 = docList.size();
	msg.what = 4;
	handler1.sendMessage(msg);
	flag=false;

}

@Override
public void onNothingSelected(AdapterView<?> parent) {
	
}

/**
 * Renders each listItem map as a text row using only its "name"; images in the maps are not
 * displayed here.
 */
class ImageAdapter extends BaseAdapter {
	private Context mContext;
	
	private LayoutInflater inflater;

	public ImageAdapter(Context c) {
		mContext = c;
	}

	
	public int getCount() {

		return listItem.size();
	}

	
	public Object getItem(int position) {
		return listItem.get(position);
	}

	
	public long getItemId(int position) {
		return position;
	}

	
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder h;

		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Widths and margins are scaled only when a row view is first inflated; recycled views
		// keep them.
		if (v == null) {
			v = inflater.inflate(R.layout.liveback_girdview_item, parent, false);
			h = new ViewHolder();
			
			assert v != null;
			
			((MarginLayoutParams) v.findViewById(R.id.move_bg).getLayoutParams()).width = (int) (750 * app.dp * (app.display_w / app.dp / 960));
			((MarginLayoutParams) v.findViewById(R.id.move_text).getLayoutParams()).leftMargin = (int) (120 * app.dp * (app.display_w / app.dp / 960));
			((MarginLayoutParams) v.findViewById(R.id.move_textbg).getLayoutParams()).width = (int) (750 * app.dp * (app.display_w / app.dp / 960));
			((MarginLayoutParams) v.findViewById(R.id.move_text).getLayoutParams()).width = (int) (730 * app.dp * (app.display_w / app.dp / 960));

			h.title = (TextView) v.findViewById(R.id.move_text);

			v.setTag(h);
		} else {
			h = (ViewHolder) v.getTag();
		}
		 
		h.title.setPadding(2, 2, 2, 2);
		h.title.setTextColor(Color.parseColor("#FFFFFF"));
		// Row text is the "name" value, including any numeric prefix added in the constructor.
		h.title.setText(listItem.get(position).get("name").toString());

		return v;
	}
}

private static class ViewHolder {
	TextView title;
}

/**
 * Acts only when the clicked item had a server value; it needs the fields filled by onItemClick.
 */
public void onClick(View v) {
	switch(v.getId()) {
	case R.id.transmit:
		if (!serverInfo.equals("")) {
		    myDialog.cancel();
		    Intent intentService = new Intent(context, MusicPlayerService.class);

		    // Stops the music service before the video player is started.
		    context.stopService(intentService);
		    intent = new Intent(context, VideoPlayerActivity.class);
		    
		    String playValidateUrl = app.mainConfigMap.get("Playvalidate");
		    try {
			if (!httpurl.equals("")) {
			    // For server type 2 a validation request returns a link; its MD5 is joined with a
			    // derived key and inserted before the last path segment.
			    if (servertype != null && servertype.equals("2")) {
				if (!playValidateUrl.equals("")) {
				    String requestUrl = playValidateUrl + "?memberid=" + app.userinfo.getUserid() + "&type=" + type + "&filmid=" + httpurl + "&vodid="+vodId;
				    URL url = new URL(requestUrl);
				    InputStream input = url.openStream();
				    PlayValidateUrl validation = SaxPersonService.readPlayvalidateUrl(input);
				    
				    antilinks = validation.getLink();
				
				    antilinks = NetBossUtils.hashmapt(antilinks, decode_s1);
				    if (antilinks != null && !antilinks.equals("")) {
					String keyvalue = md5.getMD5(antilinks);

					String pathhttp = httpurl;
					String oPathhttp = pathhttp.substring(0, pathhttp.lastIndexOf("/"));
					String oPathhttp1 = pathhttp.substring(pathhttp.lastIndexOf("/"));
					 String key = NetBossUtils.hashmapt("72134F35CD553EAF", decode_s);
					String downUrl = oPathhttp + key + keyvalue + oPathhttp1;
					intent.putExtra("tmpurl",downUrl);
				    } else {
					// An empty validation link falls back to the plain path.
					intent.putExtra("tmpurl", httpurl);
				    }
				}
			    } else if (servertype != null && servertype.equals("3")){
				// 动态令牌VOD获取播放链接,解密
				String filmName = NetBossUtils.hashmapt(httpurl, decode_s1);
				intent.putExtra("tmpurl", filmName);
			    } else if (servertype != null && servertype.equals("10")){
				intent.putExtra("tmpurl", httpurl);
			    } else {
				intent.putExtra("tmpurl", httpurl);
			    }

			    if (servertype == null) {
				intent.putExtra("Servertype", servertype);
			    }
			    // antilinks stays "" unless a validation request set it, so "link" is empty in
			    // other cases.
			    if (antilinks != null && !playValidateUrl.equals("")) {
				intent.putExtra("link", antilinks);
			    } else {
				intent.putExtra("link", "");
			    }
			    // The direct-URL path gives the player empty server, channel and video type
			    // values.
			    intent.putExtra("ServerInfo", "");
			    intent.putExtra("ChannelId", "");
			    intent.putExtra("VideoType", "");
			} else {
			    // Without a path the entry is played by channel: the request uses the film id, and
			    // its ChannelId is derived according to server type.
			    String requestUrl = playValidateUrl + "?memberid=" + app.userinfo.getUserid() + "&type=" + type + "&filmid=" + channelId + "&vodid="+vodId;
			    String channelid="";
			    if (servertype.equals("2")) {
				URL url = new URL(requestUrl);
				InputStream input = url.openStream();
				PlayValidateUrl validation = SaxPersonService.readPlayvalidateUrl(input);
				antilinks = validation.getLink();

				antilinks = NetBossUtils.hashmapt(antilinks, decode_s1);
				intent.putExtra("link", antilinks);
				channelid=NetBossUtils.hashmapt(channelId, decode_s1);
			    } else if (servertype.equals("3")){
				intent.putExtra("Servertype", "3");
				
				channelid=NetBossUtils.hashmapt(channelId, decode_s1);
			    }  else {
				// Server types other than 2 and 3 are sent as "0" with the channel id unchanged.
				intent.putExtra("Servertype", "0");
				channelid=channelId;
			    }
				// a server address with a port is used as is, otherwise it is encoded
				if(serverInfo.lastIndexOf(":")>=8)
				{
					intent.putExtra("ServerInfo", serverInfo);
				}
				else
				{
					if(!linkid.equals(""))
					{
					intent.putExtra("link",NetBossUtils.hashmapt(linkid, decode_s1));
					}
					
				    intent.putExtra("ServerInfo", NetBossUtils.hashmapt(serverInfo, decode_s1));
				}
				
				intent.putExtra("ChannelId", channelid);
				intent.putExtra("VideoType", videoType);
			}
		    } catch (Exception e) {
			e.printStackTrace();
		    }
		    intent.putExtra("name", channelname);

	    getContext().startActivity(intent);
		}
		break;
	default:
		break;
		}
}

/**
 * Sends the MusicPlayerService.STOPFORMOVIE broadcast through the stored context.
 */
private void sendBroadcastToMusic() {
	Intent intent = new Intent("MusicPlayerService.STOPFORMOVIE");
	context.sendBroadcast(intent);
}

}
