/*
 * Runs the IPTV launcher screen, which handles member validation, the card-code dialog, access to
 * live and on-demand content, and self-upgrade. onCreate scales the layout to the screen,
 * registers a broadcast receiver, starts XmlService and the streaming client, and launches
 * MemberValidateAsyncTask, which reports back through the handler's messages. Those messages open
 * a card-code dialog whose OK button calls playProduct. playProduct decides the validate field
 * that onClick checks before opening LiveActivity or VodActivity. runUpgrade asks the server for a
 * newer version and, if there is one, leads through doNewVersionUpdate and downFile to down() and
 * update(), which hand the downloaded package to the system.
 */
package com.pelnevel.android.iptv;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.forcetech.android.ForceTV;
import com.pelnevel.android.data.IptvConstant;
import com.pelnevel.android.data.MemberValidateAsyncTask;
import com.pelnevel.android.data.Product;
import com.pelnevel.android.data.SaxPersonService;
import com.pelnevel.android.data.Seting;
import com.pelnevel.android.tool.HttpUtils;
import com.pelnevel.android.tool.NetBossUtils;
import com.pelnevel.android.tool.Tools;
import com.pelnevel.android.view.home.HomeTopView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class IptvActivity extends Activity implements View.OnFocusChangeListener,
		View.OnClickListener {
	/**
	 * Key passed to NetBossUtils.hashmapt with each hex constant in this class to derive file
	 * names, URL fragments and status values at runtime.
	 */
	private static String decode_s = "Iptv";
	private Dialog myDialog;
	private EditText passwordtext;
	private TextView maintextapp;
	private TextView hinametxt;
	private TextView mebernametxt;
	private LinearLayout mainlayout;
	Button en;
	Button th;
	private BroadcastReceiver receiver;
	/**
	 * Gate for onClick: only the value "1" opens the Live or Vod screens. It is set by handler
	 * message 3 or by a successful playProduct.
	 */
	private String validate = "0";
	private IptvApplication app;
	TextView upgradetext;
	private ProgressDialog pBar;
	public byte[] downloadBuffer;
	public int downloadedBytes;
	public String appurl;
	public String valurl;
	HttpGet httpGet;
	HttpEntity httpEntity;
	DefaultHttpClient httpClient;
	File file;
	String buffer;
	/**
	 * Read by the OK button of handler message 2: empty means exit the process, non-empty means
	 * show the card dialog again. playProduct sets it before reporting a failure.
	 */
	public String closeapp = "";
	private SQLiteHelper myHelper;
	Context context;
	HomeTopView homeTopView;
	Locale locale;
	private View decorView;
	private int uiOptions;
	int textsize;
	int textsize1;
	/**
	 * Tears the screen down and ends the whole process instead of returning to an earlier
	 * activity.
	 */
	@Override
	public void onBackPressed() {
		onDestroy();
		System.exit(0);

	}

	/**
	 * Shows a confirm dialog built from the quitdialog layout. OK creates the spinner in pBar
	 * before calling downFile, because downFile shows pBar straight away and needs it to exist.
	 * Cancel only closes the dialog.
	 */
	private void doNewVersionUpdate(String url) {
		appurl = url;
		StringBuffer message = new StringBuffer();
		message.append("New version" + ":");
		message.append(", are you sure update?");
		final AlertDialog myDialog = new AlertDialog.Builder(this).create();
		myDialog.show();
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.getWindow().setContentView(R.layout.quitdialog);
		View dialogView = myDialog.getWindow().getDecorView();
		upgradetext = (TextView) dialogView.findViewById(R.id.quittext);
		upgradetext.setText(message.toString());
		upgradetext.setTextSize(24);
		Button ok = (Button) dialogView.findViewById(R.id.quitok);
		Button cancel = (Button) dialogView.findViewById(R.id.quitcancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				myDialog.cancel();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				myDialog.cancel();
				pBar = new ProgressDialog(IptvActivity.this);
				pBar.setTitle("downloading");
				pBar.setMessage("please wait...");
				pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				downFile(appurl);
			}
		});
	}

	/**
	 * Called from the download thread. The post moves dismissing the spinner and starting the
	 * install intent onto the thread that owns handler, since dialogs and startActivity belong
	 * there.
	 */
	void down() {

		handler.post(new Runnable() {
			public void run() {
				pBar.cancel();
				update();
			}
		});
	}

	/**
	 * Streams the response body for appurl into an app-private file in 1024-byte chunks on a new
	 * thread, counting bytes in downloadedBytes. When writing finishes it calls down(). Network
	 * and I/O errors are only printed, so the spinner then stays open.
	 */
	void downFile(String url) {
		pBar.show();
		pBar.setCanceledOnTouchOutside(false);
		new Thread(url) {
			public void run() {

				Log.v("debug", "####" + appurl);
				DefaultHttpClient httpClient = new DefaultHttpClient();

				HttpGet httpGet = new HttpGet(appurl);
				try {
					HttpResponse response = httpClient.execute(httpGet);
					HttpEntity entity = response.getEntity();
					// 获取文件大小
					entity.getContentLength();
					FileOutputStream fos = null;
					InputStream is = entity.getContent();
					if (is != null) {
						// The output file name is derived at runtime; update() derives the same
						// name from the same constant, so both must stay in step.
						String key = decode_s;
						String data = "CC1B7128DEB3D38BA6C73803A31DAE8E";
						String location_s = NetBossUtils
								.hashmapt(data, key);
						fos = IptvActivity.this.openFileOutput(location_s,
								Context.MODE_WORLD_READABLE);
						downloadBuffer = new byte[1024];
						downloadedBytes = 0;
					}
					while (true) {
						int len = is.read(downloadBuffer);
						if (len == -1)
							break;
						fos.write(downloadBuffer, 0, len);
						downloadedBytes += len;
					}
					fos.flush();

					if (fos != null) {
						fos.close();
					}
					down();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * Attached to the card-code field: releasing Enter toggles the soft keyboard and consumes the
	 * event, so Enter does not also move focus or submit.
	 */
	View.OnKeyListener onkey = new View.OnKeyListener() {
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
					&& (event.getAction() == KeyEvent.ACTION_UP)) {
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				return true;
			}
			return false;
		}
	};
	/**
	 * Dispatches results on the thread that created it. MemberValidateAsyncTask receives this
	 * handler in onCreate, and playProduct also sends to it. msg.obj becomes str, which is "0"
	 * when obj is null.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String str = "0";

			if (msg.obj != null) {
				str = msg.obj.toString();
			}
			switch (msg.what) {
			// Card-code dialog: Close clears validate and exits the process, and OK passes the
			// entered code to playProduct.
			case 1: {

				myDialog = new Dialog(IptvActivity.this);
				myDialog.show();
				myDialog.setCanceledOnTouchOutside(false);
				myDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(0));

				myDialog.getWindow().setContentView(R.layout.cardlayout);

				View passwordview = myDialog.getWindow().getDecorView();
				passwordtext = (EditText) passwordview
						.findViewById(R.id.password);
				passwordtext.setOnKeyListener(onkey);

				Button close = (Button) passwordview.findViewById(R.id.close);
				close.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						myDialog.cancel();
						validate = "0";
						onDestroy();
						System.exit(0);
					}
				});
				Button ok = (Button) passwordview.findViewById(R.id.ok);
				ok.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						myDialog.cancel();
						playProduct(passwordtext.getText().toString());
					}
				});

				break;
			}
			// Validation result: marks live content as enabled on the application and stores the
			// message text as the validate gate value.
			case 3: {
				app.wedolive = "1";
				validate = str;

				break;
			}

			// Info dialog showing str. Its OK button either exits or, when closeapp was set, sends
			// message 1 so the card dialog reopens for another attempt.
			case 2: {

				new AlertDialog.Builder(IptvActivity.this).setTitle("info")
						.setMessage(str)
						.setPositiveButton("ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (closeapp.equals("")) {
									System.exit(0);
								} else {
									Message msg = new Message();
									msg.obj = "";
									msg.what = 1;
									handler.sendMessage(msg);
								}

							}
						}).show();
				break;
			}

			}
		}
	};

	/**
	 * Checks a card code against the server's play-product URL taken from app.mainConfigMap, using
	 * four subscription-length suffixes. All four requests always run, and stat_play becomes true
	 * if any returns result "1". Success stores a derived value in validate and closes the card
	 * dialog. Failure sends message 2 with the last reply's message and sets closeapp so the
	 * dialog can reopen.
	 */
	public void playProduct(String validcode) {
		String key = decode_s;
		String data = "7EB8F1DF695676EA8434DF851F4EF9CA";
		String playproduct_s = NetBossUtils.hashmapt(data, key);

		String member_s = NetBossUtils
				.hashmapt("A9840BF73C567095A914EDBACF7CF3A4", key);

		String buytype_s = NetBossUtils
				.hashmapt("352670B8BDE54206E04F012E935B6ED58434DF851F4EF9CA", key);

		String card_s = NetBossUtils
				.hashmapt("F23D1B4FA2110A746C47959676C1DD35", key);

		String month_s = NetBossUtils
				.hashmapt("AE4B0F738BC39A9CEC15E5C42BC78857E04E3E1A235E064C", key);
		String sesion_s = NetBossUtils
				.hashmapt("AE4B0F738BC39A9CC42F7183F1FAA983CB916F4144FAFF66", key);
		String halfyear_s = NetBossUtils
				.hashmapt("AE4B0F738BC39A9C0442283A9E4A4D1428FEC59EFA12DB4CD7A64CD17D3E13D5", key);
		String year_s = NetBossUtils
				.hashmapt("AE4B0F738BC39A9CF18D3DB1A1C7DD6FDD46420DF07E62EA", key);
		String valid_s = NetBossUtils.hashmapt("54773CFC7796FB05", key);
		Boolean stat_play = false;
		try {
			int userid = app.userinfo.getUserid();
			// A userid of 0 or a missing config URL ends the method with no dialog change and no
			// message.
			if (userid != 0) {

				String url = app.mainConfigMap.get(playproduct_s);
				if (url != null && !url.equals("")) {

					// Each request URL is the base URL, then the member fragment with userid, the
					// buy-type and card fragments with the code, and then one period suffix. Only
					// the suffix differs between the four calls.
					String requesturl = url + member_s + userid + buytype_s
							+ card_s + validcode + month_s;

					Product product = SaxPersonService
							.readPlayProduct(requesturl);
					if (product.getResult().equals("1")) {
						stat_play = true;
						product.getMsg();
					}

					requesturl = url + member_s + userid + buytype_s + card_s
							+ validcode + sesion_s;

					product = SaxPersonService.readPlayProduct(requesturl);
					if (product.getResult().equals("1")) {
						stat_play = true;
						product.getMsg();
					}

					requesturl = url + member_s + userid + buytype_s + card_s
							+ validcode + halfyear_s;

					product = SaxPersonService.readPlayProduct(requesturl);
					if (product.getResult().equals("1")) {
						stat_play = true;
						product.getMsg();
					}

					requesturl = url + member_s + userid + buytype_s + card_s
							+ validcode + year_s;

					product = SaxPersonService.readPlayProduct(requesturl);
					if (product.getResult().equals("1")) {
						stat_play = true;
						product.getMsg();
					}

					if (stat_play) {
						validate = valid_s;
						myDialog.cancel();
					} else {
						Message msg = new Message();
						msg.obj = product.getMsg();
						msg.what = 2;
						closeapp = valid_s;
						handler.sendMessage(msg);
					}
				}
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Applied in both onCreate and onResume so full-screen mode returns after the activity regains
	 * the foreground. IMMERSIVE_STICKY lets swiped-in bars hide again by themselves. Below KitKat
	 * this does nothing.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void hideSystemUI() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Make the system bars translucent and switch to sticky immersive
			// mode so the content fills the screen.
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
							View.SYSTEM_UI_FLAG_LAYOUT_STABLE
									| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
									| View.SYSTEM_UI_FLAG_FULLSCREEN
									| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		hideSystemUI();
	}
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		 setContentView(R.layout.main);

		app = (IptvApplication) getApplication();
		// The server path is derived from a string resource with the shared key and stored on the
		// application object, which other code reads.
		String key = decode_s;
		String data = getString(R.string.serverpath);
		
		 decorView = getWindow().getDecorView();
		  uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
		        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN 
		        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION  //hide nav bar
		        | View.SYSTEM_UI_FLAG_FULLSCREEN;
		decorView.setSystemUiVisibility(uiOptions);
		hideSystemUI();
		app.path = NetBossUtils.hashmapt(data, key);
		app.wedolive = "0";
		app.path="media-host.example:8080/ipsn";

		// The saved theme falls back to the application's current background, and the result is
		// then written back to app.background.
		SharedPreferences settings = getSharedPreferences(Seting.SETTING_INFOS, 0);
		int theme = settings.getInt(Seting.THEME, app.background);
		

		Display display = getWindowManager().getDefaultDisplay();

		DisplayMetrics outMetrics = new DisplayMetrics();  
        display.getMetrics(outMetrics); 
		

        
		Resources resources = this.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		float density = dm.density;
		app.display_w = display.getWidth();
		app.display_h = display.getHeight();
		app.dp = density;
		Log.v("debug",Integer.toString(app.display_w));
		Log.v("debug",Integer.toString(app.display_h));
		app.background = theme;
		mainlayout = (LinearLayout) findViewById(R.id.mainlayout1);
		mainlayout.setBackgroundResource(app.background);

		mebernametxt = (TextView) findViewById(R.id.mebmername);

		hinametxt = (TextView) findViewById(R.id.hi);

		maintextapp = (TextView) findViewById(R.id.maintextap);

		homeTopView = (HomeTopView) findViewById(R.id.maintopview);
		en = (Button) findViewById(R.id.en);
		en.setOnFocusChangeListener(this);
		en.setFocusableInTouchMode(true);
		en.setOnClickListener(this);
		en.requestFocus();
		th = (Button) findViewById(R.id.th);
		th.setOnFocusChangeListener(this);
		th.setFocusableInTouchMode(true);
		th.setOnClickListener(this);
		// Adds 50 pixels to the screen height for the root layout.
		mainlayout.getLayoutParams().width = app.display_w;
		mainlayout.getLayoutParams().height = app.display_h+50;
		
		MarginLayoutParams mbmain_p = (MarginLayoutParams)mainlayout.findViewById(R.id.bmain).getLayoutParams(); 
		// Sizes come from a 960x720 design grid: value * dp * (screen / dp / 960 or 720) reduces
		// to value * screen / 720 for heights and value * screen / 960 for widths. For example,
		// 500 on a 1080-pixel-high screen at dp 1.5 gives 500 * 1.5 * (1080 / 1.5 / 720) = 750
		// pixels.
		int mbmain_h=(int) ((500) * app.dp*((app.display_h/app.dp/720))); 
		mbmain_p.height=mbmain_h;
		
		MarginLayoutParams mainbgmm_p = (MarginLayoutParams)mainlayout.findViewById(R.id.mainbgmm).getLayoutParams(); 
		int mainbgmm_h=(int) ((480) * app.dp*((app.display_h/app.dp/720))); 
		mainbgmm_p.height=mainbgmm_h;
		
		MarginLayoutParams logo_sx_p = (MarginLayoutParams)mainlayout.findViewById(R.id.logo_sx).getLayoutParams(); 
		// On a 1920-pixel-wide screen the 40 design units give 40 * 1920 / 960 = 80 pixels of left
		// margin.
		int logo_sx_l=(int) ((40) * app.dp*((app.display_w/app.dp/960))); 
		logo_sx_p.leftMargin=logo_sx_l;
		int logo_sx_w=(int) ((260) * app.dp*((app.display_w/app.dp/960))); 
		logo_sx_p.width=logo_sx_w;
		int logo_sx_h=(int) ((150) * app.dp*((app.display_h/app.dp/720))); 
		logo_sx_p.height=logo_sx_h;
		
		MarginLayoutParams main_sx_p = (MarginLayoutParams)mainlayout.findViewById(R.id.main_sx).getLayoutParams(); 
		int main_sx_l=(int) ((20) * app.dp*((app.display_w/app.dp/960))); 
		main_sx_p.leftMargin=main_sx_l;
		int main_sx_w=(int) ((520) * app.dp*((app.display_w/app.dp/960))); 
		main_sx_p.width=main_sx_w;
		int main_sx_h=(int) ((350) * app.dp*((app.display_h/app.dp/720))); 
		main_sx_p.height=main_sx_h;
		
		
		MarginLayoutParams maintap_p = (MarginLayoutParams)mainlayout.findViewById(R.id.maintextap).getLayoutParams(); 
		// The 515 design-width value is stored as the text view's width, not its margin, even
		// though the variable is named like a margin.
		int maintap_l=(int) ((515) * app.dp*((app.display_w/app.dp/960))); 
		maintap_p.width=maintap_l;
		
		
		MarginLayoutParams topvisa_p = (MarginLayoutParams)mainlayout.findViewById(R.id.lbutton).getLayoutParams(); 
		int topvisa_w=(int) ((515) * app.dp*((app.display_w/app.dp/960))); 
		topvisa_p.width=topvisa_w;
		int topvisa_h=(int) ((50) * app.dp*((app.display_h/app.dp/720))); 
		topvisa_p.height=topvisa_h;
		
		
		
		MarginLayoutParams en_p = (MarginLayoutParams)mainlayout.findViewById(R.id.en).getLayoutParams(); 
		int en_l=(int) ((10) * app.dp*((app.display_w/app.dp/960))); 
		en_p.leftMargin=en_l;
		int en_w=(int) ((120) * app.dp*((app.display_w/app.dp/960))); 
		en_p.width=en_w;
		int en_h=(int) ((40) * app.dp*((app.display_h/app.dp/720))); 
		en_p.height=en_h;
		
		MarginLayoutParams th_p = (MarginLayoutParams)mainlayout.findViewById(R.id.th).getLayoutParams(); 
		int th_l=(int) ((10) * app.dp*((app.display_w/app.dp/960))); 
		th_p.leftMargin=th_l;
		int th_w=(int) ((120) * app.dp*((app.display_w/app.dp/960))); 
		th_p.width=th_w;
		int th_h=(int) ((40) * app.dp*((app.display_h/app.dp/720))); 
		th_p.height=th_h;
		
		
		MarginLayoutParams mebmeruse_p = (MarginLayoutParams)mainlayout.findViewById(R.id.mebmername).getLayoutParams(); 
		int mebmeruse_y=(int) ((1) * app.dp*((app.display_h/app.dp/720))); 
		mebmeruse_p.topMargin=mebmeruse_y;
		
		MarginLayoutParams usetexttap_p = (MarginLayoutParams)mainlayout.findViewById(R.id.maintextap).getLayoutParams(); 
		int usetexttap_y=(int) ((1) * app.dp*((app.display_h/app.dp/720))); 
		usetexttap_p.topMargin=usetexttap_y;
			
		MarginLayoutParams mainbgmm_x_p = (MarginLayoutParams)mainlayout.findViewById(R.id.mainbgmm).getLayoutParams(); 
		int mainbgmm_y=(int) ((40) * app.dp*((app.display_h/app.dp/720))); 
		mainbgmm_x_p.topMargin=mainbgmm_y;
		
		// Text sizes go by pixel width. Above 1700 the sizes are 28 and 20, but only 15 and 12
		// when the integer part of density is 3 or more. From 1201 to 1700 they are 26 and 18.
		// Narrower screens use 15 and 12 and also shrink the top bar's icons to 35x25 pixels and
		// its labels to 18.
		if (app.display_w>1700) {
			textsize=28;
			textsize1=20;
			if ((int)app.dp >=3) {
				textsize=15;
				textsize1=12;
			} 
		}else if(app.display_w>1200&&app.display_w<=1700){
			textsize=26;
			textsize1=18;
		}else{
			textsize=15;
			textsize1=12;

			MarginLayoutParams wifiimg = (MarginLayoutParams)homeTopView.findViewById(R.id.wifiimg).getLayoutParams(); 
			wifiimg.height=25;
			wifiimg.width=35;	
			
			MarginLayoutParams lanimg = (MarginLayoutParams)homeTopView.findViewById(R.id.lanimg).getLayoutParams(); 
			lanimg.height=25;
			lanimg.width=35;	
			
			
			MarginLayoutParams usbimg = (MarginLayoutParams)homeTopView.findViewById(R.id.usbimg).getLayoutParams(); 
			usbimg.height=25;
			usbimg.width=35;	
			
			
			TextView wifitxt = (TextView) homeTopView.findViewById(R.id.wifitxt);
			wifitxt.setTextSize(18);
			TextView lantxt = (TextView) homeTopView.findViewById(R.id.lantxt);
			lantxt.setTextSize(18);
			
			TextView usbtxt = (TextView) homeTopView.findViewById(R.id.usbtxt);
			usbtxt.setTextSize(18);
			
			TextView timetxt = (TextView) homeTopView.findViewById(R.id.timetxt);
			timetxt.setTextSize(18);
		}
		hinametxt.setTextSize(textsize);
		mebernametxt.setTextSize(textsize);		
		maintextapp.setTextSize(textsize);
		en.setTextSize(textsize1);
		th.setTextSize(textsize1);
		
		ViewGroup.LayoutParams htplayout = homeTopView.getLayoutParams();
		// The top bar gets the 100-unit design height scaled like the rest, and the full screen
		// width.
		htplayout.height =(int) ((100) * app.dp*((app.display_h/app.dp/720)));
		htplayout.width =  app.display_w;
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(IptvConstant.MEMBERNAME);
		filter.addAction(IptvConstant.BG);
		// The member-name broadcast updates the name label and checks for an upgrade again. The
		// background broadcast reapplies app.background, which the sender is expected to have
		// changed already.
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				if (intent.getAction().equals(IptvConstant.MEMBERNAME)) {

					String value = intent.getExtras().getString("membername");
					mebernametxt.setText(value);
					runUpgrade();
				}else if(intent.getAction().equals(IptvConstant.BG)){
					mainlayout.setBackgroundResource(app.background);
				}
			}
		};
		// Must be balanced by the unregisterReceiver in onDestroy.
		IptvActivity.this.registerReceiver(receiver, filter);

		Intent intentService = new Intent(this, XmlService.class);
		startService(intentService);

		ForceTV forceTV = new ForceTV();
		forceTV.initForceClient();
		
		// Validation runs asynchronously and answers through handler messages 1, 2 or 3.
		// runUpgrade then runs straight away on this thread.
		MemberValidateAsyncTask mva = new MemberValidateAsyncTask(
				IptvActivity.this, handler, "INTERNET");
		mva.execute();
		runUpgrade();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Undoes what onCreate started: it stops XmlService and the streaming client, and unregisters
	 * the receiver. It also recycles the root layout's drawing-cache bitmap when one exists and
	 * has not been recycled.
	 */
	protected void onDestroy() {
		super.onDestroy();

		
		Intent intentService = new Intent(this, XmlService.class);
		stopService(intentService);

		ForceTV forceTV = new ForceTV();
		forceTV.stop();
		IptvActivity.this.unregisterReceiver(receiver);
		
		Bitmap bitmap = mainlayout.getDrawingCache();  
        
        if(bitmap!=null&&!bitmap.isRecycled()){  
              
            bitmap.recycle();  
              
        }  
		
	}

	/**
	 * When either language button gains focus, it stays focusable in touch mode and requests focus
	 * again, so focus stays on it during touch use.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			switch (v.getId()) {
			case R.id.en: {
				en.setFocusableInTouchMode(true);
				en.requestFocus();

				break;
			}
			case R.id.th: {
				th.setFocusableInTouchMode(true);
				th.requestFocus();
				break;
			}

			}
		}
	}

	/**
	 * With validate equal to "1", both buttons switch the app locale to English, set app.language
	 * to 1, and open LiveActivity or VodActivity with a "key" extra. With any other value, only a
	 * message that authentication failed is shown.
	 */
	@Override
	public void onClick(View v) {
		if (validate.equals("1")) {
			switch (v.getId()) {
			case R.id.en: {
				app.language = 1;
				Tools.setLanguage(getApplicationContext(), Locale.ENGLISH);
				Intent intent = new Intent();
				intent.putExtra("key", "Live");

				intent.setClass(IptvActivity.this, LiveActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.th: {
				app.language = 1;
				Tools.setLanguage(getApplicationContext(), Locale.ENGLISH);
				Intent intent = new Intent();
				intent.putExtra("key", "Vod");

				intent.setClass(IptvActivity.this, VodActivity.class);
				startActivity(intent);
				break;
			}
			}
		} else {
			new AlertDialog.Builder(IptvActivity.this).setTitle("info")
					.setMessage(R.string.authenticationfailed)
					.setPositiveButton("ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					}).show();
		}
	}

	/**
	 * Opens the downloaded package with an ACTION_VIEW intent. The directory, file name and MIME
	 * type are derived from constants, and the name must match what downFile wrote under
	 * IptvConstant.upgradepath.
	 */
	void update() {
		String key = decode_s;
		String file = "A4DBF3F564BCA06C";
		String datas = NetBossUtils.hashmapt(file, key);
		String files = "CC1B7128DEB3D38BA6C73803A31DAE8E";
		String names = NetBossUtils.hashmapt(files, key);
		String str1 = "0C96318E0285E34A9CA5814F60ACA6B880DFDF3F63D1916012881856115A0A54DE9B07F355958E1D";
		String type = NetBossUtils.hashmapt(str1, key);

		Intent intent = new Intent(Intent.ACTION_VIEW);

		intent.setDataAndType(Uri.fromFile(new File(IptvConstant.upgradepath
				+ datas, names)), type);
		startActivity(intent);

	}

	/**
	 * Posts the device MAC to the upgrade endpoint and expects a three-line reply separated by
	 * CRLF: "[android]", then "name=versionCode", then "name=downloadUrl". For example, a code of
	 * 12 against an installed 11 opens the update dialog, while equal or lower codes do nothing.
	 * Any other line count or an empty reply is ignored, and a parse error is caught and printed.
	 */
	public void runUpgrade() {
		String key = decode_s;
		String tmp = "26427E4D403C429F3CC064AA0C1096A9";
		String type = NetBossUtils.hashmapt(tmp, key);

		tmp = "C89809BA62A0B89DBE370805767E0F4854773CFC7796FB05";
		String validvalue = NetBossUtils.hashmapt(tmp, key);

		tmp = "F6ED02D30AE88147";
		String mac_s = NetBossUtils.hashmapt(tmp, key);

		tmp = "CFE9B98E4906898F";
		String http = NetBossUtils.hashmapt(tmp, key);
		String url = http + "media-host.example:8080/iptv" + "/" + "updatestb1" + "?"
				+ "sn" + "=" + app.mac + mac_s + app.mac + "&androidversion"
				+ "=" + "10";

		try {
			String result = null;
			result = HttpUtils.post(url, null);
			if (result == null || result.equals("")) {

			} else {
				String array[] = result.split("\r\n");

				if (array.length == 3) {
					int versioncode = Tools.getVerCode(getApplicationContext());
					String[] value1 = array[1].split("=");
					String[] value2 = array[2].split("=");
					int newversioncode = Integer.parseInt(value1[1]);
					if (array[0].equals("[android]")) {
						if (versioncode < newversioncode) {
							// The URL goes through an intent extra and is read straight back out;
							// the intent itself is never sent.
							Intent intents = new Intent();
							intents.setAction(IptvConstant.UPGRADE);

							intents.putExtra("appurl", value2[1]);

							String appurl = intents.getExtras().getString(
									"appurl");

							doNewVersionUpdate(appurl);
						}
					}
				}

			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
