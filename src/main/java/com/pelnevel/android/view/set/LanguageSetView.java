/*
 * A language picker row with "<" and ">" buttons. Clicking "<" switches the app to Thai and
 * clicking ">" switches it to English; each click records the choice in the application object,
 * refreshes the label and broadcasts IPTV.CHANAGELANGUAGE so other components can react. Back key
 * presses and language changes are reported to the parent through parentHandler, with message 1
 * and message 5.
 */
package com.pelnevel.android.view.set;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.iptv.IptvApplication;
import com.pelnevel.android.iptv.R;
import com.pelnevel.android.tool.Tools;

import java.util.Locale;

public class LanguageSetView extends LinearLayout implements
		View.OnFocusChangeListener, View.OnClickListener, View.OnKeyListener {

	TextView left, right, langText;
	Locale locales;
	Handler parentHandler;
	IptvApplication app;
	Context context;

	/**
	 * parentHandler receives message 1 when Back is released and message 5 after each language
	 * switch.
	 */
	public LanguageSetView(Context context, Handler parentHandler) {
		super(context);
		this.parentHandler = parentHandler;
		LayoutInflater.from(getContext()).inflate(R.layout.languagesetview,
				this);
		this.context = context;
		app = (IptvApplication) context.getApplicationContext();
		left = (TextView) this.findViewById(R.id.lanleft);
		left.setText("<");
		left.setOnFocusChangeListener(this);
		left.setOnClickListener(this);
		// Pointing focus-down back at the same button keeps D-pad down presses from leaving the
		// row.
		left.setNextFocusDownId(R.id.lanleft);
		right = (TextView) this.findViewById(R.id.lanright);
		right.setText(">");
		right.setOnFocusChangeListener(this);
		right.setOnClickListener(this);
		right.setNextFocusDownId(R.id.lanright);
		langText = (TextView) this.findViewById(R.id.langtext);
		left.setOnKeyListener(this);
		right.setOnKeyListener(this);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lanleft:
			// Thai is set as the JVM default locale and then handed to Tools.setLanguage through
			// Locale.getDefault().
			locales = new Locale("th", "TH");
			Locale.setDefault(locales);
			Tools.setLanguage(context.getApplicationContext(), Locale.getDefault());
			// 0 marks Thai here and 1 marks English in the other branch.
			app.language = 0;
			// Reloads the label from resources after the switch so it is looked up again under the
			// new language.
			langText.setText(R.string.lang);
			parentHandler.sendEmptyMessage(5);
			Intent in = new Intent("IPTV.CHANAGELANGUAGE");
			context.sendBroadcast(in);
			break;
		case R.id.lanright:
			// Unlike the Thai branch, this one leaves Locale.setDefault untouched and passes
			// Locale.ENGLISH straight to Tools.setLanguage.
			Tools.setLanguage(context.getApplicationContext(), Locale.ENGLISH);
			app.language = 1;
			langText.setText(R.string.lang);
			parentHandler.sendEmptyMessage(5);
			Intent inT = new Intent("IPTV.CHANAGELANGUAGE");
			context.sendBroadcast(inT);
			break;
		default:

			break;
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasfocus) {
		if (hasfocus) {
			switch (view.getId()) {
			case R.id.lanleft:
				left.setTextColor(Color.BLUE);
				break;
			case R.id.lanright:
				right.setTextColor(Color.BLUE);
				break;
			default:
				break;
			}
		} else {
			switch (view.getId()) {
			case R.id.lanleft:
				left.setTextColor(Color.WHITE);
				break;
			case R.id.lanright:
				right.setTextColor(Color.WHITE);
				break;
			default:
				break;
			}
		}
	}
}
