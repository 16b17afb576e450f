/*
 * Drives HomeMenuActivity, launched as the home screen, through Robolectric. Each test clicks
 * views or sends broadcasts, idles the main looper, and then checks label text, visibility,
 * drawables by resource id, the broadcasts sent and the activities or services started. Most of
 * the state the tests arrange lives on the shared IptvApplication: language, userinfo, wedolive
 * and weatherList. Tests set these fields before the click or broadcast that reads them. Network
 * state is injected through the ConnectivityManager shadow, followed by a CONNECTIVITY_ACTION
 * broadcast.
 */
package com.pelnevel.android.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelnevel.android.data.UserInfo;
import com.pelnevel.android.data.Weather;
import com.pelnevel.android.tool.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

public class HomeMenuActivityTest extends AppTest {

	private static HomeMenuActivity startHome() {
		// A MAIN intent with CATEGORY_HOME starts the activity the way the box opens its home
		// screen.
		Intent start = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		HomeMenuActivity home = Robolectric.buildActivity(HomeMenuActivity.class, start).setup().get();
		// setup() runs create, start and resume. Idling afterwards delivers the messages posted
		// during startup, including results from the loading tasks that AppTest runs inline.
		idle();
		return home;
	}

	private static int imageOf(View image) {
		// Drawables are compared by the resource id Robolectric recorded when loading them, so
		// tests assert against R.drawable ids. The cast throws if the view is not an ImageView.
		return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
	}

