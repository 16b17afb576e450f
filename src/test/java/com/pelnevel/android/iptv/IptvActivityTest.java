package com.pelnevel.android.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class IptvActivityTest extends AppTest {

	@Test
	public void startScreenShowsButtonsAndTheMemberCheckRefuses() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		IptvActivity activity = Robolectric.buildActivity(IptvActivity.class, launcher).setup().get();
		idle();

		assertEquals("English", ((Button) activity.findViewById(R.id.en)).getText().toString());
		assertEquals("ไทย", ((Button) activity.findViewById(R.id.th)).getText().toString());

		boolean refused = false;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && dialog.isShowing()) {
				TextView message = (TextView) dialog.findViewById(android.R.id.message);
				refused |= message != null && message.getText().toString().contains("Please contact for register");
			}
		}
		assertTrue("the refused member check shows the info dialog", refused);

		activity.findViewById(R.id.en).performClick();
		idle();
		AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(failed.isShowing());
		assertEquals(activity.getString(R.string.authenticationfailed),
				((TextView) failed.findViewById(android.R.id.message)).getText().toString());
	}
}
