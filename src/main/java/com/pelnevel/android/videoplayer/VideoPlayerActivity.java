/*
 * Listeners are set before any source, so the prepared callback starts playback and completion
 * finishes the activity. The source then depends on whether ChannelId is empty, and onPause stops
 * playback and finishes, so playback never resumes.
 */
package com.pelnevel.android.videoplayer;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.pelnevel.android.iptv.R;

/**
 * The VOD player. Plays the tmpurl extra, or, given a ChannelId, switches the P2P client to it and
 * plays its local stream. It leaves when the stream ends or the player leaves the foreground.
 */
public class VideoPlayerActivity extends Activity {
	private VideoView vv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playermain);
		vv = (VideoView) findViewById(R.id.vv);
		vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				vv.start();
			}
		});
		vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		Bundle extras = getIntent().getExtras();
		String channelId = extras.getString("ChannelId");
		if (channelId == null || channelId.equals("")) {
			vv.setVideoUrl(extras.getString("tmpurl"));
		} else if (vv.sendHttpRequest(channelId, extras.getString("ServerInfo"), "switch_chan")) {
			// The stream name is the channel id with VideoType as its extension; id 7 and type ts
			// give "7.ts" on the local client.
			vv.setVideoPath("http://127.0.0.1:9906/" + channelId + "." + extras.getString("VideoType"));
		}
	}

	@Override
	protected void onPause() {
		// Playback is stopped before finishing, so the player is released even while the activity
		// is still closing.
		vv.stopPlayback();
		finish();
		super.onPause();
	}
}
