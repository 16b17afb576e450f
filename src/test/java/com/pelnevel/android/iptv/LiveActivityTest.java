/*
 * Exercises the paging channel grid of LiveActivity, opened with key "Live". The first test uses
 * the channel list the activity loads itself. The second puts generated lists into the
 * application's columnToDoc under "Live" before launching. Both check ten channels per page, the
 * current and total page labels, the visibility of the arrows at each end, and the extras of the
 * player intent opened from the grid.
 */
package com.pelnevel.android.iptv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.pelnevel.android.data.Document;
import com.pelnevel.android.data.Link;
import com.pelnevel.android.videoplayer.LivePlayerActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LiveActivityTest extends AppTest {

	/** LiveActivity as the start screen opens it once the member check passed. */
	public static LiveActivity startLive() {
		app().wedolive = "1";
		Intent intent = new Intent().putExtra("key", "Live");
		LiveActivity live = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
		idle();
		return live;
	}

	@Test
	public void listPagesAndOpensThePlayer() {
		LiveActivity live = startLive();
		GridView grid = (GridView) live.findViewById(R.id.live_girdView);
		// The loaded list fills a first page of ten and gives two pages in all.
		assertEquals(10, grid.getAdapter().getCount());
		assertEquals("1", text(live, R.id.currentpage));
		assertEquals("2", text(live, R.id.totalpage));

		live.findViewById(R.id.moveright).performClick();
		idle();
		// The grid is looked up again after the page change instead of reusing the earlier
		// reference.
		grid = (GridView) live.findViewById(R.id.live_girdView);
		assertEquals("2", text(live, R.id.currentpage));
		// Channel 11 and 12; the entry without links is skipped
		assertEquals(2, grid.getAdapter().getCount());
		// On the last page the right arrow is GONE, while on the first page the left arrow is only
		// INVISIBLE.
		assertEquals(View.GONE, live.findViewById(R.id.moveright).getVisibility());
		assertEquals(View.VISIBLE, live.findViewById(R.id.moveleft).getVisibility());

		// Position 0 on page 2 is the eleventh channel, so the player gets its name, its link URL
		// and position "10", which is its index in the whole list: page index 1 × 10 + 0.
		grid.performItemClick(null, 0, 0);
		Intent player = shadowOf(live).getNextStartedActivity();
		assertEquals(LivePlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals("Channel 11", player.getStringExtra("name"));
		assertEquals("http://media.example:8080/iptv/stream/ch11.m3u8", player.getStringExtra("tmpurl"));
		assertEquals("10", player.getStringExtra("position"));
		assertEquals("Live", player.getStringExtra("key"));

		live.findViewById(R.id.moveleft).performClick();
		idle();
		assertEquals("1", text(live, R.id.currentpage));
		assertEquals(View.INVISIBLE, live.findViewById(R.id.moveleft).getVisibility());
	}

	/** LiveActivity on a list of the given size, put where the list reads it. */
	private static LiveActivity startLiveOn(int channels) {
		List<Document> docs = new ArrayList<Document>();
		for (int i = 1; i <= channels; i++) {
			Link link = new Link();
			// Each generated channel has exactly one link, so none of them is skipped when paging.
			link.setFilmid("ch" + i);
			link.setHttpurl("http://media.example:8080/iptv/stream/ch" + i + ".m3u8");
			Document doc = new Document();
			doc.setDocName("Channel " + i);
			doc.setImg("");
			doc.setLinks(Collections.singletonList(link));
			docs.add(doc);
		}
		// The list is stored under "Live", the same key the intent carries, so the activity pages
		// these entries.
		app().columnToDoc.put("Live", docs);
		LiveActivity live = Robolectric.buildActivity(LiveActivity.class, new Intent().putExtra("key", "Live")).setup().get();
		idle();
		return live;
	}

	@Test
	public void pageCountFitsAMultipleOfTenAndFewerThanTen() {
		LiveActivity live = startLiveOn(20);
		// Twenty channels give exactly two full pages and no empty third page.
		assertEquals("2", text(live, R.id.totalpage));
		live.findViewById(R.id.moveright).performClick();
		idle();
		assertEquals("2", text(live, R.id.currentpage));
		assertEquals("2", text(live, R.id.totalpage));
		assertEquals(10, ((GridView) live.findViewById(R.id.live_girdView)).getAdapter().getCount());
		assertEquals(View.GONE, live.findViewById(R.id.moveright).getVisibility());

		// Seven channels give one page of seven. The right arrow is INVISIBLE there, whereas it is
		// GONE after paging to the last of several pages.
		live = startLiveOn(7);
		assertEquals("1", text(live, R.id.currentpage));
		assertEquals("1", text(live, R.id.totalpage));
		assertEquals(7, ((GridView) live.findViewById(R.id.live_girdView)).getAdapter().getCount());
		assertEquals(View.INVISIBLE, live.findViewById(R.id.moveright).getVisibility());
	}
}
