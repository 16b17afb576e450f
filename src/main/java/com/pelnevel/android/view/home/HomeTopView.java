/*
 * Inflates home_top into itself, keeps the two link icons and the weather view, and registers a
 * receiver for UPDATENET on the given context when constructed. closeReceiver must be called once
 * before the view is dropped, since it unregisters both this receiver and the weather view's.
 */
package com.pelnevel.android.view.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelnevel.android.data.IptvConstant;
import com.pelnevel.android.iptv.R;
import com.pelnevel.android.view.WeatherView;

/**
 * Top bar with the network links, the date and the weather. It follows UPDATENET: "net" 1 is
 * Wi-Fi, 2 wired, 0 none.
 */
public class HomeTopView extends FrameLayout {
	private ImageView wifiimg, lanimg;
	private WeatherView weatherView;
	/**
	 * Kept so the receiver is unregistered on the same context it was registered on.
	 */
	private Context context;
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra counts as 0; net 2 lights the wired icon and dims Wi-Fi, and any
			// value besides 1 or 2 dims both.
			int net = intent.getIntExtra("net", 0);
			wifiimg.setImageResource(net == 1 ? R.drawable.wifi_f : R.drawable.wifi);
			lanimg.setImageResource(net == 2 ? R.drawable.lan_f : R.drawable.lan);
		}
	};

	public HomeTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.home_top, this);
		wifiimg = (ImageView) findViewById(R.id.wifiimg);
		lanimg = (ImageView) findViewById(R.id.lanimg);
		weatherView = (WeatherView) findViewById(R.id.topweather);
		context.registerReceiver(receiver, new IntentFilter(IptvConstant.UPDATENET));
	}

	public void closeReceiver() {
		// A second call throws, because the receiver is no longer registered.
		context.unregisterReceiver(receiver);
		weatherView.unRegisterReceiver();
	}
}
