/*
 * Registers a browser activity that handles VIEW for http and https in the shadow package manager,
 * then launches InternetInfoActivity. The test checks that the list holds one entry with its URL,
 * and that clicking the entry starts a VIEW intent for that URL which resolves to the registered
 * browser.
 */
package com.pelnevel.android.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InternetInfoActivityTest extends AppTest {

	@Test
	public void listsTheEntryAndOpensItsUrl() {
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addCategory(Intent.CATEGORY_BROWSABLE);
		web.addDataScheme("http");
		web.addDataScheme("https");
		// The activity has to be known to the package manager before an intent filter can be
		// attached to it.
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(browser, web);

		InternetInfoActivity internet = Robolectric.buildActivity(InternetInfoActivity.class, launcher()).setup().get();
		idle();
		ListView list = (ListView) internet.findViewById(R.id.internet_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("http://www.google.co.th", text(internet, R.id.iternet_url));
		// Clicking position 0 fires the list's item listener for the first entry.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent view = shadowOf(internet).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.google.co.th", view.getDataString());
		// MATCH_DEFAULT_ONLY matches only filters with CATEGORY_DEFAULT, which is why the filter
		// adds that category.
		assertNotNull("a browser takes it",
				app().getPackageManager().resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY));
	}
}
