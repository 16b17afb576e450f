/*
 * A settings panel with a software-update row and a program-update row. Clicking the software row
 * runs SystemUpdateAsyncTask with the inner handler. A what-2 message shows a no-update text, and
 * any other message is read as a package URL that the user must confirm in a dialog. On confirm, a
 * worker thread downloads the URL into the app's private files, then posts back to the UI thread
 * to close the progress dialog and open the package installer, or to show an error. Releasing Back
 * on either row sends message 3 to the owner's handler.
 */
package com.pelnevel.android.view.set;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.data.IptvConstant;
import com.pelnevel.android.data.SystemUpdateAsyncTask;
import com.pelnevel.android.iptv.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SystemUpdateView extends LinearLayout implements
		View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

	/**
	 * The two rows; each gets click, focus and key listeners from this view.
	 */
	LinearLayout softUpdateLayout, progamUpdateLayout;
	TextView ts;
	Handler parentHandler;
	Context context;
	/**
	 * Bytes written so far; reset to 0 at the start of each download and only changed on the
	 * download thread.
	 */
	public int downloaded;
	public byte[] buffer;
	/**
	 * Created in the Update button listener just before downFile shows it; down and failed cancel
	 * it, so they rely on that order.
	 */
	private ProgressDialog pBar;
	/**
	 * URL from the last update message; the Update button listener reads it when pressed.
	 */
	public String appurl;
	/**
	 * Set by downFile just before the worker thread starts, which then reads it for the request.
	 */
	public String valurl;

	/**
	 * Built with the default constructor, so it runs on the thread that creates the view; down and
	 * failed post their UI work here.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The result text is enlarged to 38 and shows the noupdate string.
			case 2: {
				ts = (TextView) findViewById(R.id.result_update);
				ts.setTextSize(38);
				ts.setText(context.getString(R.string.noupdate));
			}
				break;
			// Any other what is taken to be an available update, with msg.obj holding the URL; a
			// null obj throws here.
			default:
				String appurl = msg.obj.toString();
				doNewVersionUpdate(appurl);
				break;
			}
		}
	};

	public SystemUpdateView(Context context, Handler handler) {
		super(context);
		this.parentHandler = handler;
		this.context = context;
		LayoutInflater.from(getContext()).inflate(R.layout.systemupdateview,
				this);
		softUpdateLayout = (LinearLayout) findViewById(R.id.softupdatelayout);
		softUpdateLayout.setOnClickListener(this);
		softUpdateLayout.setOnFocusChangeListener(this);
		// Left focus leaves for systemupdatelayout, and up from the first row and down from the
		// last point to themselves, so focus stops at the ends.
		softUpdateLayout.setNextFocusLeftId(R.id.systemupdatelayout);
		softUpdateLayout.setNextFocusUpId(R.id.softupdatelayout);
		progamUpdateLayout = (LinearLayout) findViewById(R.id.programupdatelayout);
		progamUpdateLayout.setOnClickListener(this);
		progamUpdateLayout.setOnFocusChangeListener(this);
		progamUpdateLayout.setNextFocusLeftId(R.id.systemupdatelayout);
		progamUpdateLayout.setNextFocusDownId(R.id.programupdatelayout);
		softUpdateLayout.setOnKeyListener(this);
		progamUpdateLayout.setOnKeyListener(this);
	}

	@Override
	public void onClick(View view) {
		// Either row takes focus on click, but only the software row starts a check.
		switch (view.getId()) {
		case R.id.softupdatelayout:
			softUpdateLayout.setFocusableInTouchMode(true);
			softUpdateLayout.requestFocus();
			// The task gets the inner handler, whose handleMessage deals with the what-2 and URL
			// messages.
			SystemUpdateAsyncTask systemUpdate = new SystemUpdateAsyncTask(
					context, handler);
			systemUpdate.execute();
			break;
		case R.id.programupdatelayout:
			progamUpdateLayout.setFocusableInTouchMode(true);
			progamUpdateLayout.requestFocus();
			break;
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the release of Back is consumed; the press and all other keys return false and go
		// on to default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				parentHandler.sendEmptyMessage(3);
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * The URL is kept in a field because the Update listener runs later, after the dialog's button
	 * is pressed.
	 */
	private void doNewVersionUpdate(String appurl) {
		this.appurl = appurl;
		StringBuffer message = new StringBuffer();
		message.append("New version:");
		message.append(", are you sure update?");
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("software update");
		builder.setCancelable(false);
		builder.setMessage(message.toString());
		builder.setPositiveButton("Update",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A new spinner dialog is built on each Update press, so the byte count is
						// never displayed.
						pBar = new ProgressDialog(context); // 定义下载进度条
						pBar.setIndeterminate(false);
						pBar.setCanceledOnTouchOutside(false);
						pBar.setTitle("downloading");
						pBar.setMessage("please wait...");
						pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						downFile(SystemUpdateView.this.appurl);
					}
				});
		builder.setNegativeButton("Cancel",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
		builder.create();
		builder.show();
	}

	/**
	 * Called from the worker thread; posting moves the dialog cancel and the installer start onto
	 * the handler's thread.
	 */
	void down() {
		handler.post(new Runnable() {
			public void run() {
				pBar.cancel();
				update();// 安装文件
			}
		});
	}

	/** The download failed: the progress dialog closes and the view says so. */
	void failed() {
		handler.post(new Runnable() {
			public void run() {
				pBar.cancel();
				ts = (TextView) findViewById(R.id.result_update);
				ts.setText(context.getString(R.string.error));
			}
		});
	}

	void downFile(final String url) {
		valurl = url;
		pBar.show();
		// The thread is named after the URL, and downFile returns at once.
		new Thread(url) {

			public void run() {
				DefaultHttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(valurl);
				try {
					HttpResponse response = client.execute(get);
					// Any status other than 200 becomes an IOException, so it takes the failed
					// path.
					if (response.getStatusLine().getStatusCode() != 200)
						throw new IOException(response.getStatusLine().toString());
					HttpEntity entity = response.getEntity();
					entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {
						// Without MODE_APPEND the file is truncated, so each download replaces the
						// previous one.
						fileOutputStream = context.openFileOutput(
								IptvConstant.filename, Context.MODE_WORLD_READABLE);
						buffer = new byte[1024];
						downloaded = 0;
					}
					// For a 2500-byte body read in full chunks: 1024, 1024, 452, then -1, leaving
					// downloaded at 2500.
					while (true) {
						int len = is.read(buffer);
						if (len == -1) {
							break;
						}
						fileOutputStream.write(buffer, 0, len);
						downloaded += len;
					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					is.close();
					// Called only after the file is flushed and closed, so the installer sees the
					// whole file.
					down();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					failed();
				} catch (IOException e) {
					e.printStackTrace();
					failed();
				}
			}
		}.start();
	}

	void update() {
		// Points at upgradepath + "/files/" + filename; openFileOutput wrote into the app's files
		// directory, so this path finds the file only when upgradepath is that app's data
		// directory.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(
				Uri.fromFile(new File(IptvConstant.upgradepath + "/files/",
						IptvConstant.filename)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
