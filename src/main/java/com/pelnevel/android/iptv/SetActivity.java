/*
 * Wires four left-hand items to four right-hand views built on first use. A focus change finds the
 * item's index, builds its view once through createView and swaps it into rightLayout. Each view
 * gets handler, and a message whose what is an item's index plus one moves focus back to that
 * item. ITEM_IDS, items and views share one index order.
 */
package com.pelnevel.android.iptv;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.pelnevel.android.view.set.RecoveryView;
import com.pelnevel.android.view.set.SystemInfoView;
import com.pelnevel.android.view.set.SystemSetView;
import com.pelnevel.android.view.set.SystemUpdateView;

/**
 * Settings: focus on a left item shows its view on the right; Back in a view (messages 1 to 4)
 * gives focus back to its item.
 */
public class SetActivity extends Activity implements View.OnFocusChangeListener {
	/**
	 * items and views are parallel: views[i] belongs to items[i] and stays null until that item
	 * first gets focus.
	 */
	private LinearLayout[] items = new LinearLayout[4];
	private View[] views = new View[4];
	private LinearLayout rightLayout;
	/**
	 * The order here fixes every index: 0 system settings, 1 info, 2 update, 3 recovery, matching
	 * createView's cases and the message numbers minus one.
	 */
	private static final int[] ITEM_IDS = { R.id.systemsetlayout, R.id.systeminfolaytout,
			R.id.systemupdatelayout, R.id.recoverylayout };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set);
		rightLayout = (LinearLayout) findViewById(R.id.setrightlay);
		for (int i = 0; i < items.length; i++) {
			items[i] = (LinearLayout) findViewById(ITEM_IDS[i]);
			// The layouts must be able to take focus even in touch mode, since focus alone drives
			// which view is shown.
			items[i].setFocusableInTouchMode(true);
			items[i].setOnFocusChangeListener(this);
		}
		// Focusing the first item fires onFocusChange, so the settings view is shown as soon as
		// the screen opens.
		items[0].requestFocus();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			return;
		}
		for (int i = 0; i < items.length; i++) {
			if (v == items[i]) {
				// Built once and reused, so a view keeps its state when its item is focused again.
				if (views[i] == null) {
					views[i] = createView(i);
				}
				// The old view is detached before adding, so rightLayout shows exactly one view
				// and the cached view has no other parent when added.
				rightLayout.removeAllViews();
				rightLayout.addView(views[i]);
			}
		}
	}

	private View createView(int i) {
		switch (i) {
		case 0:
			return new SystemSetView(this, handler);
		case 1:
			return new SystemInfoView(this, handler);
		case 2:
			return new SystemUpdateView(this, handler);
		// Index 3 lands here, along with any index outside the array's range.
		default:
			return new RecoveryView(this, handler);
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Other values are ignored; for example, what 2 gives focus to items[1], the system
			// info item.
			if (msg.what >= 1 && msg.what <= 4) {
				items[msg.what - 1].requestFocus();
			}
		}
	};
}
