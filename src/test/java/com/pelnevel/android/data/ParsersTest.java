/*
 * Feeds small XML strings through the SaxPersonService readers and checks the parsed values:
 * entity decoding, text joined across chunks, nesting, values passed in by the caller, and the
 * column or server each item ends up with. It extends AppTest and uses its app() for the reader
 * that needs the application object.
 */
package com.pelnevel.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelnevel.android.iptv.AppTest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

import org.junit.Test;

/** Each parser as the app calls it, on text in the content server's formats. */
public class ParsersTest extends AppTest {

	private static InputStream xml(String body) throws Exception {
		// The declaration is prepended and the text encoded as UTF-8, so each parser sees the
		// bytes of a whole document.
		return new ByteArrayInputStream(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body).getBytes("UTF-8"));
	}

	@Test
	public void documentsJoinChunkedTextAndKeepTheirColumn() throws Exception {
		// Each &amp; can make the parser report a value in several characters calls, so every
		// assert on "&" checks that the pieces were joined.
		List<Document> docs = SaxPersonService.readdocXML(xml("<Categories><Category id=\"live\">"
				+ "<file><name>Tom &amp; Jerry</name><Server>s:1</Server><Img>http://i/a&amp;b.png</Img><Membership>a&amp;b,</Membership>"
				+ "<links><link><filmid>f&amp;1</filmid><format>ts</format><httpurl>http://h/a&amp;b</httpurl></link></links></file>"
				+ "<file><name>Bare</name><Server>s:1</Server></file></Category></Categories>"));
		assertEquals(2, docs.size());
		assertEquals("Tom & Jerry", docs.get(0).getDocName());
		assertEquals("a&b,", docs.get(0).getMembership());
		assertEquals("http://i/a&b.png", docs.get(0).getImg());
		assertEquals("f&1", docs.get(0).getLinks().get(0).getFilmid());
		assertEquals("http://h/a&b", docs.get(0).getLinks().get(0).getHttpurl());
		// The column comes from the enclosing Category's id attribute.
		assertEquals("live", docs.get(0).getColumn());
		// The second file, though inside the same Category, ends with null links and a null
		// column; these asserts fix that behaviour.
		assertNull(docs.get(1).getLinks());
		assertNull(docs.get(1).getColumn());
	}

	@Test
	public void backColumnsNestAndPlaybackDocsTakeTheColumnsServer() throws Exception {
		List<BackColumn> columns = SaxPersonService.readBackColumnXML(xml("<files><file name=\"Series\">"
				+ "<fileurl>http://h/s.xml</fileurl><Img>http://h/s.png</Img><Server>s:2</Server>"
				+ "<file name=\"Season 1\"><fileurl>http://h/s1.xml</fileurl><Img>http://h/s1.png</Img><Server>s:3</Server></file></file>"
				+ "<file><file name=\"Films\"><fileurl>http://h/f.xml</fileurl></file></file>"
				+ "<file name=\"News\"><fileurl>http://h/n.xml</fileurl></file></files>"), app());
		// Three entries: Series, one taken from the nameless wrapper, and News, which is why News
		// sits at index 2.
		assertEquals(3, columns.size());
		assertEquals("News", columns.get(2).getColumnName());
		assertEquals("http://h/n.xml", columns.get(2).getDocUrl());
		assertEquals("http://h/s1.png", columns.get(0).getBackColumnList().get(0).getImg());
		// A nested column keeps its own server, s:3, while its parent keeps s:2.
		assertEquals("s:3", columns.get(0).getBackColumnList().get(0).getServer());
		assertEquals("s:2", columns.get(0).getServer());
		assertEquals("http://h/s.xml", columns.get(0).getDocUrl());
		assertEquals("Season 1", columns.get(0).getBackColumnList().get(0).getColumnName());
		assertEquals("http://h/s1.xml", columns.get(0).getBackColumnList().get(0).getDocUrl());
		// Reading the columns also sets the app's loadstate to 1.
		assertEquals(1, app().loadstate);

		// Image and server come from the arguments, not the XML; the link gets format "ts" and a
		// null httpurl when the XML names neither.
		List<Document> docs = SaxPersonService.readPlayBackDocXML(xml("<links><link><filmname>A &amp; B</filmname>"
				+ "<description>x &amp; y</description><filmid>f1</filmid></link></links>"), "http://h/s.png", "s:2");
		assertEquals("A & B", docs.get(0).getDocName());
		assertEquals("x & y", docs.get(0).getDescription());
		assertEquals("s:2", docs.get(0).getServer());
		assertEquals("ts", docs.get(0).getLinks().get(0).getFormat());
		assertNull(docs.get(0).getLinks().get(0).getHttpurl());
	}

	@Test
	public void columnsValidationAppsInternetAndWeather() throws Exception {
		List<VodColumn> columns = SaxPersonService.readColumnXML(xml("<Categories><Category id=\"1\" name=\"Movies\">"
				+ "<url>http://h/m.xml?p=1&amp;s=2</url><Category id=\"11\" name=\"Action\"><url>http://h/a.xml?p=1&amp;s=2</url></Category>"
				+ "</Category><Category><Category id=\"2\" name=\"Series\"><url>http://h/s.xml</url></Category></Category>"
				+ "<Category id=\"3\" name=\"Kids\"><url>http://h/k.xml</url></Category></Categories>"));
		assertEquals("http://h/m.xml?p=1&s=2", columns.get(0).getDocUrl());
		// Action goes into Movies' own list rather than the top level, while the nameless
		// wrapper's child counts at the top level, giving three columns.
		assertEquals(1, columns.get(0).getVodColumnList().size());
		assertEquals("Action", columns.get(0).getVodColumnList().get(0).getColumnName());
		assertEquals("http://h/a.xml?p=1&s=2", columns.get(0).getVodColumnList().get(0).getDocUrl());
		assertEquals(3, columns.size());
		assertEquals("http://h/k.xml", columns.get(2).getDocUrl());

		PlayValidateUrl play = SaxPersonService.readPlayvalidateUrl(xml(
				"<play><result>1</result><filmId>f9</filmId><link>http://h/p</link><info>ok</info></play>"));
		assertEquals("1", play.getResult());
		assertEquals("f9", play.getFilmId());
		assertEquals("http://h/p", play.getLink());

		List<Apps> apps = SaxPersonService.readAppXML(xml("<apps><app name=\"Games\" type=\"2\"><item><name>Chess</name>"
				+ "<url>http://h/c.apk?v=1&amp;s=2</url><mark>a&amp;b</mark></item></app></apps>"));
		// The group's name and type come from attributes, while each item's fields come from child
		// elements.
		assertEquals("2", apps.get(0).getType());
		assertEquals("http://h/c.apk?v=1&s=2", apps.get(0).getAppList().get(0).getUrl());
		assertEquals("a&b", apps.get(0).getAppList().get(0).getMark());

		List<Internet> sites = SaxPersonService.readInternetXML(xml("<list><Internet><id>1</id><title>News &amp; Sport</title>"
				+ "<url>http://n?a=1&amp;b=2</url></Internet></list>"));
		assertEquals("News & Sport", sites.get(0).getTitle());
		assertEquals("http://n?a=1&b=2", sites.get(0).getUrl());

		// This read opens a network stream, so the test needs the content server reachable; it
		// expects three entries, the first holding the current temperature and the next a forecast
		// day with its low and high.
		List<Weather> weather = SaxPersonService.readWeatherXML(new java.net.URL("http://media-host.example:8080/ipsn/weather.xml").openStream());
		assertEquals(3, weather.size());
		assertEquals("31", weather.get(0).getCurrent_temp_c());
		assertEquals("Tue", weather.get(1).getWeek());
		assertEquals("25", weather.get(1).getLow_temp_c());
		assertEquals("33", weather.get(1).getHigh_temp_c());
	}
}
