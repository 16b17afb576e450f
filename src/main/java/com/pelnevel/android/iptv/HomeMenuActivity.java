/*
 * Runs the home screen: a paged view group holding one HomeMenu page with a page indicator,
 * language and help buttons, and a music bar whose buttons broadcast previous, next and stop
 * actions. An inner receiver listens for the play action to show the music bar and for the
 * language action to refresh labels. start registers that receiver and onDestroy unregisters it,
 * so start must run once per instance, after viewGroup is found.
 */
package com.pelnevel.android.iptv;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pelnevel.android.tool.Tools;
import com.pelnevel.android.view.MyViewGroup;
import com.pelnevel.android.view.PageControlView;
import com.pelnevel.android.view.home.HomeMenu;
import com.pelnevel.android.view.home.HomeTopView;

import java.util.Locale;

public class HomeMenuActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener {
	private MyViewGroup viewGroup;
	private PageControlView pageControl;
	private FrameLayout mainlayout;
	private HomeMenu homeMenu;
	private IptvApplication app;
	private HomeTopView topview;

	Button menuPrevious, menuNext, menuStop,language,help;
	LinearLayout menuMusicLay;
	final String next = "MusicPlayer.NEXT";
	final String previous = "MusicPlayer.PREVIOUS";
	final String stop = "MusicPlayer.STOP";
	final String play = "MusicPlayerService.PLAYMUSICNAME";
	final String lang  = "IPTV.CHANAGELANGUAGE";
	PlayBroastcastReceiver pbr;
	Locale locales;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homemenu);
		app = (IptvApplication) getApplication();
		mainlayout = (FrameLayout) findViewById(R.id.mainlayout);
		mainlayout.setBackgroundResource(app.background);

		topview=(HomeTopView)findViewById(R.id.topview);

		viewGroup = (MyViewGroup) findViewById(R.id.homemenuMyViewGroup);
		// start needs viewGroup, which is assigned just above.
		start();
		language =(Button)findViewById(R.id.language);
		language.setOnClickListener(this);
		help = (Button)findViewById(R.id.help);
		help.setOnClickListener(this);
		menuPrevious= (Button)findViewById(R.id.menuprevious);
		menuPrevious.setOnFocusChangeListener(this);
		menuPrevious.setOnClickListener(this);
		menuNext= (Button)findViewById(R.id.menunext);
		menuNext.setOnFocusChangeListener(this);
		menuNext.setOnClickListener(this);
		menuStop= (Button)findViewById(R.id.menustop);
		menuStop.setOnFocusChangeListener(this);
		menuStop.setOnClickListener(this);
		menuMusicLay= (LinearLayout)findViewById(R.id.menusiclay);


	}

	public void start() {
		homeMenu = new HomeMenu(this);
		viewGroup.removeAllViews();
		viewGroup.addView(homeMenu);
		viewGroup.setCurrentScreenIndex(0);
		pageControl = (PageControlView) findViewById(R.id.homemenuPageControl);
		// The indicator count comes from the view group's children, which is 1 here since only
		// homeMenu is added.
		pageControl.setCount(viewGroup.getChildCount());
		pageControl.generatePageControl(0);
		viewGroup.setScrollToScreenCallback(pageControl);
		homeMenu.setFocus();

		IntentFilter filter = new IntentFilter();
		filter.addAction(play);
		filter.addAction(lang);
		pbr = new PlayBroastcastReceiver();
		registerReceiver(pbr, filter);
	}

	/**
	 * Created on the UI thread with the activity, so message what 1 reapplies app.background to
	 * the main layout on that thread; other values are ignored.
	 */
	Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				mainlayout.setBackgroundResource(app.background);
				break;
			}
			default:
				break;
			}
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		topview.closeReceiver();
		unregisterReceiver(pbr);
		// Recycles the layout's cached drawing bitmap, if one exists and is still live, to release
		// its pixel memory when the screen closes.
		Bitmap tmp = mainlayout.getDrawingCache();
		if (tmp != null) {
			if (!tmp.isRecycled()) {
				tmp.recycle();
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.language:
			// app.language 1 means English is active: a press with the default 1 switches to Thai,
			// sets the Locale default and stores 0; the next press switches to English and stores
			// 1. Either way the menu, language and help labels are reloaded from resources so they
			// show the new locale.
			if(app.language==1){locales =new Locale("th", "TH");Locale.setDefault(locales);Tools.setLanguage(getApplicationContext(), Locale.getDefault());  app.language=0; homeMenu.setText(); language.setText(R.string.language); help.setText(R.string.help);} 
			else{Tools.setLanguage(getApplicationContext(), Locale.ENGLISH); app.language=1; homeMenu.setText(); language.setText(R.string.language); help.setText(R.string.help);} 
			break;
		case R.id.menuprevious:
			intent = new Intent(previous);
			sendBroadcast(intent);
			break;
		case R.id.menunext:
			intent = new Intent(next);
			sendBroadcast(intent);
			break;
		case R.id.menustop:
			intent = new Intent(stop);
			sendBroadcast(intent);
			Intent intentService = new Intent(this, MusicPlayerService.class);
			stopService(intentService);
			menuMusicLay.setVisibility(View.GONE);
			// Focus moves to the language button so it still has a target once the music bar is
			// hidden.
			language.requestFocus();
			break;
		default:
			break;
		}

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}



	class PlayBroastcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Both actions are tested independently; an intent matches at most one because the two
			// strings differ.
			if (intent.getAction().equals(play)) {
				menuMusicLay.setVisibility(View.VISIBLE);

			}
			if (intent.getAction().equals(lang)) {
			setLanguage();
			} 

		}
	}
	/**
	 * Only reloads the menu and button labels from resources; it does not change the locale
	 * itself.
	 */
	public void setLanguage (){
		Log.v("debug","lang");
		homeMenu.setText();
		language.setText(R.string.language);
		help.setText(R.string.help);

	}

}
