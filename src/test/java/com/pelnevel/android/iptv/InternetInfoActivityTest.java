package com.pelnevel.android.iptv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InternetInfoActivityTest extends AppTest {

	@Test
	public void listsTheEntryAndOpensItsUrl() {
		InternetInfoActivity internet = Robolectric.buildActivity(InternetInfoActivity.class).setup().get();
		idle();
		ListView list = (ListView) internet.findViewById(R.id.internet_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("www.google.co.th", text(internet, R.id.iternet_url));
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent view = shadowOf(internet).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("www.google.co.th", view.getDataString());
	}
}
