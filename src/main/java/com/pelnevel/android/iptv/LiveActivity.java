/*
 * Shows the live-TV screen. onCreate inflates the layout, scales its panels from the application's
 * screen width, height and density, and picks text sizes by width band. init() then starts a
 * LoadVodAsyncTask and puts a LiveChannelSort built from the "Live" document list into
 * liveChannelLayout. The activity's handler is shared with both: message 1 replaces the channel
 * list with the list of the column named in msg.obj, and message 4 updates the page counters.
 * onResume sets immersive full-screen again each time, and onDestroy recycles the layout's
 * drawing-cache bitmap.
 */
package com.pelnevel.android.iptv;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.data.Document;
import com.pelnevel.android.data.LoadVodAsyncTask;
import com.pelnevel.android.view.home.HomeTopView;
import com.pelnevel.android.view.live.LiveChannelSort;

import java.util.List;

public class LiveActivity extends Activity implements View.OnClickListener {
	/**
	 * Application object that supplies the background resource, the screen metrics (display_w,
	 * display_h, dp) and the columnToDoc map of document lists keyed by column name.
	 */
	private IptvApplication app = null;
	// 直播分类界面
	private LinearLayout liveLayout = null;
	// 直播频道界面
	public LinearLayout liveChannelLayout = null;
	// 直播频道列表
	private LiveChannelSort liveChannelSort = null;
	// 当前页和总页数
	private TextView currentPage = null;
	private TextView totalPage = null;
	// 直播返回按钮
	private ImageButton back = null;
	// 直播顶部按钮
	private HomeTopView liveTopView = null;
	LinearLayout live_ls, livegr;
	int textsize;
	int textsize1;
	/**
	 * Launch-intent extras; init reads the "key" string from them, so the activity must be started
	 * with extras present.
	 */
	private Bundle extras;

