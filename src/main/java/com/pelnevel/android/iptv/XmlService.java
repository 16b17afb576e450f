/*
 * Runs the weather fetch for each start command. It reads the saved city, falling back to
 * app.currentCity, fetches the weather XML for it on a new thread, and on a non-empty result swaps
 * app.weatherList and sends the REPLACEWEATHER broadcast. A failed or empty fetch is printed or
 * dropped and leaves the old list in place.
 */
package com.pelnevel.android.iptv;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.pelnevel.android.data.SaxPersonService;
import com.pelnevel.android.data.Seting;
import com.pelnevel.android.data.Weather;

import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Reads the weather of the chosen city from the content server into app.weatherList, on its own
 * thread, and announces it with REPLACEWEATHER.
 */
public class XmlService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not offered; the service is used only through start commands.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final IptvApplication app = (IptvApplication) getApplicationContext();
		SharedPreferences settings = getSharedPreferences(Seting.SETTING_INFOS, 0);
		final String city = settings.getString(Seting.CITY, app.currentCity);
		new Thread() {
			public void run() {
				try {
					// The city is URL-encoded in UTF-8, so spaces or non-ASCII names still form a
					// valid query.
					URL url = new URL("http://" + app.path + "/weather.xml?city=" + URLEncoder.encode(city, "UTF-8"));
					List<Weather> list = SaxPersonService.readWeatherXML(url.openStream());
					if (list != null && !list.isEmpty()) {
						// The list is replaced before the broadcast, so a receiver that reads
						// app.weatherList sees the new data.
						app.weatherList = list;
						sendBroadcast(new Intent("com.pelnevel.android.REPLACEWEATHER"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		// After the system kills the service it is not restarted; the fetch runs again only on a
		// new start.
		return START_NOT_STICKY;
	}
}
