/*
 * Tests MusicPlayerService, started either on a column of documents from the application's
 * columnToDoc or on the application's currentMusicList of local files. Each path is registered
 * with ShadowMediaPlayer so playback can prepare. Tracks are followed through the PLAYMUSICNAME
 * and PLAYSTART broadcasts that name them. Next and previous are sent as broadcasts, and the
 * service's index field is read by reflection. Each send waits out the service's one-second gate
 * after a track start so that the press is not dropped.
 */
package com.pelnevel.android.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelnevel.android.data.Document;
import com.pelnevel.android.data.SaxPersonService;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class MusicPlayerServiceTest extends AppTest {

	private static void playable(String path) {
		// The MediaInfo gives a 60000 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/** Waits (bounded) for a broadcast of action naming the track. */
	private static void awaitTrack(String action, String name) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			idle();
			// All broadcasts sent so far are scanned, not just the newest, since both
			// PLAYMUSICNAME and PLAYSTART may arrive between two checks.
			for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
				if (action.equals(intent.getAction()) && name.equals(intent.getStringExtra("name"))) {
					return;
				}
			}
			Thread.sleep(10);
		}
		// The test fails after about five seconds of polling.
		fail(action + " " + name + " never came");
	}

	private static MusicPlayerService start(Intent intent) {
		ServiceController<MusicPlayerService> controller = Robolectric.buildService(MusicPlayerService.class, intent);
		return controller.create().startCommand(0, 1).get();
	}

	/** A track's start reopens the service's one-second gate for the next start. */
	private static void send(String action) throws InterruptedException {
		// Waiting 1100 ms clears the one-second gate with a margin.
		Thread.sleep(1100);
		// Old broadcasts are cleared so awaitTrack matches only what this press caused.
		shadowOf(app()).clearBroadcastIntents();
		app().sendBroadcast(new Intent(action));
		idle();
	}

	@Test
	public void playsAColumnAndMovesWithinItsBounds() throws Exception {
		// The same music.xml is parsed here and placed under "Music", the column the service is
		// told to play.
		List<Document> tracks = SaxPersonService.readdocXML(new URL("http://media.example:8080/iptv/data/music.xml").openStream());
		app().columnToDoc.put("Music", tracks);
		for (Document track : tracks) {
			playable(track.getLinks().get(0).getHttpurl());
		}
		// Index 1 starts on the second of the three tracks, "Song Two".
		MusicPlayerService service = start(new Intent().putExtra("type", "musicPlay").putExtra("columnName", "Music").putExtra("index", 1));
		awaitTrack("MusicPlayerService.PLAYMUSICNAME", "Song Two");
		awaitTrack("MusicPlayerService.PLAYSTART", "Song Two");

		send("MusicPlayer.NEXT");
		awaitTrack("MusicPlayerService.PLAYMUSICNAME", "Song Three");
		send("MusicPlayer.NEXT");
		// NEXT at the last track leaves the index at 2; it does not wrap around.
		assertEquals(2, (int) ReflectionHelpers.getField(service, "index"));

		send("MusicPlayer.PREVIOUS");
		awaitTrack("MusicPlayerService.PLAYMUSICNAME", "Song Two");
		send("MusicPlayer.PREVIOUS");
		awaitTrack("MusicPlayerService.PLAYMUSICNAME", "Song One");
		// A press within the second after a start is dropped whole; once the second has passed it plays.
		app().sendBroadcast(new Intent("MusicPlayer.NEXT"));
		idle();
		// The unwaited NEXT either fell inside the gate and was dropped, leaving index 0, or it
		// played and moved to 1. In the second case the test waits for that start before going on.
		if ((Integer) ReflectionHelpers.getField(service, "index") != 0) {
			awaitTrack("MusicPlayerService.PLAYMUSICNAME", "Song Two");
		}
		send("MusicPlayer.PREVIOUS");
		// Either way PREVIOUS ends at 0. From 1 it steps back, and at the first track it stays at
		// 0.
		assertEquals(0, (int) ReflectionHelpers.getField(service, "index"));
	}

	@Test
	public void playsLocalFilesFromTheCurrentList() throws Exception {
		List<Map<String, String>> files = new ArrayList<Map<String, String>>();
		for (String name : new String[] { "a.mp3", "b.mp3" }) {
			Map<String, String> file = new HashMap<String, String>();
			file.put("path", "/mnt/usb/" + name);
			file.put("name", name);
			files.add(file);
			playable("/mnt/usb/" + name);
		}
		// Local files are maps with "path" and "name", and index 1 plays the second entry, b.mp3.
		app().currentMusicList = files;
		start(new Intent().putExtra("type", "local").putExtra("index", 1));
		awaitTrack("MusicPlayerService.PLAYSTART", "b.mp3");
	}
}
