/*
 * Drives VodActivity the way a remote does. startVod builds it, openColumn clicks a row of the
 * left list, items reads the grid adapter on the right, and play clicks a grid item, presses play
 * in the detail dialog and returns the intent that was started. The helpers are public static so
 * VideoPlayerActivityTest can reach the player by the same path.
 */
package com.pelnevel.android.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.data.Document;
import com.pelnevel.android.videoplayer.VideoPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class VodActivityTest extends AppTest {

	public static VodActivity startVod() {
		VodActivity vod = Robolectric.buildActivity(VodActivity.class).setup().get();
		idle();
		return vod;
	}

	/** Clicks the row of the replay column with that index in the left column. */
	public static void openColumn(VodActivity vod, int row) {
		ListView columns = (ListView) vod.findViewById(R.id.filmView);
		// The clicked view comes from the list's own adapter, and row serves as both the position
		// and the id.
		columns.performItemClick(columns.getAdapter().getView(row, null, columns), row, row);
		idle();
	}

	/** The items shown on the right, as the list's rows name them. */
	public static Adapter items(VodActivity vod) {
		return ((GridView) vod.findViewById(R.id.move_girdView)).getAdapter();
	}

	/** Opens the detail dialog of an item and presses play; returns what was started, or null. */
	public static Intent play(VodActivity vod, int row) {
		((GridView) vod.findViewById(R.id.move_girdView)).performItemClick(null, row, row);
		// The item click opens the detail dialog, which is then the latest AlertDialog.
		// getNextStartedActivity gives null when pressing play starts nothing.
		AlertDialog detail = ShadowAlertDialog.getLatestAlertDialog();
		detail.findViewById(R.id.transmit).performClick();
		return shadowOf(vod).getNextStartedActivity();
	}

	private static String name(Adapter items, int row) {
		// Grid items are maps whose name key holds the title shown.
		return ((java.util.Map) items.getItem(row)).get("name").toString();
	}

	@Test
	public void browsesToAnItemAndItsDetail() {
		VodActivity vod = startVod();
		assertEquals(3, ((ListView) vod.findViewById(R.id.filmView)).getAdapter().getCount());
		openColumn(vod, 0);
		Adapter items = items(vod);
		assertEquals(3, items.getCount());
		// After the first column opens, its three items show position 1 of 3.
		assertEquals("1/3", text(vod, R.id.vodposition));
		assertEquals("Morning News", name(items, 2));

		((GridView) vod.findViewById(R.id.move_girdView)).performItemClick(null, 2, 2);
		AlertDialog detail = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Morning News", ((TextView) detail.findViewById(R.id.scanname)).getText().toString());
		assertEquals("The morning bulletin.", ((TextView) detail.findViewById(R.id.der)).getText().toString());
		Intent player = play(vod, 2);
		assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals("http://media.example:8080/iptv/vod/news1.mp4", player.getStringExtra("tmpurl"));
	}

	@Test
	public void replayColumnsLoadWithTheirServerAndImage() {
		VodActivity vod = startVod();
		openColumn(vod, 1);
		// Opening column 1 fills columnToDoc under the key LiveBack;Drama. Each episode carries
		// its server and a full image URL.
		Document episode = (Document) app().columnToDoc.get("LiveBack;Drama").get(0);
		assertEquals("Drama Episode 1", episode.getDocName());
		assertEquals("media.example:9906", episode.getServer());
		assertEquals("http://media.example:8080/iptv/img/drama.png", episode.getImg());
	}

	@Test
	public void filmNamedEightOpensItsSubColumn() throws Exception {
		final VodActivity vod = startVod();
		openColumn(vod, 1);
		assertEquals("8", name(items(vod), 0));
		// The click on the item named 8 must not connect on the main thread, so its sub-column
		// arrives later.
		assertFalse(connectsOnMainThread(new Runnable() {
			public void run() {
				((GridView) vod.findViewById(R.id.move_girdView)).performItemClick(null, 0, 0);
			}
		}));
		// Polls up to 500 times, 10 ms apart, until the first item is no longer 8. The test
		// therefore waits about five seconds at most before it checks the two parts.
		for (int i = 0; i < 500 && name(items(vod), 0).equals("8"); i++) {
			idle();
			Thread.sleep(10);
		}
		Adapter parts = items(vod);
		assertEquals(2, parts.getCount());
		assertEquals("2.Series Part 2", name(parts, 0));
	}

	@Test
	public void itemWithoutServerDoesNothingOnPlay() {
		VodActivity vod = startVod();
		openColumn(vod, 2);
		// The first item of column 2 has no server. Pressing play starts no activity, and the
		// detail dialog stays open.
		assertNull(play(vod, 0));
		assertEquals(true, ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void searchFindsChineseByPinyinAndLatinByLowerCase() {
		VodActivity vod = startVod();
		EditText field = (EditText) vod.findViewById(R.id.vodsearchtext);
		field.setText("xinwen");
		vod.findViewById(R.id.vodsearch).performClick();
		idle();
		assertEquals(1, items(vod).getCount());
		assertEquals("新闻联播", name(items(vod), 0));

		// A query with a capital letter still matches here, unlike Tools.musicSearch in ToolsTest.
		field.setText("News");
		vod.findViewById(R.id.vodsearch).performClick();
		idle();
		assertEquals("Morning News", name(items(vod), 0));

		field.setText("nothing");
		vod.findViewById(R.id.vodsearch).performClick();
		idle();
		assertEquals(0, items(vod).getCount());
	}
}
