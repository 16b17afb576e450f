/*
 * Lays children out in one row, each as wide as this view, and shows one by scrolling horizontally
 * to index times width. setCurrentScreenIndex scrolls and reports the index to the callback;
 * onLayout repeats the scroll so the chosen screen stays in view after a size change.
 */
package com.pelnevel.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Screens side by side, each as wide as this view; one is shown at a time.
 */
public class MyViewGroup extends ViewGroup {
	private int currentScreenIndex = 0;
	private ScrollToScreenCallback callback;

	public interface ScrollToScreenCallback {
		void callback(int currentIndex);
	}

	public MyViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollToScreenCallback(ScrollToScreenCallback callback) {
		this.callback = callback;
	}

	public void setCurrentScreenIndex(int index) {
		currentScreenIndex = index;
		// The index is not range-checked; with width 1280, index 2 scrolls to x 2560. Before the
		// first layout getWidth is 0, and onLayout applies the right offset later.
		scrollTo(index * getWidth(), 0);
		if (callback != null) {
			callback.callback(index);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Each child gets the parent's own specs, so it can be as large as the parent.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children are top-aligned at their measured height, side by side from x 0.
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		scrollTo(currentScreenIndex * width, 0);
	}
}