	private static int backgroundOf(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void labelsFollowTheLanguageButton() {
		HomeMenuActivity home = startHome();
		assertEquals("Live TV", text(home, R.id.livetext));
		assertEquals("Music", text(home, R.id.musictext));
		// The language button toggles. The first click switches the labels to Thai and sets
		// language to 0, and the second click restores English.
		home.findViewById(R.id.language).performClick();
		assertEquals("ทีวีสด", text(home, R.id.livetext));
		assertEquals("ภาพยนตร์", text(home, R.id.movietext));
		assertEquals("ภาษา", text(home, R.id.language));
		assertEquals(0, app().language);
		home.findViewById(R.id.language).performClick();
		assertEquals("Live TV", text(home, R.id.livetext));
		assertEquals("Help", text(home, R.id.help));
	}

	@Test
	public void musicBarFollowsTheMusicService() {
		HomeMenuActivity home = startHome();
		View bar = home.findViewById(R.id.menusiclay);
		assertEquals(View.GONE, bar.getVisibility());
		// The bar reacts to the broadcast action alone, and no track extras are needed to show it.
		home.sendBroadcast(new Intent("MusicPlayerService.PLAYMUSICNAME"));
		idle();
		assertEquals(View.VISIBLE, bar.getVisibility());
		home.findViewById(R.id.menunext).performClick();
		home.findViewById(R.id.menuprevious).performClick();
		// The same list is read again after the stop click, so the test relies on it reflecting
		// broadcasts sent later.
		List<Intent> sent = shadowOf(app()).getBroadcastIntents();
		// Next and previous must be the last two broadcasts, in click order.
		assertEquals("MusicPlayer.NEXT", sent.get(sent.size() - 2).getAction());
		assertEquals("MusicPlayer.PREVIOUS", sent.get(sent.size() - 1).getAction());
		home.findViewById(R.id.menustop).performClick();
		assertEquals("MusicPlayer.STOP", sent.get(sent.size() - 1).getAction());
		// Stop sends MusicPlayer.STOP, stops MusicPlayerService and hides the bar again.
		assertEquals(MusicPlayerService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void radioAsksForThePassword() {
		HomeMenuActivity home = startHome();
		UserInfo user = new UserInfo();
		user.setPassword("1234");
		// The password typed into the dialog is checked against this user's password, here "1234".
		app().userinfo = user;
		app().wedolive = "1";
		home.findViewById(R.id.radio).performClick();
		Dialog password = ShadowDialog.getLatestDialog();
		((EditText) password.findViewById(R.id.password)).setText("0000");
		password.findViewById(R.id.ok).performClick();
		// A wrong password opens an alert titled "info....". The password dialog stays open so the
		// user can retry.
		AlertDialog wrong = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(wrong.isShowing());
		assertEquals("info....", shadowOf(wrong).getTitle().toString());
		assertTrue(password.isShowing());

		((EditText) password.findViewById(R.id.password)).setText("1234");
		password.findViewById(R.id.ok).performClick();
		// After the right password, LiveActivity starts with key "Live".
		idle();
		Intent live = shadowOf(home).getNextStartedActivity();
		assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
		assertEquals("Live", live.getStringExtra("key"));
	}

	@Test
	public void liveAndVodTilesLoadAndOpen() {
		HomeMenuActivity home = startHome();
		app().wedolive = "1";
		home.findViewById(R.id.live).performClick();
		idle();
		assertEquals(LiveActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.vod).performClick();
		idle();
		assertEquals(VodActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	private static NetworkInfo network(int type, String typeName) {
		// newInstance takes no type name, so the name is written into the field by reflection.
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(info, "mTypeName", typeName);
		return info;
	}

	@Test
	public void topBarShowsTheLinkThatIsUp() {
		HomeMenuActivity home = startHome();
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, "WIFI"));
		home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		// With Wi-Fi active, the Wi-Fi image switches to its _f drawable and the LAN image stays
		// plain. Any connectivity change also starts XmlService.
		assertEquals(R.drawable.wifi_f, imageOf(home.findViewById(R.id.wifiimg)));
		assertEquals(R.drawable.lan, imageOf(home.findViewById(R.id.lanimg)));
		assertEquals(XmlService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

		shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_ETHERNET, "ETHERNET"));
		home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertEquals(R.drawable.wifi, imageOf(home.findViewById(R.id.wifiimg)));
		assertEquals(R.drawable.lan_f, imageOf(home.findViewById(R.id.lanimg)));

		// With no active network, the LAN image returns to its plain drawable.
		shadowOf(cm).setActiveNetworkInfo(null);
		home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertEquals(R.drawable.lan, imageOf(home.findViewById(R.id.lanimg)));
	}

	@Test
	public void weatherAndDateShowInTheTopBar() throws Exception {
		HomeMenuActivity home = startHome();
		// Starting XmlService directly makes it load the weather, which reaches the top bar only
		// after the looper runs. That is why awaitText polls instead of reading once.
		Robolectric.buildService(XmlService.class).create().startCommand(0, 1);
		assertEquals("Partly Cloudy", awaitText(home, R.id.weathertxt));
		assertEquals("31°C", text(home, R.id.weathertmp));
		assertEquals(R.drawable.weather_partly, backgroundOf(home.findViewById(R.id.weatherpic)));
		assertEquals(DateUtils.getWeekOfDateEN(new Date()), text(home, R.id.weektxt));
		assertEquals(DateUtils.getDateOfMD(new Date()), text(home, R.id.datetxt));
	}

	@Test
	public void weatherFallsBackOnEmptyAndUnknownIcons() {
		HomeMenuActivity home = startHome();
		List<Weather> list = new ArrayList<Weather>();
		// Two entries are built: one with an empty icon and one with an icon path that is not
		// recognised.
		for (String icon : new String[] { "", "/ig/images/weather/unknown.gif" }) {
			Weather weather = new Weather();
			weather.setIcon(icon);
			weather.setCondition(icon.equals("") ? "first" : "second");
			list.add(weather);
		}
		app().weatherList = list;
		home.sendBroadcast(new Intent("com.pelnevel.android.REPLACEWEATHER"));
		idle();
		// With two entries, the second entry's condition is shown, and the unrecognised icon falls
		// back to weather_sunny.
		assertEquals("second", text(home, R.id.weathertxt));
		assertEquals(R.drawable.weather_sunny, backgroundOf(home.findViewById(R.id.weatherpic)));

		// With only the first entry left, its condition is shown.
		app().weatherList = list.subList(0, 1);
		home.sendBroadcast(new Intent("com.pelnevel.android.REPLACEWEATHER"));
		idle();
		assertEquals("first", text(home, R.id.weathertxt));
	}
}
