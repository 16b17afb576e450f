/*
 * A video-output settings panel with three rows, each a "<" and a ">" text arrow. All six arrows
 * share one focus listener that turns the focused arrow blue and the one losing focus white. They
 * also share one key listener, which sends message 2 to the owner's handler when Back is released.
 * Focus ids keep focus from leaving above the first row or below the last, and send left moves
 * from the "<" column to videooutputlayout.
 */
package com.pelnevel.android.view.set;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.iptv.R;

public class VideoOutputView extends LinearLayout implements View.OnKeyListener, View.OnFocusChangeListener {
    Handler parentHandler;
	TextView left1,right1,left2,right2,left3,right3;

	public VideoOutputView(Context context, Handler handler) {
		super(context);
		parentHandler = handler;
		LayoutInflater.from(getContext()).inflate(R.layout.videooutputview, this);

		// The "<" arrows form the left column; each one's left focus goes to videooutputlayout.
		left1 = (TextView) findViewById(R.id.left1);  
		left1.setText("<");
		left1.setNextFocusLeftId(R.id.videooutputlayout);
		// Up from the top row and down from the bottom row point to themselves, so focus stops
		// there.
		left1.setNextFocusUpId(R.id.left1);
		
		left2 = (TextView) findViewById(R.id.left2);  
		left2.setText("<");
		left2.setNextFocusLeftId(R.id.videooutputlayout);
		
		left3 = (TextView) findViewById(R.id.left3);  
		left3.setText("<");
		left3.setNextFocusLeftId(R.id.videooutputlayout);
		left3.setNextFocusDownId(R.id.left3);
		
		right1 = (TextView) findViewById(R.id.right1);  
		right1.setText(">");
		right1.setNextFocusUpId(R.id.right1);
		
		right2 = (TextView) findViewById(R.id.right2);  
		right2.setText(">");
		
		right3 = (TextView) findViewById(R.id.right3);  
		right3.setText(">");
		right3.setNextFocusDownId(R.id.right3);
		
		left1.setOnKeyListener(this);
		left1.setOnFocusChangeListener(this);
		left2.setOnKeyListener(this);
		left2.setOnFocusChangeListener(this);
		left3.setOnKeyListener(this);
		left3.setOnFocusChangeListener(this);
		
		right1.setOnKeyListener(this);
		right1.setOnFocusChangeListener(this);
		right2.setOnKeyListener(this);
		right2.setOnFocusChangeListener(this);
		right3.setOnKeyListener(this);
		right3.setOnFocusChangeListener(this);
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// The id decides which arrow is recoloured; views with other ids are left as they are.
		if(hasFocus){
			switch (view.getId()) {
			case R.id.left1:
				left1.setTextColor(Color.BLUE);
				break;
			case R.id.right1:
				right1.setTextColor(Color.BLUE);
				break;
			case R.id.left2:
				left2.setTextColor(Color.BLUE);
				break;
			case R.id.right2:
				right2.setTextColor(Color.BLUE);
				break;
			case R.id.left3:
				left3.setTextColor(Color.BLUE);
				break;
			case R.id.right3:
				right3.setTextColor(Color.BLUE);
				break;
			}
		}else{
			switch (view.getId()) {
			case R.id.left1:
				left1.setTextColor(Color.WHITE);
				break;
			case R.id.right1:
				right1.setTextColor(Color.WHITE);
				break;
			case R.id.left2:
				left2.setTextColor(Color.WHITE);
				break;
			case R.id.right2:
				right2.setTextColor(Color.WHITE);
				break;
			case R.id.left3:
				left3.setTextColor(Color.WHITE);
				break;
			case R.id.right3:
				right3.setTextColor(Color.WHITE);
				break;
			}
		}
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the release of Back is consumed and reported; the press and all other keys return
		// false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				parentHandler.sendEmptyMessage(2);
				flag = true;
			}
		}
		return flag;
	}

}
