/*
 * Plays a live channel or a URI from the intent in full screen, with a popup control bar
 * (play/pause, stop, full screen, brightness, volume, seek bar) and a ViewFlipper that switches
 * between an empty layout and a ProgramView channel list. Three main-thread Handlers share the
 * work: myHandler runs the progress loop, hides the bar after a delay and switches channel from a
 * Bundle, myhandler moves the list to a number typed on digit keys, and myhandlerDisplay clears
 * the number overlay and hides the system bars again. Playback starts in onCreate: a non-empty
 * channel id needs a successful "switch_chan" request before a loopback URL is played, while an
 * empty id plays tmpurl directly. A once-per-second TimerTask closes the loading dialog when video
 * plays, and onPause stops playback and finishes the activity.
 */
package com.pelnevel.android.videoplayer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelnevel.android.iptv.IptvApplication;
import com.pelnevel.android.iptv.R;

import java.lang.ref.SoftReference;
import java.util.Timer;
import java.util.TimerTask;

public class LivePlayerActivity extends Activity {

	private static final String TAG = "LivePlayerActivity";
	private static int position;
	private static final int SCREEN_FULL = 0;
	private static final int SCREEN_DEFAULT = 1;
	private static final int PROGRESS_CHANGED = 0;
	private static final int HIDE_CONTROLER = 1;
	/**
	 * Delay in milliseconds before a HIDE_CONTROLER message hides the control bar.
	 */
	private static final int TIME = 6868;
	private Uri videoListUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
	private VideoView vv = null;
	private SeekBar seekBar = null;
	private TextView durationTextView = null;
	private TextView playedTextView = null;
	private GestureDetector mGestureDetector = null;
	private AudioManager mAudioManager = null;
	private int maxVolume = 0;
	private int currentVolume = 0;
	private ImageButton playButton = null;
	private ImageButton stopButton = null;
	private ImageButton fullScreenButton = null;
	private ImageButton brightnessButton = null;
	private ImageButton exitButton = null;
	private ImageButton soundButton = null;
	private View controlView = null;
	private PopupWindow controler = null;
	private SoundView mSoundView = null;
	private PopupWindow mSoundWindow = null;
	/**
	 * Number of digit keys pressed in the current channel-number entry; myhandler message 1 resets
	 * it together with StrkeyCode and keyCodeAdd.
	 */
	int Icount = 0;
	StringBuffer StrkeyCode = new StringBuffer();
	private boolean isControllerShow = true;
	private boolean isPaused = false;
	private boolean isStoped = false;
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	private static int controlHeight = 0;
	/**
	 * Channel number built from typed digits; myhandler message 1 uses it minus one as the
	 * zero-based list index.
	 */
	int keyCodeAdd = 0;
	private boolean isFullScreen = false;
	private boolean isSilent = false;
	private boolean isSoundShow = false;
	private Bundle extras;
	private String channelId = "";
	private String serverInfo = "";
	private String videoType = "";
	private String channelUrl = "";
	private String adurl = "";
	private ProgressDialog pd;
	private View decorView;
	private int uiOptions;

	/**
	 * Current value for the window's screenBrightness; 0.65 matches step 2 of the cycle kept in
	 * brightSet.
	 */
	private float brightLoca = 0.65f;

	private int brightSet = 2;
	/**
	 * posi is the zero-based channel index as text, from the extras or a case 5 Bundle; pos is the
	 * index selected in the channel list.
	 */
	private String posi;
	private int pos;
	private String tmpurl = "";
	/**
	 * Seek target in milliseconds while stepping with left/right keys; 0 makes the next step start
	 * from the current playback position, and hideController resets it.
	 */
	private int fastforward = 0;

	/**
	 * While true, PROGRESS_CHANGED copies the playback position to the seek bar and posts itself
	 * again; key seeking sets it false.
	 */
	private boolean auto = true;
	/**
	 * When false, the next key event skips the superclass handler and sets it back to true; the
	 * quit dialog's cancel button clears it.
	 */
	private  boolean back = true;

	private IptvApplication app;
	private TextView pdid;
	private TextView pdid1;

