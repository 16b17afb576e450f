/*
 * Shows the subscriber's package name, balance and expiry. A background thread downloads a
 * key=value config from the server at app.path into app.mainConfigMap. If that config has a Login
 * URL, the thread loads the user record into app.userinfo from it. The three fields are then
 * filled on the UI thread.
 */
package com.pelnevel.android.view.set;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.data.SaxPersonService;
import com.pelnevel.android.iptv.IptvApplication;
import com.pelnevel.android.iptv.R;
import com.pelnevel.android.tool.MD5;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

public class MyaccountInfoView extends LinearLayout {

	TextView packagename, balance, expire;
	private IptvApplication app;

	public MyaccountInfoView(Context context) {
		super(context);
		app = (IptvApplication) context.getApplicationContext();
		// The device MAC is sent as both sn and mac, and userid and token are sent empty.
		final String configUrl = "http://" + app.path + "/cms/jsp/frontmember/getconfig.do?sn="
				+ app.mac + "&mac=" + app.mac + "&ver="
				+ "201003" + "&userid=" + "&token=";
		LayoutInflater.from(getContext()).inflate(R.layout.myaccountinfoview,
				this);
		packagename = (TextView) this.findViewById(R.id.packagename);
		balance = (TextView) this.findViewById(R.id.balance);
		expire = (TextView) this.findViewById(R.id.expire);

		// The account is read off the main thread; its values are shown once it has been read.
		new Thread() {
			public void run() {
				try {
					URL myFileUrl = new URL(configUrl);
					InputStream is = myFileUrl.openStream();
					BufferedReader in = new BufferedReader(new InputStreamReader(
							is));
					String inputLine;
					while ((inputLine = in.readLine()) != null) {
						String[] s = inputLine.split("=");
						if (s.length == 2)
							app.mainConfigMap.put(s[0].trim(), s[1].trim());
					}
					in.close();
					String loginUrl = app.mainConfigMap.get("Login");
					if (loginUrl != null && !loginUrl.equals("")) {
						MD5 md5 = new MD5();
						String url = loginUrl + "?mac=" + app.mac
								+ "&md5="
								+ md5.getMD5(app.mac + "@" + app.mac);
						app.userinfo = SaxPersonService.readRoomInfo(url);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// post() runs the field updates on this view's UI thread. It runs whether or not
				// the fetch above succeeded.
				post(new Runnable() {
					public void run() {
						balance.setText(app.userinfo.getBalance());
						packagename.setText(app.userinfo.getPriceName());
						expire.setText(Integer.toString(app.userinfo.getExpire()));
					}
				});
			}
		}.start();

	}

}