	@TargetApi(19)
	protected void hideSystemUI() {

		// The translucent and immersive flags need API 19; on older systems the window is left as
		// it is. Because onResume calls this, the full-screen state is set again whenever the
		// activity comes back to the front.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow()
					.setFlags(
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

			getWindow()
					.setFlags(
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			getWindow()
					.getDecorView()
					.setSystemUiVisibility(
							0 | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
									| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_FULLSCREEN
									| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		hideSystemUI();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.live);
		liveTopView = (HomeTopView) findViewById(R.id.livetopview);
		app = (IptvApplication) this.getApplicationContext();
		liveLayout = (LinearLayout) findViewById(R.id.livelayout);
		liveLayout.setBackgroundResource(app.background);
		live_ls = (LinearLayout) findViewById(R.id.livels);
		livegr = (LinearLayout) findViewById(R.id.livegr);
		liveChannelLayout = (LinearLayout) findViewById(R.id.livechannellist);
		currentPage = (TextView) findViewById(R.id.currentpage);
		totalPage = (TextView) findViewById(R.id.totalpage);
		back = (ImageButton) findViewById(R.id.liveback);
		back.setOnClickListener(this);
		back.setNextFocusLeftId(R.id.liveback);
		back.setNextFocusRightId(R.id.liveback);
		extras = getIntent().getExtras();
		
		// Sizes follow a 960x720 design base scaled to the screen: with display_w 1920 and dp 2,
		// 960*2*(1920/2/960) gives 1920, so the layout spans the full width.
		liveLayout.getLayoutParams().width = (int) (960 * app.dp * (app.display_w / app.dp / 960));
		liveLayout.getLayoutParams().height = (int) (720 * app.dp * (app.display_h / app.dp / 720));
		live_ls.getLayoutParams().width = (int) (960 * app.dp * (app.display_w / app.dp / 960));
		liveTopView.getLayoutParams().width = app.display_w;
		// The top bar takes 100 of the 720 base rows: display_h 1080 with dp 1.5 gives
		// 100*1.5*(1080/1.5/720) = 150 pixels.
		liveTopView.getLayoutParams().height = (int) (100 * app.dp * (app.display_h / app.dp / 720));
		
		ViewGroup.MarginLayoutParams mp1 = (ViewGroup.MarginLayoutParams) livegr.findViewById(
				R.id.livebg1).getLayoutParams();
		mp1.height = (int) (30 * app.dp * (app.display_h / app.dp / 720));
		View lin = liveLayout.findViewById(R.id.livegr);
		lin.getLayoutParams().width = app.display_w;
		// The list area gets 580 of the 720 base rows, below the 100-row top bar.
		live_ls.getLayoutParams().height = (int) (580 * app.dp * (app.display_h / app.dp / 720));

		// Width bands: above 1700 picks the large sizes, 1201 to 1700 the medium ones, and every
		// other width takes the else branch.
		if (app.display_w > 1700) {
			textsize = 28;
			textsize1 = 20;
			// The cast truncates dp, so only densities of 3.0 and up take the smaller 15 and 12
			// sizes; a dp of 2.75 still gets 28 and 20.
			if ((int) app.dp >= 3)  {
				textsize = 15;
				textsize1 = 12;
			} 
			
		} else if (app.display_w > 1200 && app.display_w <= 1700) {
			textsize = 26;
			textsize1 = 18;
		} else {
			// Widths of 1200 or less shrink the top bar's wifi, lan and usb icons to 35x25 and its
			// texts to 18; textsize and textsize1 keep their default of 0 on this path.
			ViewGroup.MarginLayoutParams mpi = (ViewGroup.MarginLayoutParams) liveTopView
					.findViewById(R.id.wifiimg).getLayoutParams();
			mpi.height = 25;
			mpi.width = 35;
			mpi = (ViewGroup.MarginLayoutParams) liveTopView.findViewById(R.id.lanimg)
					.getLayoutParams();
			mpi.height = 25;
			mpi.width = 35;
			mpi = (ViewGroup.MarginLayoutParams) liveTopView.findViewById(R.id.usbimg)
					.getLayoutParams();
			mpi.height = 25;
			mpi.width = 35;

			TextView wifitext = (TextView) liveTopView.findViewById(R.id.wifitxt);
			wifitext.setTextSize(18);
			TextView lantext = (TextView) liveTopView.findViewById(R.id.lantxt);
			lantext.setTextSize(18);
			TextView usbtext = (TextView) liveTopView.findViewById(R.id.usbtxt);
			usbtext.setTextSize(18);
			TextView timetext = (TextView) liveTopView
					.findViewById(R.id.timetxt);
			timetext.setTextSize(18);
		}
		init();
	}

	/**
	 * 初始化
	 */
	public void init() {
		// 加载直播分类列表
		LoadVodAsyncTask load = new LoadVodAsyncTask();
		// The task is given this activity's handler, so whatever it posts arrives in handleMessage
		// on the UI thread.
		load.init(this, handler);
		load.execute(1);
		String str = extras.getString("key");
		// 设置直播频道列表
		List<Document> liveList = app.columnToDoc.get("Live");
		// With no "Live" entry in columnToDoc, the channel container is left as laid out.
		if (liveList != null) {
			liveChannelSort = new LiveChannelSort(this, liveList, handler, str);
			// Clearing first keeps exactly one LiveChannelSort in the container.
			liveChannelLayout.removeAllViews();
			liveChannelLayout.addView(liveChannelSort);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.liveback: // 返回
			finish();
			break;
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so it is bound to the main
	 * looper and may touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 直播分类菜单对应的频道列表
				// The text of msg.obj is both the columnToDoc key and the selection key handed to
				// LiveChannelSort; an unknown column gives it a null list.
				List<Document> docList = app.columnToDoc
						.get(msg.obj.toString());
				liveChannelSort = new LiveChannelSort(LiveActivity.this,
						docList, handler, msg.obj.toString());
				liveChannelLayout.removeAllViews();
				liveChannelLayout.addView(liveChannelSort);
				break;
			case 4: // 直播页面刷新页码
				// arg1 carries the current page and arg2 the total.
				currentPage.setText(String.valueOf(msg.arg1));
				totalPage.setText(String.valueOf(msg.arg2));
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 回收绘图缓存位图
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After the base teardown, frees the bitmap of the layout's drawing cache if one exists
		// and is not yet recycled.
		Bitmap tmp = liveLayout.getDrawingCache();
		if (tmp != null && !tmp.isRecycled()) {
			tmp.recycle();
		}
	}
}
