/*
 * Tests the IptvActivity start screen. The MAC address is taken from Data/log.txt on external
 * storage or, when that file is absent, from a system property. The value is then held on the
 * application and stored in the macaddress table of iptv.db. Other tests cover the launcher
 * entries the app declares and the dialogs shown when the member check refuses. Helpers write the
 * log file before start() and read back the first stored MAC afterwards.
 */
package com.pelnevel.android.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.ResolveInfo;
import android.widget.Button;
import android.widget.TextView;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

public class IptvActivityTest extends AppTest {
	private static File log() {
		return new File(Environment.getExternalStorageDirectory(), "Data/log.txt");
	}

	private static IptvActivity start() {
		IptvActivity activity = Robolectric.buildActivity(IptvActivity.class, launcher()).setup().get();
		idle();
		return activity;
	}

	private static void logFile(String mac) throws Exception {
		// The parent directory is created first so FileWriter can create the file.
		log().getParentFile().mkdirs();
		FileWriter writer = new FileWriter(log());
		// The MAC is written with a trailing newline, the same form the activity writes when it
		// creates the file itself.
		writer.write(mac + "\n");
		writer.close();
	}

	private static String storedMac() {
		// The test opens the same database name and version the app uses and reads only the first
		// row. It returns null when the table is empty.
		SQLiteDatabase db = new SQLiteHelper(app(), "iptv.db", null, 1).getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT Mac FROM macaddress", null);
		String mac = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		db.close();
		return mac;
	}

	@Test
	public void macFromTheLogFileIsKept() throws Exception {
		logFile("00:11:22:33:44:55");
		start();
		assertEquals("00:11:22:33:44:55", app().mac);
		assertEquals("00:11:22:33:44:55", storedMac());
	}

	@Test
	public void deviceMacIsWrittenWhenThereIsNoLogFile() throws Exception {
		// Without a log file, the MAC comes from this property. It ends up lower-cased on the
		// application, in the database and in a newly written log file.
		ShadowSystemProperties.override("ubootenv.var.ethaddr", "00:AA:BB:CC:DD:EE");
		start();
		assertEquals("00:aa:bb:cc:dd:ee", app().mac);
		assertEquals("00:aa:bb:cc:dd:ee", storedMac());
		assertEquals("00:aa:bb:cc:dd:ee\n", new String(Files.readAllBytes(log().toPath()), "UTF-8"));
	}

	@Test
	public void placeholderMacIsDropped() throws Exception {
		// This MAC in the log file is rejected: the file is deleted and nothing is stored.
		logFile("00:15:18:01:81:31");
		start();
		assertFalse(log().exists());
		assertNull(storedMac());
	}

	@Test
	public void launcherOpensTheStartScreenSettingsAndTheInternetList() {
		Set<String> entries = new HashSet<String>();
		// The test collects the class names of every activity that answers the launcher intent.
		// Exactly these three must appear.
		for (ResolveInfo entry : app().getPackageManager().queryIntentActivities(launcher(), 0)) {
			entries.add(entry.activityInfo.name);
		}
		assertEquals(new HashSet<String>(Arrays.asList(IptvActivity.class.getName(), SetActivity.class.getName(),
				InternetInfoActivity.class.getName())), entries);
	}

	@Test
	public void startScreenShowsButtonsAndTheMemberCheckRefuses() {
		IptvActivity activity = start();

		assertEquals("English", ((Button) activity.findViewById(R.id.en)).getText().toString());
		assertEquals("ไทย", ((Button) activity.findViewById(R.id.th)).getText().toString());

		// The refusal alert need not be the latest dialog, so all shown alerts are searched for
		// its message.
		boolean refused = false;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && dialog.isShowing()) {
				TextView message = (TextView) dialog.findViewById(android.R.id.message);
				refused |= message != null && message.getText().toString().contains("Please contact for register");
			}
		}
		assertTrue("the refused member check shows the info dialog", refused);

		// With the member check refused, the English button shows an authentication-failed alert.
		activity.findViewById(R.id.en).performClick();
		idle();
		AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(failed.isShowing());
		assertEquals(activity.getString(R.string.authenticationfailed),
				((TextView) failed.findViewById(android.R.id.message)).getText().toString());

		// the prepaid card path needs the member the refused check never gave
		activity.playProduct("123456");
		// The Thai button then shows a new alert with the same message.
		activity.findViewById(R.id.th).performClick();
		// The reference comparison proves a new alert was opened rather than the earlier one left
		// on screen.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != failed);
		assertEquals(activity.getString(R.string.authenticationfailed),
				((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());
	}
}
