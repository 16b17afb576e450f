/*
 * Checks the tool package's helpers against fixed inputs: getMapFiles on a temporary directory
 * tree, musicSearch on columns put straight into the app's maps, and the date and MD5 utilities.
 */
package com.pelnevel.android.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelnevel.android.data.Document;
import com.pelnevel.android.data.VodColumn;
import com.pelnevel.android.iptv.AppTest;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;

public class ToolsTest extends AppTest {

	@Test
	public void filesAreSortedBySuffix() throws Exception {
		File dir = Files.createTempDirectory("usb").toFile();
		new File(dir, "sub").mkdir();
		// Covers each sorted suffix, a file in a subfolder, a file that fits no group and an
		// upper-case suffix. g.MP4 appears in no list, so the suffix match is case-sensitive.
		for (String name : new String[] { "a.mp4", "b.mp3", "c.jpg", "d.apk", "e.txt", "sub/f.ts", "g.MP4" }) {
			new File(dir, name).createNewFile();
		}
		Map<String, List> files = Tools.getMapFiles(dir.getPath(), true);
		// Sorted first because directory listing order is not fixed. The paths come back joined
		// with a slash.
		List<String> videos = new ArrayList<String>(files.get("video"));
		java.util.Collections.sort(videos);
		assertEquals(Arrays.asList(dir + "/a.mp4", dir + "/sub/f.ts"), videos);
		assertEquals(Arrays.asList(dir + "/b.mp3"), files.get("music"));
		assertEquals(Arrays.asList(dir + "/c.jpg"), files.get("photo"));
		assertEquals(Arrays.asList(dir + "/d.apk"), files.get("apk"));
		// With false, the same tree gives an empty map, top-level files included.
		assertTrue(Tools.getMapFiles(dir.getPath(), false).isEmpty());
	}

	@Test
	public void musicSearchMatchesPinyinOfTopLevelColumns() {
		VodColumn column = new VodColumn();
		column.setColumnName("Pop");
		app().columnMap.put("music", Arrays.asList(column));
		List<Document> songs = new ArrayList<Document>();
		for (String name : new String[] { "月亮代表我的心", "Moonlight" }) {
			Document song = new Document();
			song.setDocName(name);
			songs.add(song);
		}
		app().columnToDoc.put("Pop", songs);
		assertEquals("月亮代表我的心", ((Document) Tools.musicSearch(app(), "yueliang").get(0)).getDocName());
		assertEquals("Moonlight", ((Document) Tools.musicSearch(app(), "moon").get(0)).getDocName());
		// Names are matched in lower case but the query is not lowered, so Moon finds nothing
		// while moon finds Moonlight.
		assertTrue(Tools.musicSearch(app(), "Moon").isEmpty());
	}

	@Test
	public void datesAndSigning() {
		Calendar tuesday = Calendar.getInstance();
		tuesday.set(2026, Calendar.DECEMBER, 15);
		assertEquals("TUE", DateUtils.getWeekOfDateEN(tuesday.getTime()));
		assertEquals("อังคาร˛", DateUtils.getWeekOfDateZH(tuesday.getTime()));
		assertEquals("12-15", DateUtils.getDateOfMD(tuesday.getTime()));

		// getTimeByZone returns now, moved by the zone's offset minus the default raw offset. With
		// a default of +01:00, +07:00 gives a shift of 25200000 - 3600000 = 21600000 ms. The
		// minute of slack covers the time that passes between the calls.
		long shift = DateUtils.getTimeByZone("+07:00").getTime() - System.currentTimeMillis();
		long expected = 7 * 3600000L - TimeZone.getDefault().getRawOffset();
		assertTrue(Math.abs(shift - expected) < 60000);
		shift = DateUtils.getTimeByZone("-05:30").getTime() - System.currentTimeMillis();
		expected = -(5 * 3600000L + 30 * 60000L) - TimeZone.getDefault().getRawOffset();
		assertTrue(Math.abs(shift - expected) < 60000);

		// The expected value is the MD5 digest of abc, written as 32 lowercase hex digits.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", new MD5().getMD5("abc"));
	}
}
