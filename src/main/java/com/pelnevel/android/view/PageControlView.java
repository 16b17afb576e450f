/*
 * Builds one dot per page from count and marks currentIndex; as a MyViewGroup callback it rebuilds
 * the dots on every screen change. setCount must come first, since the dots are made only from
 * count.
 */
package com.pelnevel.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnevel.android.iptv.R;

/**
 * One dot per page; the current page's dot is the focused one.
 */
public class PageControlView extends LinearLayout implements MyViewGroup.ScrollToScreenCallback {
	private int count;

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void generatePageControl(int currentIndex) {
		// All dots are rebuilt on each call; count 3 and index 1 give plain, focused, plain, and
		// an index out of range leaves no dot focused.
		removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(getContext());
			dot.setImageResource(i == currentIndex ? R.drawable.page_indicator_focused : R.drawable.page_indicator);
			addView(dot);
		}
	}

	@Override
	public void callback(int currentIndex) {
		generatePageControl(currentIndex);
	}
}
