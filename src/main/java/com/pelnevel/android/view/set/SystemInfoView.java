/*
 * System information menu with four rows: hardware, software, my account and the fault row.
 * Focusing a row swaps the matching detail view into the right-hand panel, sirlayout. Each detail
 * view is created once and then reused. Clicking the fault row opens a prepaid-card password
 * dialog whose OK button calls playProduct. playProduct tries to buy each of four price plans with
 * the card and either refreshes the account view or shows the server's message. A released Back
 * key on any row is reported to the parent as message 2.
 */
package com.pelnevel.android.view.set;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.URLEncoder;

import com.pelnevel.android.data.Product;
import com.pelnevel.android.data.SaxPersonService;
import com.pelnevel.android.iptv.IptvApplication;
import com.pelnevel.android.iptv.R;

public class SystemInfoView extends LinearLayout implements View.OnFocusChangeListener,
		View.OnClickListener, View.OnKeyListener {

	Handler parentHandler;
	LinearLayout hardwareLayout, softwareLayout, myAccoutLayout, faulteLayout,
			sirlayout;
	Context context;
	HardwareInfoView harwareInfoView;
	SoftwareInfoView softwareInfoView;
	MyaccountInfoView myaccoutInfoView;
	private Dialog myDialog;
	TextView cardtext;
	private EditText passwordtext;
	private IptvApplication app;
	private ProgressDialog pdialog; 


	/**
	 * Used on the card password field: releasing Enter toggles the soft keyboard instead of
	 * submitting, and the key is consumed.
	 */
	OnKeyListener onkey = new OnKeyListener() {

		@Override
		public boolean onKey(View view, int keyCode, KeyEvent event) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_UP) {

				InputMethodManager inputMgr = (InputMethodManager) view
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputMgr.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
				return true;
			} else {
				return false;
			}
		}
	};

	/**
	 * Message codes 1 to 4 move focus to the hardware, software, account and fault rows; any other
	 * code is ignored.
	 */
	Handler handlerFocus = new Handler() {
		@Override
		public void handleMessage(Message msg) {// 处理接收到的消息
			switch (msg.what) {
			case 1:
				hardwareLayout.setFocusableInTouchMode(true);
				hardwareLayout.requestFocus();
				break;
			case 2:
				softwareLayout.setFocusableInTouchMode(true);
				softwareLayout.requestFocus();
				break;
			case 3:
				myAccoutLayout.setFocusableInTouchMode(true);
				myAccoutLayout.requestFocus();
				break;
			case 4:
				faulteLayout.setFocusableInTouchMode(true);
				faulteLayout.requestFocus();
				break;
			default:
				break;
			}
		}
	};

	public SystemInfoView(Context context, Handler parentHandler) {
		super(context);
		this.parentHandler = parentHandler;
		this.context = context;
		LayoutInflater.from(getContext()).inflate(R.layout.systeminfoview, this);
		hardwareLayout = (LinearLayout) this.findViewById(R.id.hardwarelayout);
		hardwareLayout.setOnFocusChangeListener(this);
		hardwareLayout.setOnClickListener(this);
		// Left from every row goes to the view with id systeminfolaytout.
		hardwareLayout.setNextFocusLeftId(R.id.systeminfolaytout);
		hardwareLayout.setNextFocusUpId(R.id.hardwarelayout);
		softwareLayout = (LinearLayout) this.findViewById(R.id.softwarelayout);
		softwareLayout.setOnFocusChangeListener(this);
		softwareLayout.setOnClickListener(this);
		softwareLayout.setNextFocusLeftId(R.id.systeminfolaytout);
		myAccoutLayout = (LinearLayout) this.findViewById(R.id.myaccoutlayout);
		myAccoutLayout.setOnFocusChangeListener(this);
		myAccoutLayout.setOnClickListener(this);
		myAccoutLayout.setNextFocusLeftId(R.id.systeminfolaytout);
		faulteLayout = (LinearLayout) this.findViewById(R.id.faultlayout);
		faulteLayout.setOnFocusChangeListener(this);
		faulteLayout.setOnClickListener(this);
		faulteLayout.setNextFocusLeftId(R.id.systeminfolaytout);
		// Pinning focus-down on the last row keeps D-pad down from leaving the list.
		faulteLayout.setNextFocusDownId(R.id.faultlayout);

		hardwareLayout.setOnKeyListener(this);
		softwareLayout.setOnKeyListener(this);
		myAccoutLayout.setOnKeyListener(this);
		faulteLayout.setOnKeyListener(this);
		sirlayout = (LinearLayout) this
				.findViewById(R.id.systeminforightlayout);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.hardwarelayout:
			if (harwareInfoView == null)
				harwareInfoView = new HardwareInfoView(context);
			sirlayout.removeAllViews();
			sirlayout.addView(harwareInfoView);
			break;
		case R.id.softwarelayout:
			if (softwareInfoView == null)
				softwareInfoView = new SoftwareInfoView(context);
			sirlayout.removeAllViews();
			sirlayout.addView(softwareInfoView);
			break;
		case R.id.myaccoutlayout:
			if (myaccoutInfoView == null)
				myaccoutInfoView = new MyaccountInfoView(context);
			sirlayout.removeAllViews();
			sirlayout.addView(myaccoutInfoView);
			break;
		case R.id.faultlayout:
			// The fault row has no detail view, so the panel is just cleared.
			sirlayout.removeAllViews();
			break;
		default:

			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hardwarelayout:
			hardwareLayout.setFocusableInTouchMode(true);
			hardwareLayout.requestFocus();
			break;
		case R.id.softwarelayout:
			softwareLayout.setFocusableInTouchMode(true);
			softwareLayout.requestFocus();
			break;
		case R.id.myaccoutlayout:
			myAccoutLayout.setFocusableInTouchMode(true);
			myAccoutLayout.requestFocus();
			break;
		case R.id.faultlayout:
			faulteLayout.setFocusableInTouchMode(true);
			faulteLayout.requestFocus();
			// A new dialog is built on every click and myDialog is reassigned, so the listeners
			// below always act on the newest one.
			myDialog = new Dialog(context);
			myDialog.show();
			myDialog.setCanceledOnTouchOutside(false);
			// A fully transparent background, so only the content of cardlayout is visible.
			myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			myDialog.getWindow().setContentView(R.layout.cardlayout);
			View myview = myDialog.getWindow().getDecorView();
			cardtext = (TextView) myview.findViewById(R.id.textcard);
			cardtext.setText("Prepaid Card,Insert Password");
			cardtext.setTextSize(24);
			passwordtext = (EditText) myview.findViewById(R.id.password);
			passwordtext.setOnKeyListener(onkey);
			Button closeButton = (Button) myview.findViewById(R.id.close);
			closeButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					myDialog.cancel();
				}
			});

			Button okButton = (Button) myview.findViewById(R.id.ok);
			okButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					myDialog.cancel();
					// The dialog is cancelled before the purchase runs, and the typed password is
					// passed as entered.
					playProduct(passwordtext.getText().toString());
				}
			});
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			parentHandler.sendEmptyMessage(2);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Does nothing unless app.userinfo has a non-zero user id and the config map has a non-empty
	 * PlayProduct URL. Exceptions are printed and swallowed.
	 */
	public void playProduct(String cardPass) {
		app = (IptvApplication) context.getApplicationContext();
		try {
			int userId = app.userinfo.getUserid();
			if (userId != 0) {
				String playProduct = app.mainConfigMap
						.get("PlayProduct");
				if (playProduct != null && !playProduct.equals("")) {
					// URL-encodes the password so characters such as "&" or "=" cannot break the
					// query string.
					String encodedPass = URLEncoder.encode(cardPass, "UTF-8");
					String url = playProduct + "?memberId=" + userId
							+ "&reqType=buyproduct"
							+ "&cardPass=" + encodedPass
							+ "&priceName=GoldMonth";
					Boolean stat_play = false;
					// The same card is tried against GoldMonth, GoldSeason, GoldHalfayear and
					// GoldYears in that order. A result of "1" from any of them sets stat_play.
					// For example, a match on GoldSeason alone still counts as success.
					Product product = SaxPersonService.readPlayProduct(url);
					if (product.getResult().equals("1")) {

						stat_play = true;
						product.getMsg();
					}
					url = playProduct + "?memberId=" + userId
							+ "&reqType=buyproduct"
							+ "&cardPass=" + encodedPass
							+ "&priceName=GoldSeason";
					product = SaxPersonService.readPlayProduct(url);
					if (product.getResult().equals("1")) {

						stat_play = true;
						product.getMsg();
					}
					url = playProduct + "?memberId=" + userId
							+ "&reqType=buyproduct"
							+ "&cardPass=" + encodedPass
							+ "&priceName=GoldHalfayear";
					product = SaxPersonService.readPlayProduct(url);
					if (product.getResult().equals("1")) {

						stat_play = true;
						product.getMsg();
					}
					url = playProduct + "?memberId=" + userId
							+ "&reqType=buyproduct"
							+ "&cardPass=" + encodedPass
							+ "&priceName=GoldYears";
					product = SaxPersonService.readPlayProduct(url);
					if (product.getResult().equals("1")) {

						stat_play = true;
						product.getMsg();
					}
					if (stat_play) {
						// On success the account view is rebuilt so it fetches the updated user
						// data, and it replaces the panel content.
						myaccoutInfoView = new MyaccountInfoView(context);
						sirlayout.removeAllViews();
						sirlayout.addView(myaccoutInfoView);
						myDialog.cancel();
					} else {
						// On failure, product holds the GoldYears response, so the dialog shows
						// that last message.
						product.getMsg();
						pdialog = new ProgressDialog(context);
						pdialog.setIndeterminate(false);
						pdialog.setCanceledOnTouchOutside(false);
						pdialog.setTitle("info....");
						pdialog.setMessage(product.getMsg());
						// Both the OK button and cancellation close this dialog and the card
						// dialog.
						pdialog.setButton("OK", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
								myDialog.cancel();
								pdialog.cancel();
							}
						});
						pdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								dialog.cancel();
								myDialog.cancel();
								pdialog.cancel();
							}
						});
						pdialog.show();
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
