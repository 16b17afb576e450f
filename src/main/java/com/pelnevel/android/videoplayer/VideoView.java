/*
 * Wraps the platform view. setOnPreparedListener is overridden to keep the prepared MediaPlayer,
 * so getVideoWidth and getVideoHeight can report its size, both 0 before preparation.
 * setVideoScale changes only the layout params, so the new size takes effect on the parent's next
 * layout. sendHttpRequest runs on the calling thread.
 */
package com.pelnevel.android.videoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The platform VideoView with a settable size, the prepared video's size, and the command channel
 * to the local P2P client on 127.0.0.1:9906.
 */
public class VideoView extends android.widget.VideoView {
	/**
	 * Set only inside the wrapped prepared listener, so it stays null unless a listener was set
	 * and preparation finished.
	 */
	private MediaPlayer player;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoUrl(String url) {
		setVideoPath(url);
	}

	public void setVideoScale(int width, int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = width;
		lp.height = height;
		setLayoutParams(lp);
	}

	@Override
	public void setOnPreparedListener(final MediaPlayer.OnPreparedListener l) {
		// The caller's listener is wrapped so player is stored before it runs; l must be non-null.
		super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				player = mp;
				l.onPrepared(mp);
			}
		});
	}

	public int getVideoWidth() {
		return player == null ? 0 : player.getVideoWidth();
	}

	public int getVideoHeight() {
		return player == null ? 0 : player.getVideoHeight();
	}

	/**
	 * Sends cmd for the channel to the P2P client; true when it answers 200.
	 */
	public boolean sendHttpRequest(String channelId, String server, String cmd) {
		try {
			// Every value is URL-encoded, and a null server is sent as an empty value.
			URL url = new URL("http://127.0.0.1:9906/cmd.xml?cmd=" + URLEncoder.encode(cmd, "UTF-8")
					+ "&id=" + URLEncoder.encode(channelId, "UTF-8")
					+ "&server=" + URLEncoder.encode(server == null ? "" : server, "UTF-8"));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Both timeouts are 3 seconds, so a missing client fails quickly instead of blocking
			// the caller.
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			int code = conn.getResponseCode();
			conn.disconnect();
			// Any other code, or an exception such as a refused connection or a timeout, gives
			// false.
			return code == 200;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
