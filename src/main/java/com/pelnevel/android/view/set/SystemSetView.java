/*
 * System settings menu with a language row and a video output row. Focusing a row places its
 * cached settings view into the right-hand panel. Both child views get handlerFocus, so they can
 * send focus back to their row in this menu. A released Back key on either row is reported to the
 * parent as message 1.
 */
package com.pelnevel.android.view.set;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.pelnevel.android.iptv.R;

public class SystemSetView extends LinearLayout implements View.OnFocusChangeListener,
		View.OnClickListener, View.OnKeyListener {

	Handler parentHandler;
	LinearLayout langsetlayout, videooutputlayout, syssetRightLayout;
	Context context;
	LanguageSetView lansetView;
	VideoOutputView videoOutputView;

	/**
	 * Code 1, which LanguageSetView sends on Back, returns focus to the language row, and code 2
	 * returns it to the video output row. LanguageSetView's code 5 falls to default and does
	 * nothing.
	 */
	Handler handlerFocus = new Handler() {
		@Override
		public void handleMessage(Message msg) {// 处理接收到的消息
			switch (msg.what) {
			case 1:
				langsetlayout.setFocusableInTouchMode(true);
				langsetlayout.requestFocus();
				break;
			case 2:
				videooutputlayout.setFocusableInTouchMode(true);
				videooutputlayout.requestFocus();
				break;
			default:
				break;
			}
		}
	};


	public SystemSetView(Context context, Handler handler) {
		super(context);
		this.parentHandler = handler;
		this.context = context;
		LayoutInflater.from(getContext()).inflate(R.layout.systemsetview, this);
		langsetlayout = (LinearLayout) this.findViewById(R.id.langsetlayout);
		langsetlayout.setOnFocusChangeListener(this);
		langsetlayout.setOnClickListener(this);
		langsetlayout.setNextFocusLeftId(R.id.systemsetlayout);
		videooutputlayout = (LinearLayout) this
				.findViewById(R.id.videooutputlayout);
		videooutputlayout.setOnFocusChangeListener(this);
		videooutputlayout.setOnClickListener(this);
		// Right from the video output row goes to the view with id left1, and down is pinned to
		// the row itself.
		videooutputlayout.setNextFocusRightId(R.id.left1);
		videooutputlayout.setNextFocusLeftId(R.id.systemsetlayout);
		videooutputlayout.setNextFocusDownId(R.id.videooutputlayout);
		syssetRightLayout = (LinearLayout) this
				.findViewById(R.id.systemsetrightlayout);

		langsetlayout.setOnKeyListener(this);
		videooutputlayout.setOnKeyListener(this);
	}


	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			switch (v.getId()) {
			case R.id.langsetlayout:
				// Each child view is created once and reused, so its state survives switching
				// between rows.
				if (lansetView == null)
					lansetView = new LanguageSetView(context, handlerFocus);
				syssetRightLayout.removeAllViews();
				syssetRightLayout.addView(lansetView);
				break;
			case R.id.videooutputlayout:
				if (videoOutputView == null)
					videoOutputView = new VideoOutputView(context, handlerFocus);
				syssetRightLayout.removeAllViews();
				syssetRightLayout.addView(videoOutputView);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.langsetlayout:
			langsetlayout.setFocusableInTouchMode(true);
			langsetlayout.requestFocus();
			break;
		case R.id.videooutputlayout:
			videooutputlayout.setFocusableInTouchMode(true);
			videooutputlayout.requestFocus();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			parentHandler.sendEmptyMessage(1);
			return true;
		} else {
			return false;
		}
	}



}
