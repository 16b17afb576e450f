/*
 * Plays music in the background, driven by start intents and control broadcasts. onStart reads the
 * column, index, num and type extras and chooses a source by type: "musicPlay" uses documents from
 * app.columnToDoc, "search" uses a given path and name, and "local" uses app.currentMusicList. It
 * then starts a thread whose run() calls play(). play() builds a fresh MediaPlayer, prepares it
 * synchronously on that thread, broadcasts PLAYSTART and starts the handler's one-second
 * TIMECHANGE loop. MusicBroadcastReceiver maps the control actions to next, previous, pause and
 * seek, and track completion calls next(). The worker threads, receiver and timer all share
 * canPlay, isError, isPlay and index.
 */
package com.pelnevel.android.iptv;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.pelnevel.android.data.Document;
import com.pelnevel.android.data.Link;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class MusicPlayerService extends Service implements Runnable {

	private MediaPlayer mPlayer;
	/**
	 * URL or file path of the current track; a "musicPlay" document without links leaves the
	 * previous value here.
	 */
	String path = "";
	List<Document> docList;
	Document doc;
	String name = "";
	String type;
	/**
	 * Keeps the TIMECHANGE loop running; it is set once a track starts and cleared when switching
	 * tracks or destroying the service.
	 */
	boolean isSend = false;
	/** True while no track is ready: from the start of play() until it has started one. */
	volatile boolean isError = true;
	MusicBroadcastReceiver mbr;
	String docName;
	/**
	 * Position of the current track in docList or in app.currentMusicList, depending on type.
	 */
	int index;
	boolean isPlay;
	String columnName;
	/**
	 * Passed on in PLAYSTART: play() sends -1, while an openView request gets the num from the
	 * start intent.
	 */
	int num = 0;
	String musicName;
	/**
	 * Makes the handler show the track name as a toast only once per started track.
	 */
	boolean isShow = true;
	private IptvApplication app;
	/**
	 * This flag gates play(). play() clears it, and isPlayErrorThread sets it again after 1000 ms,
	 * so starts, track changes and seeks within that second are dropped.
	 */
	boolean canPlay = true;
	/**
	 * Track length in milliseconds, from getDuration after prepare.
	 */
	int maxTime;

	// 广播动作
	final String openView = "MusicPlayer.openView"; // 打开播放器页面
	/**
	 * Actions the receiver registered in onCreate listens for.
	 */
	final String playOrPause = "MusicPlayer.PLAYORPAUSE"; // 播放或暂停
	final String next = "MusicPlayer.NEXT"; // 下一首
	final String previous = "MusicPlayer.PREVIOUS"; // 上一首
	final String sBar = "MusicPlay.SEEKBAR"; // 拖动进度条
	final String stop = "MusicPlayer.STOP";
	final String stopForMovie = "MusicPlayerService.STOPFORMOVIE"; // 打开电影，对音乐进行暂停播放；
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = (IptvApplication) this.getApplicationContext();
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(openView);
		iFilter.addAction(playOrPause);
		iFilter.addAction(next);
		iFilter.addAction(previous);
		iFilter.addAction(sBar);
		iFilter.addAction(stop);
		iFilter.addAction(stopForMovie);
		mbr = new MusicBroadcastReceiver();
		registerReceiver(mbr, iFilter);
	}

	public void onStart(Intent intent, int startId) {
		if (intent != null) {
			super.onStart(intent, startId);
			Bundle extras = intent.getExtras();
			// Extras must be present with a non-null type, since type.equals is called directly.
			columnName = extras.getString("columnName");
			index = extras.getInt("index");
			num = extras.getInt("num");
			type = extras.getString("type");
			if (type.equals("musicPlay")) {
				docList = app.columnToDoc.get(columnName);
			} else if (type.equals("search")) {
				path = extras.getString("path");
				docName = extras.getString("docName");
			} else if (type.equals("local")) {
				index = extras.getInt("index");
			}
			// Drops the pending TIMECHANGE tick of the previous track before the new track starts.
			handler.removeMessages(1);
			// play() runs off the main thread because prepare() blocks until the source is ready.
			Thread thread = new Thread(this);
			thread.start();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		// Undoes the registration made in onCreate; clearing isSend ends the TIMECHANGE loop at
		// its next tick.
		unregisterReceiver(mbr);
		isSend = false;
	}

	private void play() {
		try {
			canPlay = false;
			isError = true;
			if (docList != null && type.equals("musicPlay")) {
				doc = docList.get(index);
				List<Link> link = doc.getLinks();
				if (link != null) {
					path = link.get(0).getHttpurl();
					Log.d("debug", "getDocName=========" + doc.getDocName());
					musicName = doc.getDocName();
				}
				Intent intent = new Intent("MusicPlayerService.PLAYMUSICNAME");
				intent.putExtra("name", doc.getDocName());
				sendBroadcast(intent);
				isSend = false;
				// Each track gets a new MediaPlayer; an old one is reset and released first so its
				// resources are freed.
				if (mPlayer == null) {
					mPlayer = new MediaPlayer();
				} else {
					mPlayer.reset();
					mPlayer.release();
					mPlayer = null;
					mPlayer = new MediaPlayer();
				}
				// Starts the one-second timer that reopens the canPlay gate.
				isPlayErrorThread pE = new isPlayErrorThread();
				pE.start();
				mPlayer.setDataSource(path);

				mPlayer.prepare();
			} else if (type.equals("local")) {
				Map<String, String> map = app.currentMusicList.get(index);
				path = map.get("path");
				name = map.get("name");
				musicName = name;
				if (mPlayer == null) {
					mPlayer = new MediaPlayer();
				} else {
					mPlayer.reset();
					mPlayer.release();
					mPlayer = null;
					mPlayer = new MediaPlayer();
				}
				isPlayErrorThread pE = new isPlayErrorThread();
				pE.start();
				mPlayer.setDataSource(path);

				mPlayer.prepare();
			} else {
				Intent intent = new Intent("MusicPlayerService.PLAYMUSICNAME");
				intent.putExtra("name", docName);
				sendBroadcast(intent);
				musicName = docName;
				isSend = false;
				if (mPlayer == null) {
					mPlayer = new MediaPlayer();
				} else {
					mPlayer.reset();
					mPlayer.release();
					mPlayer = null;
					mPlayer = new MediaPlayer();
				}
				isPlayErrorThread pE = new isPlayErrorThread();
				pE.start();
				mPlayer.setDataSource(path);

				mPlayer.prepare();
			}

			// Reached only when prepare succeeded; an exception skips everything below, so isError
			// stays true and pause, seek and openView replies are refused.
			isPlay = true;
			this.sendBroadcastForStart(-1);
			isSend = true;
			maxTime = mPlayer.getDuration();
			isShow = true;
			handler.sendEmptyMessage(1);
			mPlayer.start();
			// Completion calls next(), which returns at once while canPlay is still false within
			// the first second.
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					next();
				}
			});
			isError = false;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();

		} catch (IllegalStateException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();

		}
	}

	/**
	 * Advances only inside the list: with 5 tracks and index 4 the check 4 < 4 fails, so playback
	 * stops after the last track.
	 */
	private void next() {
		if (!canPlay)
			return;
		if (type.equals("local") && index < app.currentMusicList.size() - 1) {
			index++;
			handler.removeMessages(1);
			Thread thread = new Thread(this);
			thread.start();
		} else if (docList != null && index < docList.size() - 1) {
			index++;
			handler.removeMessages(1);
			Thread thread = new Thread(this);
			thread.start();
		}

	}

	private void previous() {
		if (!canPlay)
			return;
		// Steps back only while index is above 0; the first track has no predecessor.
		if (type.equals("local") && index > 0) {
			index--;
			handler.removeMessages(1);
			Thread thread = new Thread(this);
			thread.start();
		} else if (docList != null && index > 0) {
			index--;
			handler.removeMessages(1);
			Thread thread = new Thread(this);
			thread.start();
		}
	}

	/**
	 * Flag 0 toggles between pause and play; any other value, such as -1 for stopForMovie, always
	 * pauses.
	 */
	private void pauseOrStart(int i) {
		pauseOrPlayThread pT = new pauseOrPlayThread(i);
		pT.start();
	}

	/**
	 * The name comes from docName for "search", otherwise from the current document, otherwise
	 * from the local track name; timeAll is the duration in milliseconds.
	 */
	private void sendBroadcastForStart(int num) {
		Intent intent = new Intent("MusicPlayerService.PLAYSTART");
		if (type.equals("search")) {
			intent.putExtra("name", docName);
			intent.putExtra("timeAll", mPlayer.getDuration());
			intent.putExtra("columnName", columnName);
			intent.putExtra("num", num);
		} else if (doc != null) {
			intent.putExtra("name", doc.getDocName());
			intent.putExtra("timeAll", mPlayer.getDuration());
			intent.putExtra("columnName", columnName);
			intent.putExtra("num", num);
		} else if (name != null) {
			intent.putExtra("name", name);
			intent.putExtra("timeAll", mPlayer.getDuration());
		}
		intent.putExtra("isPlay", isPlay);
		sendBroadcast(intent);
	}

	private void sendBroadcastForPause() {
		Intent intent = new Intent("MusicPlayerService.PAUSEORPLAY");
		intent.putExtra("isPlay", isPlay);
		sendBroadcast(intent);
	}

	@Override
	public void run() {
		// Checked again here, so a thread started while the one-second gate is closed does
		// nothing.
		if (canPlay) {
			play();
		}
	}

	class pauseOrPlayThread extends Thread {
		int flag;

		public pauseOrPlayThread(int flag) {
			this.flag = flag;
		}

		@Override
		public void run() {
			super.run();
			// There is no track to pause or start until play() has started one.
			if (mPlayer == null || isError)
				return;
			if (flag == 0) {
				if (isPlay) {
					mPlayer.pause();
				} else {
					mPlayer.start();
				}
				// Flips the state after the player call, so the PAUSEORPLAY broadcast reports the
				// new state.
				isPlay = isPlay ? false : true;
			} else {
				mPlayer.pause();
				isPlay = false;
			}
			sendBroadcastForPause();
		}
	}

	/**
	 * Created with the service on the main thread, so messages, the toast and the
	 * self-rescheduling timer run there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:

				if (isSend) {
					Intent intent = new Intent("MusicPlayerService.TIMECHANGE");
					if (mPlayer != null) {
						int time = mPlayer.getCurrentPosition();
						intent.putExtra("time", time);
						MusicPlayerService.this.sendBroadcast(intent);
					}
					// Schedules itself again every 1000 ms for as long as isSend stays true, which
					// sends one TIMECHANGE per second.
					handler.sendEmptyMessageDelayed(1, 1000);
				}
				if (isShow) {
					Toast.makeText(getApplicationContext(), musicName,
							Toast.LENGTH_SHORT).show();
					isShow = false;
				}
				break;
			}
		}

	};

	class MusicBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(openView)) {
				// Replies with the current track only after play() has started one.
				if (mPlayer != null && !isError) {
					sendBroadcastForStart(num);
				}
			} else if (intent.getAction().equals(previous)) {
				previous();
			} else if (intent.getAction().equals(next)) {
				next();
			} else if (intent.getAction().equals(playOrPause)) {
				pauseOrStart(0);
			} else if (intent.getAction().equals(sBar)) {
				if (mPlayer != null && canPlay && !isError) {
					Bundle bundle = intent.getExtras();
					int progress = bundle.getInt("progress");
					int sMax = bundle.getInt("sMax");
					// Maps the bar position onto the track: with a duration of 200000 ms, progress
					// 30 and sMax 100, it seeks to 60000 ms; sMax must be non-zero.
					mPlayer.seekTo(mPlayer.getDuration() * progress / sMax);
				}
			}  else if (intent.getAction().equals(stopForMovie)) {
				pauseOrStart(-1);
			}
		}

	}

	/**
	 * Sleeps one second and then reopens the canPlay gate through isPlayError; an interrupt only
	 * shortens the wait.
	 */
	class isPlayErrorThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			isPlayError();
		}
	}

	public void isPlayError() {
		canPlay = true;
	}
}
