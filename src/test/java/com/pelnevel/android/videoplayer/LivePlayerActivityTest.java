/*
 * Starts LivePlayerActivity from the intent that a click in LiveActivity's channel grid produces.
 * The tests then feed it key events and controller button clicks and read the outcome through the
 * VideoView shadow. play keeps the controller in a field so that leave can pause it after each
 * test. leave also stops ForceTV, whose static server would otherwise keep port 9906 bound for the
 * next test.
 */
package com.pelnevel.android.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ViewFlipper;

import com.forcetech.android.ForceTV;
import com.pelnevel.android.iptv.AppTest;
import com.pelnevel.android.iptv.LiveActivity;
import com.pelnevel.android.iptv.LiveActivityTest;
import com.pelnevel.android.iptv.R;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

public class LivePlayerActivityTest extends AppTest {
	private ActivityController<LivePlayerActivity> controller;

	@After
	public void leave() {
		controller.pause();
		new ForceTV().stop();
	}

	/** The player as a click on grid item position of the live list starts it. */
	private LivePlayerActivity play(int position) {
		LiveActivity live = LiveActivityTest.startLive();
		((GridView) live.findViewById(R.id.live_girdView)).performItemClick(null, position, 0);
		// The grid click only records the started intent, so the intent is taken from the shadow
		// and passed to buildActivity.
		Intent intent = shadowOf(live).getNextStartedActivity();
		controller = Robolectric.buildActivity(LivePlayerActivity.class, intent).setup();
		idle();
		return controller.get();
	}

	private static ShadowVideoView video(LivePlayerActivity player) {
		return shadowOf((android.widget.VideoView) player.findViewById(R.id.vv));
	}

	/** The stream gets ready; the controller's progress loop is stopped so the looper can idle. */
	private static void prepared(LivePlayerActivity player) {
		video(player).getOnPreparedListener().onPrepared(new MediaPlayer());
		player.myHandler.removeMessages(0);
		idle();
	}

	private static void key(LivePlayerActivity player, int code) {
		// Sends the down event and then the up event, so handlers on either half of a press run.
		player.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		player.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	@Test
	public void playsTheChannelAndZaps() {
		LivePlayerActivity player = play(2);
		assertEquals("http://media.example:8080/iptv/stream/ch3.m3u8", video(player).getVideoPath());
		// Position 2 plays the third channel, and the side list holds all 12 channels.
		assertEquals(12, ((android.widget.ListView) player.findViewById(R.id.plist)).getAdapter().getCount());
		assertEquals("Channel 3", text(player, R.id.pdid1));
		prepared(player);
		assertEquals(ShadowVideoView.START, video(player).getCurrentVideoState());

		// Up zaps to the next channel, from 3 to 4.
		key(player, KeyEvent.KEYCODE_DPAD_UP);
		idle();
		assertEquals("http://media.example:8080/iptv/stream/ch4.m3u8", video(player).getVideoPath());
		android.view.View controls = ReflectionHelpers.getField(player, "controlView");
		controls.findViewById(R.id.button2).performClick();
		((android.widget.VideoView) player.findViewById(R.id.vv)).setVideoPath(null);
		// button2 stopped playback and the path was then cleared. Seeing ch4 again therefore shows
		// that button1 sets the path anew.
		controls.findViewById(R.id.button1).performClick();
		assertEquals("http://media.example:8080/iptv/stream/ch4.m3u8", video(player).getVideoPath());

		// ENTER shows the second panel of rcontrol and BACK returns to the first. A second BACK,
		// with the panel already closed, opens the quit dialog.
		key(player, KeyEvent.KEYCODE_ENTER);
		assertEquals(1, ((ViewFlipper) player.findViewById(R.id.rcontrol)).getDisplayedChild());
		key(player, KeyEvent.KEYCODE_BACK);
		assertEquals(0, ((ViewFlipper) player.findViewById(R.id.rcontrol)).getDisplayedChild());
		key(player, KeyEvent.KEYCODE_BACK);
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		quit.findViewById(R.id.quitok).performClick();
		assertTrue(player.isFinishing());
	}

	@Test
	public void controllerButtonsActOnThePlayer() {
		LivePlayerActivity player = play(0);
		// With a duration of 100000 ms, one right press moves the position from 0 to 1000 ms.
		video(player).setDuration(100000);
		prepared(player);
		key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(1000, ((android.widget.VideoView) player.findViewById(R.id.vv)).getCurrentPosition());
		android.view.View controls = ReflectionHelpers.getField(player, "controlView");
		// button1 toggles between pause and start, button2 stops, button4 sets brightness to 0.80,
		// button3 widens the video to the display width, button6 opens the sound popup and button5
		// finishes the player.
		controls.findViewById(R.id.button1).performClick();
		assertEquals(ShadowVideoView.PAUSE, video(player).getCurrentVideoState());
		controls.findViewById(R.id.button1).performClick();
		assertEquals(ShadowVideoView.START, video(player).getCurrentVideoState());
		controls.findViewById(R.id.button2).performClick();
		assertEquals(ShadowVideoView.STOP, video(player).getCurrentVideoState());
		controls.findViewById(R.id.button4).performClick();
		assertEquals(0.80f, player.getWindow().getAttributes().screenBrightness, 0.001f);
		controls.findViewById(R.id.button3).performClick();
		assertEquals(player.getWindowManager().getDefaultDisplay().getWidth(),
				player.findViewById(R.id.vv).getLayoutParams().width);
		controls.findViewById(R.id.button6).performClick();
		assertTrue(((PopupWindow) ReflectionHelpers.getField(player, "mSoundWindow")).isShowing());
		controls.findViewById(R.id.button5).performClick();
		assertTrue(player.isFinishing());
	}

	@Test
	public void typedNumberPastTheLastChannelWrapsToTheFirst() {
		LivePlayerActivity player = play(4);
		prepared(player);
		// Typing 2 then 0 asks for channel 20, which is past the 12 in the list, so it wraps to
		// channel 1. Idling for 3100 ms runs the delayed switch that follows typing.
		key(player, KeyEvent.KEYCODE_2);
		key(player, KeyEvent.KEYCODE_0);
		ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
		assertEquals("http://media.example:8080/iptv/stream/ch1.m3u8", video(player).getVideoPath());
		assertEquals("Channel 1", text(player, R.id.pdid1));
	}

	@Test
	public void p2pChannelSwitchesTheLocalClient() {
		// Position 1 is a P2P channel. With the local client listening, its path goes through the
		// client on port 9906.
		new ForceTV().initForceClient();
		LivePlayerActivity player = play(1);
		assertEquals("http://127.0.0.1:9906/p2pch2.ts", video(player).getVideoPath());
	}

	@Test
	public void p2pChannelWithoutTheClientPlaysNothing() {
		LivePlayerActivity player = play(1);
		// Without initForceClient nothing answers on that port, and no path is set.
		assertNull(video(player).getVideoPath());
	}
}