	private ProgramView program;
	private LinearLayout l;
	private LinearLayout adlayout;
	private ViewFlipper flipper;

	private int playedTime;
	private int maxChannel = 0;

	/**
	 * Runs mTimerTask every second from onCreate; onPause cancels it.
	 */
	private Timer mTimer = new Timer(){
		public void run() {
			if (!vv.isPlaying()){


			}
			pd.dismiss();

		}
	};

	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS_CHANGED:
				if (auto) {// 进度条自动播放
					// set progress
					int i = vv.getCurrentPosition();
					seekBar.setProgress(i);

					// set text
					i /= 1000;
					int minute = i / 60;
					int hour = minute / 60;
					int second = i % 60;
					minute %= 60;
					playedTextView.setText(String.format("%02d:%02d:%02d",
							hour, minute, second));

					// loop
					sendEmptyMessage(PROGRESS_CHANGED);
				}
				break;
			case HIDE_CONTROLER:// controller延时自动隐藏
				hideController();
				break;
			case 4:
				// Adds the empty layout and the channel list to the flipper as children.
				flipper.addView(l);
				flipper.addView(program);
				break;
			case 5:
				Bundle b = msg.getData();
				// The fields hold the channel now playing, so play after stop restarts it.
				tmpurl = b.getString("tmpurl");
				channelId = b.getString("channelId");
				serverInfo = b.getString("serverInfo");
				videoType = b.getString("videoType");
				posi = Integer.toString(b.getInt("position"));


				// A dialog that is still showing is reused, so only one spinner is on screen
				// during the switch.
				if(!pd.isShowing()){
				pd = new ProgressDialog(LivePlayerActivity.this);
				pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pd.setMessage(getString(R.string.loading));
				}
				pd.show();

				// An empty channel id plays tmpurl directly; otherwise playback changes only when
				// the "switch_chan" request returns true, and on false the current stream keeps
				// playing.
				if (channelId == null || channelId.equals("")) {
					vv.stopPlayback();
					vv.setVideoPath(tmpurl);

				} else {
					if (vv.sendHttpRequest(channelId, serverInfo, "switch_chan")) {
						vv.stopPlayback();
						vv.setVideoPath("http://127.0.0.1:9906/" + channelId
								+ "." + videoType);

					}

				}
				// The index is zero-based, so position 4 is shown as "5" and as "5/maxChannel" in
				// the list header.
				pos = Integer.parseInt(posi);
				pdid.setText(Integer.toString(Integer.parseInt(posi)+1));
				maxChannel = app.channel_max;
				program.numberCH.setText(Integer.toString(Integer.parseInt(posi)+1)+"/"+Integer.toString(maxChannel));
				pdid1.setText(b.getString("name"));

				program.plist.setSelection(pos);
				program.plist.setClickable(true);
				program.plist.setFocusable(true);
				program.plist.setFocusableInTouchMode(true);
				program.update_ch(b.getString("name"));
				// After 5 s SCREEN_DEFAULT clears the number overlay, and after 500 ms message 4
				// applies the hidden system UI flags again.
				myhandlerDisplay.sendEmptyMessageDelayed(SCREEN_DEFAULT, 5000);
				myhandlerDisplay.sendEmptyMessageDelayed(4, 500);

				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Receives message 1 three seconds after the first digit of a typed number; it moves the list
	 * selection to that channel but does not start playback, then clears the entry state.
	 */
	Handler myhandler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case 1:
				pos = keyCodeAdd - 1;
				maxChannel = app.channel_max;


