/*
 * Reaches VideoPlayerActivity through VodActivity as a user would. playFromNews opens the first
 * column, presses play on a row and builds the player from the resulting intent. The tests then
 * call the VideoView shadow's captured listeners directly to signal that the stream is ready or
 * has ended.
 */
package com.pelnevel.android.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import com.forcetech.android.ForceTV;
import com.pelnevel.android.data.UserInfo;
import com.pelnevel.android.iptv.AppTest;
import com.pelnevel.android.iptv.R;
import com.pelnevel.android.iptv.VodActivity;
import com.pelnevel.android.iptv.VodActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

public class VideoPlayerActivityTest extends AppTest {

	private static ActivityController<VideoPlayerActivity> playFromNews(int row) {
		VodActivity vod = VodActivityTest.startVod();
		VodActivityTest.openColumn(vod, 0);
		Intent intent = VodActivityTest.play(vod, row);
		return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
	}

	private static ShadowVideoView video(VideoPlayerActivity player) {
		return shadowOf((android.widget.VideoView) player.findViewById(R.id.vv));
	}

	@Test
	public void playsTheItemUntilItEnds() {
		VideoPlayerActivity player = playFromNews(2).get();
		assertEquals("http://media.example:8080/iptv/vod/news1.mp4", video(player).getVideoPath());
		video(player).getOnPreparedListener().onPrepared(new MediaPlayer());
		assertEquals(ShadowVideoView.START, video(player).getCurrentVideoState());
		video(player).getOnCompletionListener().onCompletion(new MediaPlayer());
		assertTrue(player.isFinishing());
	}

	@Test
	public void stopsAndLeavesWhenPaused() {
		ActivityController<VideoPlayerActivity> controller = playFromNews(2);
		// Pausing alone, with no completion, both stops the video and finishes the activity.
		controller.pause();
		assertEquals(ShadowVideoView.STOP, video(controller.get()).getCurrentVideoState());
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void p2pItemGoesThroughTheLocalClient() {
		// A fresh UserInfo is set before the player starts. ForceTV is stopped in finally so that
		// port 9906 is freed even when the assertion fails.
		app().userinfo = new UserInfo();
		new ForceTV().initForceClient();
		try {
			VideoPlayerActivity player = playFromNews(0).get();
			// Row 0 of the news column is a P2P item, so its path points at the local client.
			assertEquals("http://127.0.0.1:9906/news3.ts", video(player).getVideoPath());
		} finally {
			new ForceTV().stop();
		}
	}
}
