/*
 * Drives SetActivity as a remote control would, by moving focus. Focusing an item on the left puts
 * that item's view into the right-hand panel, and a back key from a view inside the panel returns
 * focus to the item. Tests cover the language and video-output pickers, the hardware and software
 * information, the account lookup done off the main thread, and the software update flow. The
 * update host is written to Seting.PATH in shared preferences before the activity starts. Some
 * cases serve their own update description from a small JDK HttpServer on a free local port.
 */
package com.pelnevel.android.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.data.Seting;
import com.pelnevel.android.view.set.RecoveryView;
import com.pelnevel.android.view.set.SystemInfoView;
import com.pelnevel.android.view.set.SystemSetView;
import com.pelnevel.android.view.set.SystemUpdateView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SetActivityTest extends AppTest {

	private static SetActivity startSet() {
		SetActivity set = Robolectric.buildActivity(SetActivity.class, launcher()).setup().get();
		idle();
		return set;
	}

	private static View focus(SetActivity set, int id) {
		View view = set.findViewById(id);
		// Focus changes drive the panel, so requestFocus followed by idle stands in for a
		// remote-control move.
		view.requestFocus();
		idle();
		return view;
	}

	private static View shown(SetActivity set) {
		// The right-hand panel holds the current item's view as its only child.
		return ((LinearLayout) set.findViewById(R.id.setrightlay)).getChildAt(0);
	}

	/** Serves body at path on a free port of this machine. */
	private static HttpServer serve(String path, final String body) throws IOException {
		// Port 0 lets the system choose a free port, and backlog 0 means the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext(path, new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				byte[] bytes = body.getBytes("UTF-8");
				// The body length is known, so the response is sent with a fixed Content-Length.
				exchange.sendResponseHeaders(200, bytes.length);
				exchange.getResponseBody().write(bytes);
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	private static void back(View view) {
		// Only ACTION_UP is dispatched, which is the event the panels handle back on.
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	@Test
	public void eachItemShowsItsViewAndBackReturnsToIt() {
		SetActivity set = startSet();
		// Each pair is an item on the left and a focusable view inside the panel it opens.
		int[][] cases = { { R.id.systemsetlayout, R.id.langsetlayout }, { R.id.systeminfolaytout, R.id.faultlayout },
				{ R.id.systemupdatelayout, R.id.softupdatelayout }, { R.id.recoverylayout, R.id.recovery_yes } };
		Class<?>[] views = { SystemSetView.class, SystemInfoView.class, SystemUpdateView.class, RecoveryView.class };
		for (int i = 0; i < cases.length; i++) {
			View item = focus(set, cases[i][0]);
			assertEquals(views[i], shown(set).getClass());
			View inner = focus(set, cases[i][1]);
			back(inner);
			assertTrue("Back returns to item " + i, item.isFocused());
		}
	}

	@Test
	public void languageAndVideoOutput() {
		SetActivity set = startSet();
		focus(set, R.id.langsetlayout);
		// The left arrow selects Thai (language 0) and broadcasts IPTV.CHANAGELANGUAGE. The right
		// arrow selects English (1).
		set.findViewById(R.id.lanleft).performClick();
		assertEquals(0, app().language);
		assertEquals("ไทย", text(set, R.id.langtext));
		List<Intent> sent = shadowOf(app()).getBroadcastIntents();
		assertEquals("IPTV.CHANAGELANGUAGE", sent.get(sent.size() - 1).getAction());
		set.findViewById(R.id.lanright).performClick();
		assertEquals(1, app().language);
		assertEquals("English", text(set, R.id.langtext));

		View output = focus(set, R.id.videooutputlayout);
		TextView left = (TextView) focus(set, R.id.left1);
		// The focused output option turns blue, and it turns back to white when focus moves to the
		// other option.
		assertEquals(Color.BLUE, left.getCurrentTextColor());
		focus(set, R.id.right1);
		assertEquals(Color.WHITE, left.getCurrentTextColor());
		back(set.findViewById(R.id.right1));
		assertTrue(output.isFocused());
	}

	@Test
	public void systemInfoShowsTheBoxAndTheRefusedAccount() throws Exception {
		final SetActivity set = startSet();
		focus(set, R.id.systeminfolaytout);
		focus(set, R.id.hardwarelayout);
		assertEquals(Build.MANUFACTURER, text(set, R.id.mfName));
		assertEquals(Build.MODEL, text(set, R.id.productName));
		assertTrue(text(set, R.id.cpu).length() > 0);
		focus(set, R.id.softwarelayout);
		// The software tab reuses the mfName and productName views: the SDK level replaces the
		// manufacturer, and a size in MB replaces the model.
		assertEquals(Integer.toString(Build.VERSION.SDK_INT), text(set, R.id.mfName));
		assertTrue(text(set, R.id.productName).endsWith(" MB"));

		// Opening the account panel must not connect on the main thread. Its values arrive later,
		// hence awaitText.
		assertFalse(connectsOnMainThread(new Runnable() {
			public void run() {
				focus(set, R.id.myaccoutlayout);
			}
		}));
		// A refused account shows expire "0", leaves userid at 0 and balance empty, and the login
		// URL comes from the main configuration.
		assertEquals("0", awaitText(set, R.id.expire));
		assertEquals("http://media-host.example:8080/ipsn/cms/jsp/frontmember/login.do", app().mainConfigMap.get("Login"));
		assertEquals(0, app().userinfo.getUserid());
		assertEquals("", text(set, R.id.balance));

		set.findViewById(R.id.faultlayout).performClick();
		Dialog card = ShadowDialog.getLatestDialog();
		assertEquals("Prepaid Card,Insert Password", ((TextView) card.findViewById(R.id.textcard)).getText().toString());
		((EditText) card.findViewById(R.id.password)).setText("123456");
		// With the account refused, OK on the prepaid card dialog leaves that same dialog as the
		// latest one shown.
		card.findViewById(R.id.ok).performClick();
		idle();
		assertEquals(card, ShadowDialog.getLatestDialog());
	}

	private static SetActivity checkForUpdate() {
		return checkForUpdate("media-host.example:8080");
	}

	private static SetActivity checkForUpdate(String host) {
		// The update host is written before startSet so the activity reads it when it starts.
		app().getSharedPreferences(Seting.SETTING_INFOS, 0).edit().putString(Seting.PATH, host).commit();
		SetActivity set = startSet();
		focus(set, R.id.systemupdatelayout);
		set.findViewById(R.id.softupdatelayout).performClick();
		idle();
		return set;
	}

	@Test
	public void newerVersionDownloadsAndInstalls() throws Exception {
		SetActivity set = checkForUpdate();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A newer version shows an alert titled "software update", and its positive button starts
		// the download.
		assertEquals("software update", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The test polls up to 500 rounds for the install intent, which is sent once the download
		// has finished.
		for (int i = 0; i < 500; i++) {
			idle();
			Intent install = shadowOf(set).getNextStartedActivity();
			if (install != null) {
				assertEquals(Intent.ACTION_VIEW, install.getAction());
				assertEquals("application/vnd.android.package-archive", install.getType());
				// The downloaded package is saved as iptv_2.0.apk in the app's files directory,
				// with the body the server sent.
				assertEquals("stand-in update package\n",
						new String(java.nio.file.Files.readAllBytes(new File(set.getFilesDir(), "iptv_2.0.apk").toPath()), "UTF-8"));
				return;
			}
			Thread.sleep(10);
		}
		fail("no install intent");
	}

	@Test
	public void failedDownloadClosesTheProgressAndSaysSo() throws Exception {
		// Binding and then closing a socket yields a local port with nothing listening, so the
		// first link's download cannot connect. The second link names a file on the shared host
		// whose download the test expects to fail.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		closed.close();
		String[] links = { "http://127.0.0.1:" + closed.getLocalPort() + "/iptv_2.0.apk", "http://media-host.example:8080/android/missing.apk" };
		for (String link : links) {
			// The update description has an [android] section with versionCode and appurl, using
			// CRLF line ends. versionCode 2 counts as newer than the installed version.
			HttpServer update = serve("/android/updatestb1", "[android]\r\nversionCode=2\r\nappurl=" + link + "\r\n");
			SetActivity set = checkForUpdate("127.0.0.1:" + update.getAddress().getPort());
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// The link is the assertion message, so a failure names the case that broke.
			assertEquals(link, set.getString(R.string.error), awaitText(set, R.id.result_update));
			// After the failure the progress dialog is closed and no install is started.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertNull(shadowOf(set).getNextStartedActivity());
			// The server is stopped each round so that every case gets its own.
			update.stop(0);
		}
	}

	@Test
	public void sameVersionShowsNoUpdate() {
		// Raising the installed versionCode to 2 makes the update check report no update.
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 2;
		SetActivity set = checkForUpdate();
		assertEquals(set.getString(R.string.noupdate), text(set, R.id.result_update));
	}
}
