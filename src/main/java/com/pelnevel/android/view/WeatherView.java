/*
 * Shows the current weather from app.weatherList as a background picture, a condition text and a
 * temperature. It redraws each time the REPLACEWEATHER broadcast arrives. The receiver is
 * registered on the given context in the constructor and stays registered until unRegisterReceiver
 * is called.
 */
package com.pelnevel.android.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.data.Weather;
import com.pelnevel.android.iptv.IptvApplication;
import com.pelnevel.android.iptv.R;

public class WeatherView extends FrameLayout {
	private LinearLayout layout;
	private TextView weathertxt, weathertmp;
	private Context context;
	private BroadcastReceiver receiver;
	private IptvApplication app;
	public WeatherView(Context context) {
		this(context, null);
	}

	public WeatherView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		app=(IptvApplication) context.getApplicationContext();
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.weatherview, this);
		layout = (LinearLayout) view.findViewById(R.id.weatherpic);
		weathertxt = (TextView) view.findViewById(R.id.weathertxt);
		weathertmp = (TextView) view.findViewById(R.id.weathertmp);
		setWeather();
		IntentFilter filter=new IntentFilter();
		filter.addAction("com.pelnevel.android.REPLACEWEATHER");
		receiver= new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.v("debug","********com.pelnevel.android.REPLACEWEATHER");
				setWeather();
			}
		};
		context.registerReceiver(receiver, filter);
	}

	/**
	 * With a null or empty list, nothing is changed. The icon selects a drawable id from
	 * Weather.weatherPic, and an unknown icon falls back to weather_sunny. The temperature text is
	 * the number followed by the tempretureSign string, for example 21 followed by that sign.
	 */
	public void setWeather() {
		if (app.weatherList!=null && !app.weatherList.isEmpty()) {
			Weather weather = app.weatherList.get(0);
			// An entry with an empty icon falls back to the second entry, when there is one.
			if(weather.getIcon().equals("") && app.weatherList.size() > 1){
				weather = app.weatherList.get(1);
			}
			Object obj = Weather.weatherPic.get(weather.getIcon());
			if (obj != null) {
				layout.setBackgroundResource(((Integer) obj).intValue());
			}else{
				layout.setBackgroundResource(R.drawable.weather_sunny);
			}
			weathertxt.setText(weather.getCondition());
			weathertmp
					.setText(new StringBuilder().append(weather.getCurrent_temp_c()).append(context.getString(R.string.tempretureSign)).toString());
		}
	}
	
	/**
	 * Must run after the constructor's registration and only once, because unregistering a
	 * receiver that is not registered throws IllegalArgumentException.
	 */
	public void unRegisterReceiver(){
		context.unregisterReceiver(receiver);
	}

}
