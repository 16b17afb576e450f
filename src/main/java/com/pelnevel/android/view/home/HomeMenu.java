/*
 * A home screen menu of four tiles that start the live, vod and password-gated radio sections. A
 * click starts a LoadVodAsyncTask with a section code and the handler, and the handler opens an
 * activity according to the message code it receives. The public flag steers focus: while it is
 * false, focus reaching vod or radio is moved to live or music, and a left or right key press sets
 * it back to true.
 */
package com.pelnevel.android.view.home;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.data.LoadVodAsyncTask;
import com.pelnevel.android.iptv.IptvApplication;
import com.pelnevel.android.iptv.LiveActivity;
import com.pelnevel.android.iptv.R;
import com.pelnevel.android.iptv.VodActivity;

public class HomeMenu extends LinearLayout implements View.OnClickListener,
		View.OnKeyListener,View.OnFocusChangeListener {
	public LinearLayout vod, live, radio, music;
	/**
	 * Starts true, and nothing in this class sets it to false, so focus redirection happens only
	 * after other code clears it.
	 */
	public boolean flag = true;
	TextView vodtext, livetext, movietext, musictext;
	private ProgressDialog pdialog;
	private Intent intent;
	private Dialog myDialog;
	private EditText passwordtext;
	private IptvApplication app;
	Context context;
	View.OnKeyListener onkey;
	/**
	 * what=1 opens LiveActivity with msg.obj as text under "key", or "0" when obj is null. what=3
	 * and what=11 (the vod columns loaded) open VodActivity. Any other code starts nothing.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String str = "0";
			if(msg.obj!=null){
				str=msg.obj.toString();
			}
		
			
			switch (msg.what) {
			case 1:
				intent = new Intent();
				intent.putExtra("key", str);
				intent.setClass(context, LiveActivity.class);
				context.startActivity(intent);
				break;
			case 3:
			case 11:
				intent = new Intent();
				intent.setClass(context, VodActivity.class);
				context.startActivity(intent);
				break;
			}
		}
	};

	public HomeMenu(Context context) {
		this(context, null);
	}

	/**
	 * Each tile gets this class as its click, key and focus listener, but only live is made
	 * focusable here.
	 */
	public HomeMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.home_menu, this);
		this.context=context;
		vod = (LinearLayout) view.findViewById(R.id.vod);
		vod.setOnClickListener(this);

		live = (LinearLayout) view.findViewById(R.id.live);
		live.setOnClickListener(this);
		live.setFocusable(true);
		// Lets live take focus from setFocus even in touch mode.
		live.setFocusableInTouchMode(true);
		
		radio = (LinearLayout) view.findViewById(R.id.radio);
		radio.setOnClickListener(this);

		music = (LinearLayout) view.findViewById(R.id.music);
		music.setOnClickListener(this);
		
		live.setOnKeyListener(this);
		live.setOnFocusChangeListener(this);
		
		vod.setOnKeyListener(this);
		vod.setOnFocusChangeListener(this);
		
		radio.setOnKeyListener(this);
		radio.setOnFocusChangeListener(this);
		
		music.setOnKeyListener(this);
		music.setOnFocusChangeListener(this);
		
		vodtext = (TextView) view.findViewById(R.id.vodtext);
		livetext = (TextView) view.findViewById(R.id.livetext);
		movietext = (TextView) view.findViewById(R.id.movietext);
		musictext = (TextView) view.findViewById(R.id.musictext);

	}

	/**
	 * Codes 1 and 3 match the handler's cases that open LiveActivity and VodActivity.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.live:
			LoadVodAsyncTask menu_click_l = new LoadVodAsyncTask();
			menu_click_l.init(context, handler);
			menu_click_l.execute(1);
			break;
		case R.id.vod:
			LoadVodAsyncTask menu_click_v = new LoadVodAsyncTask();
			menu_click_v.init(context, handler);
			menu_click_v.execute(3);
			break;
		case R.id.radio:
			// password-protected section: ask for the user's password first
			myDialog = new Dialog(context);
			myDialog.show();
			// Taps outside do not close the dialog, so the close button or the back key must be
			// used.
			myDialog.setCanceledOnTouchOutside(false);
			myDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			myDialog.getWindow().setContentView(R.layout.passwordlayout);
			View passwordview = myDialog.getWindow().getDecorView();
			passwordtext = (EditText) passwordview.findViewById(R.id.password);
			passwordtext.setOnKeyListener(onkey);

			Button close = (Button) passwordview.findViewById(R.id.close);
			close.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					myDialog.cancel();
				}
			});

			Button ok = (Button) passwordview.findViewById(R.id.ok);
			ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// app is assigned only here, on the first OK press, so it stays null until
					// then.
					app = (IptvApplication) context.getApplicationContext();
					// The typed text must match the stored password exactly, including case. A
					// match closes the dialog and loads section 2 through the same handler.
					if (passwordtext.getText().toString()
							.equals(app.userinfo.getPassword())) {
						myDialog.cancel();
						LoadVodAsyncTask menu_click_a = new LoadVodAsyncTask();
						menu_click_a.init(context, handler);
						menu_click_a.execute(2);
					} else {

						// A ProgressDialog is used as a message box here, and its OK button
						// cancels it.
						pdialog = new ProgressDialog(context);
						pdialog.setIndeterminate(false);
						pdialog.setCanceledOnTouchOutside(false);
						pdialog.setTitle("info....");
						pdialog.setMessage("Password is not correct, please re-input.");
						pdialog.setButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialogInterface,
											int i) {
										dialogInterface.cancel();
									}
								});
						pdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

							public void onCancel(DialogInterface dialog) {
								dialog.cancel();

							}
						});
						pdialog.show();
					}

				}
			});
			break;
		}
	}
	

	public void setFocus() {
		live.requestFocus();
	}

	/**
	 * hasFocus is not checked, so the redirect also runs when vod or radio loses focus while flag
	 * is false.
	 */
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.vod:
			if(flag==false){
				live.setFocusableInTouchMode(true);
				live.requestFocus();
			}
			break;

		case R.id.radio:
			if(flag==false){
				music.setFocusableInTouchMode(true);
				music.requestFocus();
			}

			break;

		}
	}
	/**
	 * Always returns false, so key events still reach the default handling, including focus
	 * movement, after flag is updated.
	 */
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT&&flag==false) {
			flag=true;
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT&&flag==false) {
			flag=true;
		}
		return false;
	}

	/**
	 * Re-reads the four labels from string resources, so calling it after the app's resources
	 * change shows the new text.
	 */
	public void setText() {

		vodtext.setText(R.string.vod);
		livetext.setText(R.string.live);
		movietext.setText(R.string.movie);
		musictext.setText(R.string.music);
	}
}
