/*
 * Turns a connectivity broadcast into an UPDATENET broadcast whose "net" extra is 1 for wifi, 2
 * for mobile or ethernet types, and 0 for other types or when no network is active. When a network
 * is active it also restarts XmlService.
 */
package com.pelnevel.android.iptv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.pelnevel.android.data.IptvConstant;

public class ConnectionChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conn.getActiveNetworkInfo();

		Intent intentbroadcast = new Intent(IptvConstant.UPDATENET);
		if (netInfo != null) {
			Toast.makeText(context, "Active Network Type : " + netInfo.getTypeName(), Toast.LENGTH_SHORT).show();
			String typename = netInfo.getTypeName();
			if (typename.equalsIgnoreCase("mobile")) {
				intentbroadcast.putExtra("net", 2);
			}
			else if (typename.equalsIgnoreCase("wifi")) {
				intentbroadcast.putExtra("net", 1);
			}
			else if (typename.equalsIgnoreCase("WIFI")) {
				intentbroadcast.putExtra("net", 1);
			}
			else if (typename.equalsIgnoreCase("eth")) {
				intentbroadcast.putExtra("net", 2);
			}
			else if (typename.equalsIgnoreCase("ethernet")) {
				intentbroadcast.putExtra("net", 2);
			}
			else {
				intentbroadcast.putExtra("net", 0);
			}
			// restart the XML service once a network is available
			Intent intentService = new Intent(context, XmlService.class);
			// Stopping first means a running, unbound XmlService is destroyed and created again,
			// rather than only receiving another start command.
			context.stopService(intentService);
			context.startService(intentService);
			
		}
		else {
			intentbroadcast.putExtra("net", 0);
		}
		// Sent in every case, including no network, so listeners also learn of disconnection.
		context.sendBroadcast(intentbroadcast);
		
	}

}