				// Out-of-range input wraps around. Past the last channel it goes to 0, and below 0
				// (nothing typed, keyCodeAdd 0) it goes to the last channel.
				if(pos >= maxChannel){
					pos = 0;
					program.page(pos);
					program.plist.setSelection(pos);
					program.plist.setClickable(true);
					program.numberCH.setText(Integer.toString(Integer.parseInt(posi)+1)+"/"+Integer.toString(maxChannel));
					program.page(pos);
				}else if(pos < 0){
					pos = maxChannel - 1;
										program.page(pos);
										program.plist.setSelection(pos);
										program.plist.setClickable(true);
										program.numberCH.setText(Integer.toString(Integer.parseInt(posi)+1)+"/"+Integer.toString(maxChannel));
										program.page(pos);
				}else{
				program.plist.setSelection(pos);
				program.plist.setClickable(true);
				program.numberCH.setText(Integer.toString(Integer.parseInt(posi)+1)+"/"+Integer.toString(maxChannel));
				program.page(pos);
				}
				StrkeyCode = new StringBuffer();
				Icount = 0;
				keyCodeAdd = 0;
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Clears the channel overlay (SCREEN_DEFAULT) and puts the window back in full screen without
	 * system bars (4).
	 */
	Handler myhandlerDisplay = new Handler(){
		@SuppressLint("NewApi")
		public void handleMessage(Message message) {
			switch (message.what) {
			case SCREEN_DEFAULT:
				pdid.setText("");
				pdid1.setText("");
				keyCodeAdd = 0;
				// falls through: also hide the system UI
			case 4:
				// Drops any pending message 4 so that the flags queued separately are not applied
				// a second time.
				myhandlerDisplay.removeMessages(4);
				decorView = getWindow().getDecorView();
				
				// Hide the status bar.
				uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
				decorView.setSystemUiVisibility(uiOptions);
				hideSystemUI();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Runs on the Timer's background thread once a second and closes the loading dialog as soon as
	 * the video is playing.
	 */
	TimerTask mTimerTask = new TimerTask(){

		@Override
		public void run() {
			if(vv != null && vv.isPlaying()){
				pd.dismiss();
			}
		}
	};
	
	@TargetApi(19)
	protected void hideSystemUI() {
		// The translucent bar flags and IMMERSIVE_STICKY exist from API 19, so older devices keep
		// only the flags set by the caller.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	    }
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		decorView = getWindow().getDecorView();
		// 隐藏状态栏
		uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		decorView.setSystemUiVisibility(uiOptions);
		hideSystemUI();
		setContentView(R.layout.liveplayermain);
		
		app = (IptvApplication) getApplication();
		
		// First run is immediate, then every 1000 ms.
		mTimer.schedule(mTimerTask, 0, 1000);

		flipper = (ViewFlipper) findViewById(R.id.rcontrol);
		pdid = (TextView) findViewById(R.id.pdid);
		pdid1 = (TextView) findViewById(R.id.pdid1);
		l = new LinearLayout(LivePlayerActivity.this);
		// The "key" extra goes to ProgramView, which also receives myHandler so it can post to it.
		extras = getIntent().getExtras();
		String str = extras.getString("key");
		program = new ProgramView(this, myHandler,str);

		flipper.addView(l);
		flipper.addView(program);

		adlayout = (LinearLayout) findViewById(R.id.adlayout);
		pd = new ProgressDialog(LivePlayerActivity.this);
		Log.d("OnCreate", getIntent().toString());

		// Shows the control bar once the main queue first goes idle, after layout, when vv can
		// anchor a popup; returning false removes the idle handler after one run.
		Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
			public boolean queueIdle() {
				if ((controler != null) && vv.isShown()) {
					controler.showAtLocation(vv, Gravity.BOTTOM, 0, 0);
				}
				return false;
			}
		});

		controlView = getLayoutInflater().inflate(R.layout.controler, null);

		controler = new PopupWindow(controlView);

		durationTextView = (TextView) controlView.findViewById(R.id.duration);
		playedTextView = (TextView) controlView.findViewById(R.id.has_played);
		mSoundView = new SoundView(this);
		mSoundView.setOnVolumeChangeListener(new SoundView.OnVolumeChangedListener() {

			@Override
			public void setYourVolume(int index) {
				// Each volume change from the slider stops the pending hide, applies the volume,
				// then restarts the hide delay.
				System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd@@@@@@@@");
				cancelDelayHide();
				updateVolume(index);
				hideControllerDelay();
			}
		});
		mSoundWindow = new PopupWindow(mSoundView);
		position = -1;
		playButton = (ImageButton) controlView.findViewById(R.id.button1);
		stopButton = (ImageButton) controlView.findViewById(R.id.button2);
		fullScreenButton = (ImageButton) controlView.findViewById(R.id.button3);
		brightnessButton = (ImageButton) controlView.findViewById(R.id.button4);
		exitButton = (ImageButton) controlView.findViewById(R.id.button5);
		soundButton = (ImageButton) controlView.findViewById(R.id.button6);
		vv = (VideoView) findViewById(R.id.vv);

		// Intent data takes priority: with a URI the extras are not read, and without one the
		// extras give the channel, URL, ad and list position.
		Uri uri = getIntent().getData();
		System.out.println(uri+"###########");
		if (uri != null) {
			// The URI is set only while no video size is known yet.
			if (vv.getVideoHeight() == 0) {
				vv.setVideoURI(uri);
			}
			 playButton.setImageResource(R.drawable.pause02);

		} else if (uri == null) {
			 playButton.setImageResource(R.drawable.play02);
			extras = getIntent().getExtras();
			if(extras!=null){
				tmpurl = extras.getString("tmpurl");
				channelId = extras.getString("ChannelId");
				serverInfo = extras.getString("ServerInfo");
				videoType = extras.getString("VideoType");
				adurl = extras.getString("adUrl");
				posi = extras.getString("position");
				program.update_ch(extras.getString("name"));
				pdid1.setText(extras.getString("name"));
				// Same display rule as case 5: the list position from the extras is zero-based and
				// shown plus one.
				pdid.setText(Integer.toString(Integer.parseInt(posi)+1));
				myhandlerDisplay.sendEmptyMessageDelayed(SCREEN_DEFAULT, 5000);
				pos = Integer.parseInt(posi);
				program.plist.setSelection(pos);
				program.plist.setClickable(true);
				program.plist.setFocusable(true);
				program.plist.setFocusableInTouchMode(true);
				maxChannel = app.channel_max;
				program.numberCH.setText(Integer.toString(Integer.parseInt(posi)+1)+"/"+Integer.toString(maxChannel));
			    }

			if (channelId == null || channelId.equals("")) {
				vv.setVideoUrl(tmpurl);
				Log.v("debug", tmpurl);

			} else {
				if (vv.sendHttpRequest(channelId, serverInfo, "switch_chan")) {
					vv.setVideoPath("http://127.0.0.1:9906/" + channelId + "."
							+ videoType);

				}

			}
		}
		// Alpha 187 out of 255 makes the buttons partly see-through; the sound button instead gets
		// an alpha that follows the volume.
		playButton.setAlpha(187);
		stopButton.setAlpha(187);
		fullScreenButton.setAlpha(187);
		brightnessButton.setAlpha(187);
		exitButton.setAlpha(187);
		// 取得音量值
		mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		maxVolume = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		soundButton.setAlpha(findAlphaFromSound());
		// 播放
		playButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cancelDelayHide();
				if (isStoped) {
					if (channelId == null || channelId.equals("")) {
						vv.setVideoUrl(tmpurl);
					} else if (vv.sendHttpRequest(channelId, serverInfo,
							"switch_chan")) {
						vv.setVideoPath("http://127.0.0.1:9906/" + channelId
								+ "." + videoType);
					}
					playButton.setImageResource(R.drawable.pause02);
					isStoped = false;

				} else {
					if (isPaused) {
						vv.start();
						playButton.setImageResource(R.drawable.pause02);
						hideControllerDelay();

					} else {
						vv.pause();
						playButton.setImageResource(R.drawable.play02);
					}

					isPaused = !isPaused;
				}

			}

		});
		// brightness
		brightnessMax(brightLoca);

		brightnessButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				System.out.println("^^^^^^^^^^^"+brightSet);
				// Each press moves one step in the cycle 1→2→3→4→1, setting brightness 0.65, 0.80,
				// 2.00 or 0.5 and the matching icon.
				switch (brightSet) {
				case 1:
					brightSet = 2;
					brightLoca = 0.65f;
					brightnessMax(brightLoca);
					brightnessButton.setImageResource(R.drawable.light02b);
					break;
				case 2:
					brightSet = 3;
					brightLoca = 0.80f;
					brightnessMax(brightLoca);
					brightnessButton.setImageResource(R.drawable.light03b);
					break;
				case 3:
					brightSet = 4;
					brightLoca = 2.00f;
					brightnessMax(brightLoca);
					brightnessButton.setImageResource(R.drawable.light04b);
					break;

				case 4:
					brightSet = 1;
					brightLoca = 0.5f;
					brightnessMax(brightLoca);
					brightnessButton.setImageResource(R.drawable.light01b);
					break;

				}
			}
		});

		// full screen
		fullScreenButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Toggles between the fitted size and the full screen size, then shows the bar
				// again if it was meant to be visible.
				if (isFullScreen) {
					setVideoScale(SCREEN_DEFAULT);
					fullScreenButton.setImageResource(R.drawable.small02);

				} else {
					setVideoScale(SCREEN_FULL);
					fullScreenButton.setImageResource(R.drawable.full02);
				}
				isFullScreen = !isFullScreen;
				Log.d(TAG, "onDoubleTap");
				if (isControllerShow) {
					showController();
				}
			}

		});
		// stop
		stopButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				System.out.println("stop;;;;;;;;;;;"+isStoped);
				// Acts only once until play is pressed; isStoped makes the next play press open
				// the source again rather than resume.
				if(!isStoped){
				position = -1;


					seekBar.setProgress(0);
					 vv.stopPlayback();
					 playButton.setImageResource(R.drawable.play02);
					 stopButton.setImageResource(R.drawable.stop01);


					isStoped = true;

				}
			}
		});
		exitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				vv.stopPlayback();

				finish();
			}
		});
		soundButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cancelDelayHide();
				// The window is placed 15 px from the right edge, vertically centred, and sized 44
				// by 163 px through update(x, y, width, height).
				if (isSoundShow) {
					mSoundWindow.dismiss();
				} else {

					if (mSoundWindow.isShowing()) {
						mSoundWindow.update(15, 0, 44, 163);
					} else {
						mSoundWindow.showAtLocation(vv, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 15, 0);
						mSoundWindow.update(15, 0, 44, 163);
					}
				}
				isSoundShow = !isSoundShow;
				hideControllerDelay();
			}

		});

		soundButton.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				// Long press toggles mute; updateVolume writes 0 to the stream while silent but
				// keeps currentVolume, so unmuting restores the earlier level.
				if (isSilent) {
					soundButton.setImageResource(R.drawable.sound01b);
				} else {
					soundButton.setImageResource(R.drawable.mute02);
				}
				isSilent = !isSilent;
				updateVolume(currentVolume);
				cancelDelayHide();
				hideControllerDelay();
				return true;
			}

		});

		// seekbar
		seekBar = (SeekBar) controlView.findViewById(R.id.seekbar);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekbar, int progress,
					boolean fromUser) {
				// Only drags by the user seek, so the progress loop's setProgress calls do not
				// move playback.
				if (fromUser)
					vv.seekTo(progress);
			}

			public void onStartTrackingTouch(SeekBar seekbar) {
				// Keeps the bar open during a drag; releasing restarts the full hide delay.
				myHandler.removeMessages(HIDE_CONTROLER);
			}

			public void onStopTrackingTouch(SeekBar seekbar) {
				myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
			}
		});

		// gesture listener
		getScreenSize();
		mGestureDetector = new GestureDetector(
				new GestureDetector.SimpleOnGestureListener() {
					public boolean onDoubleTap(MotionEvent e) {
						if (isFullScreen) {
							setVideoScale(SCREEN_DEFAULT);
						} else {
							setVideoScale(SCREEN_FULL);
						}
						isFullScreen = !isFullScreen;
						Log.d(TAG, "onDoubleTap");
						if (isControllerShow) {
							showController();
						}

						return true;
					}

					// A tap on a hidden bar shows it and schedules the hide; a tap on a visible
					// bar hides it at once and restarts the progress loop.
					public boolean onSingleTapConfirmed(MotionEvent e) {
						if (!isControllerShow) {
							showController();
							hideControllerDelay();
						} else {
							cancelDelayHide();
							hideController();
							auto = true;
							myHandler.sendEmptyMessage(PROGRESS_CHANGED);
						}
						return true;
					}

					// Long press toggles pause; pausing keeps the bar on screen with no hide
					// pending, resuming schedules the hide.
					public void onLongPress(MotionEvent e) {
						if (isPaused) {
							vv.start();
							playButton.setImageResource(R.drawable.pause02);
							cancelDelayHide();
							hideControllerDelay();
						} else {
							vv.pause();
							playButton.setImageResource(R.drawable.play02);
							cancelDelayHide();
							showController();
						}
						isPaused = !isPaused;
					}

					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						Log.v("onfling", "%%%%%%%%%%%%%%%%%%%%%%%%%%%%"
								+ flipper.getDisplayedChild());
							// A swipe over 120 px from right to left while the list is shown
							// returns to the empty child; one from left to right on the empty
							// child shows the list.
							if (e1.getX() - e2.getX() > 120 && flipper.getDisplayedChild() == 1) {
								flipper.setOutAnimation(AnimationUtils.loadAnimation(
												LivePlayerActivity.this,
												R.anim.push_left_out));
								flipper.showPrevious();
							} else if (e1.getX() - e2.getX() < -120 && flipper.getDisplayedChild() == 0) {
								flipper.setInAnimation(AnimationUtils.loadAnimation(
												LivePlayerActivity.this,
												R.anim.push_right_in));
								flipper.showNext();
							}
						return true;

					}

				});

		vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {

				// The spinner is hidden when it is up; otherwise the ad layout is removed instead.
				if (pd.isShowing()) {
					pd.hide();

				} else {
					adlayout.setVisibility(View.GONE);
				}
				vv.start();
				// The video is scaled to the full screen but isFullScreen stays false, so the
				// first toggle requests SCREEN_FULL again and the second the fitted size.
				setVideoScale(SCREEN_FULL);
				isFullScreen = false;
				if (isControllerShow) {
					showController();
				}
				// The duration in milliseconds becomes the seek bar maximum, so progress and seek
				// values share one unit.
				int i = vv.getDuration();
				Log.d("onCompletion", i + "");
				seekBar.setMax(i);
				i /= 1000;
				int minute = i / 60;
				int hour = minute / 60;
				int second = i % 60;
				minute %= 60;
				durationTextView.setText(String.format("%02d:%02d:%02d", hour,
						minute, second));
				playButton.setImageResource(R.drawable.pause02);
				hideControllerDelay();
				myHandler.sendEmptyMessage(PROGRESS_CHANGED);
			}
		});
		vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				// The activity closes as soon as the stream ends.
				finish();

			}
		});


		// A cached ad image becomes the layout background; when there is no ad or it is not
		// cached, the loading spinner is shown instead.
		if (adurl != null && !adurl.equals("")
				&& app.imageCache.containsKey(adurl)) {
			SoftReference<Drawable> softReference = app.imageCache.get(adurl);
			if (softReference.get() != null) {
				adlayout.setBackgroundDrawable(softReference.get());
			}
		} else {
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage(getString(R.string.loading));
			pd.show();
		}

	}

	private void brightnessMax(float location) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0235\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"+location+"###");
		// Changes brightness only for this window, through its layout params.
		lp.screenBrightness = location;
		getWindow().setAttributes(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches go to the gesture detector first; only unhandled events reach the superclass.
		boolean result = mGestureDetector.onTouchEvent(event);
		if (!result) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				;
			}
			result = super.onTouchEvent(event);
		}
		return result;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// After a rotation the screen size is read again and the bar is hidden and shown so it is
		// placed for the new size.
		getScreenSize();
		if (isControllerShow) {
			cancelDelayHide();
			hideController();
			showController();
			hideControllerDelay();
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onPause() {
		// Leaving the activity stops playback, cancels the timer and finishes, so playback never
		// continues in the background.
		vv.stopPlayback();
		playButton.setImageResource(R.drawable.play02);
		pd.dismiss();
		controler.dismiss();
		mTimer.cancel();
		finish();
		super.onPause();
	}

	@Override
    protected void onResume(){
        super.onResume();
           hideSystemUI();  
    }
    
	@Override
	protected void onDestroy() {
		if (controler.isShowing()) {
			controler.dismiss();
		}
		if (mSoundWindow.isShowing()) {
			mSoundWindow.dismiss();
		}

		// Removing these messages ends the progress loop and any pending hide, so neither runs
		// after destroy.
		myHandler.removeMessages(PROGRESS_CHANGED);
		myHandler.removeMessages(HIDE_CONTROLER);
		super.onDestroy();
	}

	// 获取屏幕长宽 和状态参数
	private void getScreenSize() {
		Display display = getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
		// The screen size in pixels is kept in static fields and read by setVideoScale.
		controlHeight = screenHeight / 4;
	}

	/**
	 * Resets key seeking and restarts the progress loop, then shrinks the bar with update(0, 0, 0,
	 * 0) rather than dismissing it, and closes the volume window.
	 */
	private void hideController() {
		fastforward = 0;
		auto = true;
		myHandler.sendEmptyMessage(PROGRESS_CHANGED);
		if (controler.isShowing()) {
			controler.update(0, 0, 0, 0);
			isControllerShow = false;
		}
		if (mSoundWindow.isShowing()) {
			mSoundWindow.dismiss();
			isSoundShow = false;
		}

	}

	private void hideControllerDelay() {
		myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
	}

	private void showController() {
		if (!controler.isShowing()) {
			controler.showAtLocation(vv, Gravity.BOTTOM, 0, 0);
		}
		isControllerShow = true;
	}

	private void cancelDelayHide() {
		myHandler.removeMessages(HIDE_CONTROLER);
	}

	private void setVideoScale(int flag) {
		vv.getLayoutParams();

		// SCREEN_FULL stretches to the screen; SCREEN_DEFAULT fits the video's aspect ratio into
		// the screen minus 25 px of height.
		switch (flag) {
		case SCREEN_FULL:
			Log.d(TAG, "screenWidth: " + screenWidth + " screenHeight: "
					+ screenHeight);
			vv.setVideoScale(screenWidth, screenHeight);
			break;

		case SCREEN_DEFAULT:
			int videoWidth = vv.getVideoWidth();
			int videoHeight = vv.getVideoHeight();
			int mWidth = screenWidth;
			int mHeight = screenHeight - 25;

			if (videoWidth > 0 && videoHeight > 0) {
				// Example: screen 1280x720 gives mHeight 695; a 640x360 video has 640*695 = 444800
				// < 1280*360 = 460800, so mWidth = 695*640/360 = 1235, giving 1235x695.
				if (videoWidth * mHeight > mWidth * videoHeight) {
					mHeight = mWidth * videoHeight / videoWidth;
				} else if (videoWidth * mHeight < mWidth * videoHeight) {
					mWidth = mHeight * videoWidth / videoHeight;
				}
			}
			vv.setVideoScale(mWidth, mHeight);
			break;
		}
	}

	private int findAlphaFromSound() {
		if (mAudioManager != null) {
			// The alpha runs from 0x55 (85) when silent up to 204 at maximum; volume 7 of 15 gives
			// 85 + 119*7/15 = 85 + 55 = 140.
			return 0x55 + 0x77 * currentVolume / maxVolume;
		} else {
			return 204;
		}
	}

	private void updateVolume(int index) {
		if (mAudioManager != null) {
			// When silent the stream is set to 0 but index is still stored, so the level comes
			// back on unmute.
			if (isSilent) {
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
			} else {
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index,
						0);
			}
			currentVolume = index;
			soundButton.setAlpha(findAlphaFromSound());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = true;
		if(flipper.getDisplayedChild() == 0){
			// 数字键输入频道号
			if ((keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) && pd.isShowing() == false) {
			Icount++;

			if (Icount < 4) {
				// The digit codes run in order from KEYCODE_0, so subtracting it gives the
				// digit. Pressing 1 then 2 builds keyCodeAdd 12.
				keyCodeAdd = keyCodeAdd * 10 + (keyCode - KeyEvent.KEYCODE_0);
			pdid.setText(Integer.toString(keyCodeAdd));}

			// Only the first digit schedules the commit, so every digit typed within 3 s belongs
			// to the same number; each digit also schedules a clear of the overlay after 8 s.
			if (Icount == 1) {
				myhandler.sendEmptyMessageDelayed(1, 3000);
			}
			myhandlerDisplay.sendEmptyMessageDelayed(SCREEN_DEFAULT, 8000);

			}

		}
		// Skipping super once, after the quit dialog was cancelled, keeps that key from being
		// passed to the superclass handler.
		if(back){

			res = super.onKeyDown(keyCode, event);

		}else{
			back = true;
		}

		return res;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		boolean res = true;
		// With the list shown, Back returns the flipper to the empty child; otherwise it opens the
		// quit dialog, whose OK stops playback and finishes.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(flipper.getDisplayedChild()==1){
				flipper.showNext();
			}else{
				final AlertDialog myDialog = new AlertDialog.Builder(LivePlayerActivity.this).create();
				myDialog.show();
				myDialog.getWindow().setContentView(R.layout.quitdialog);
				View dialogView = myDialog.getWindow().getDecorView();
				Button  ok = (Button)dialogView.findViewById(R.id.quitok);
				Button cancel = (Button)dialogView.findViewById(R.id.quitcancel);
				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						myDialog.cancel();
						back = false;

					}
				});
				ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						myDialog.cancel();
						if (vv.isPlaying()) {
			                   vv.stopPlayback();
			                }
						mTimerTask.cancel();
						finish();
					}
				});
			}
			res = true;
		}else{
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
				|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			// With the bar shown, each press steps 1% of the duration, kept between 0 and the
			// duration; with duration 600000 ms the step is 6000, so Left from 30000 ms gives
			// 24000.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if(isControllerShow){
					int totalTime = seekBar.getMax();
					int keystep = (int)(totalTime*0.01);
					if(fastforward == 0){
						int current = vv.getCurrentPosition();
						fastforward = current;
					}
					if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT
							&& fastforward>= 0){
						if(fastforward - keystep >= 0)
							fastforward = fastforward - keystep;
						else
							fastforward = 0;
					}else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
							&& fastforward<=totalTime){
						if(fastforward + keystep <= totalTime)
							fastforward = fastforward + keystep;
						else
							fastforward = totalTime;
					}
					// Stops the progress loop from overwriting the target that the bar now shows,
					// and moves playback there, since progress set from code does not seek.
					auto = false;
					seekBar.setProgress(fastforward);
					vv.seekTo(fastforward);



				}else{
					// With the bar hidden, the first press only shows it, and the hide delay is
					// restarted in both cases.
					showController();


				}
				cancelDelayHide();
				hideControllerDelay();
			res = true;
			}}
		// Enter or the centre key opens the channel list and gives it focus.
		if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
				&& flipper.getDisplayedChild() == 0) {

					flipper.showNext();
					program.findViewById(R.id.plist).requestFocus();

		}else if(flipper.getDisplayedChild()==0 && keyCode == KeyEvent.KEYCODE_DPAD_UP
				&& pd.isShowing() == false){

			// Up and Down move the list selection by one channel and page the list to it; playback
			// does not change.
			pos = pos +1;
			maxChannel = app.channel_max;
			program.plist.setSelection(pos);
			program.plist.setClickable(true);
			program.numberCH.setText(Integer.toString(Integer.parseInt(posi)+1)+"/"+Integer.toString(maxChannel));
			program.page(pos);

		}else if(flipper.getDisplayedChild() == 0 && keyCode == KeyEvent.KEYCODE_DPAD_DOWN
				&& pd.isShowing() == false){

			pos = pos - 1;
			maxChannel = app.channel_max;
			program.plist.setSelection(pos);
			program.plist.setClickable(true);
			program.numberCH.setText(Integer.toString(Integer.parseInt(posi)+1)+"/"+Integer.toString(maxChannel));
			program.page(pos);
		}
		if(back){

			res = super.onKeyUp(keyCode, event);

		}else{
			back = true;
		}



		}
		// res stays true unless the superclass handler was called and returned its own result.
		return res;
	}
}
