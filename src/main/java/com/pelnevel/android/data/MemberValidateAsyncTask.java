/*
 * Works out a device MAC address, stores it, then asks a server whether that device belongs to a
 * member and reports the outcome to a Handler. The constructor shows a progress dialog and runs
 * getmac() on the caller's thread. getmac() picks the address from hardware, a system property or
 * a saved file, then records it in iptv.db through insertAndUpdateData. doInBackground runs
 * config(), which builds a URL from app.path and app.mac, fetches user info into app.userinfo,
 * broadcasts the member name and lets PlayProduct choose the message. The state these steps share
 * is app.mac, app.path and app.userinfo on IptvApplication.
 */
package com.pelnevel.android.data;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.pelnevel.android.iptv.IptvApplication;
import com.pelnevel.android.iptv.R;
import com.pelnevel.android.iptv.SQLiteHelper;
import com.pelnevel.android.tool.MD5;
import com.pelnevel.android.tool.NetBossUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class MemberValidateAsyncTask extends AsyncTask<String, Integer, List<Document>> {

	/**
	 * Shown for the whole check; cancelling it cancels this task through the listener set in the
	 * constructor.
	 */
	private ProgressDialog pdialog;
	private Context context;
	private String type;
	private IptvApplication app;
	private Handler handler;
	/**
	 * Set in onPostExecute; doInBackground always returns null, so this stays null.
	 */
	public List<Document> result = null;
	private SQLiteHelper myHelper;
	/**
	 * Points at Data/log.txt on external storage; getmac and insertAndUpdateData both reassign and
	 * use it.
	 */
	private File file;
	/**
	 * First line read from log.txt; it starts empty so the catch branch in insertAndUpdateData can
	 * tell that nothing was read.
	 */
	private String aBuffer = "";
	/**
	 * Key passed to hashmapt and ehasmapt for the MAC line kept in log.txt.
	 */
	private static String decode_s="Iptv";

	/**
	 * Runs on the calling thread, so the sysfs, file and database work in getmac finishes before
	 * execute is called.
	 */
	public MemberValidateAsyncTask(Context context, Handler handler,String type) {
		super();
		this.context = context;
		this.type = type;
		this.app = (IptvApplication) context.getApplicationContext();
		this.handler = handler;
		pdialog = new ProgressDialog(context);
		pdialog.setIndeterminate(false);
		pdialog.setCanceledOnTouchOutside(false);
		pdialog.setTitle("Checking Member....");
		pdialog.setMessage(null);
		// Besides closing the dialog, this button ends the whole process with System.exit.
		pdialog.setButton("cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				System.exit(0);
			}
		});
		pdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				MemberValidateAsyncTask.this.cancel(true);
			}
		});
		pdialog.cancel();
		pdialog.show();
		getmac();
	}

	/**
	 * Reads app.userinfo, which config fills first; userid 0 means no member. Example: userid 42
	 * with expire 0 sends what 1 and an empty obj, while expire 30 sends what 3 and obj "1".
	 */
	public void PlayProduct() {
		try {

			int userid = app.userinfo.getUserid();

			if (userid != 0) { // member

				int int_expire = app.userinfo.getExpire();
				if (int_expire == 0) {
					Message mess = new Message();
					mess.obj ="";
					mess.what = 1;
					handler.sendMessage(mess);
					
				} else {
					Message msg = new Message();
					msg.obj = "1";
					msg.what = 3;
					handler.sendMessage(msg);
				}

				// The dialog is closed here only for members; for userid 0 it stays open until
				// onPostExecute.
				pdialog.cancel();

			} else {// none
				Message msg = new Message();
				msg.obj = context.getString(R.string.exist);
				msg.what = 3;
				handler.sendMessage(msg);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the background thread. The URL joins, in order: http_s, app.path, config_s, app.mac,
	 * mac_s, app.mac again, android_v.
	 */
	public void config() {
		// decode the parts of the config url
		String lr=IptvApplication.app_name;
		String config_b="B04F684A56066B1A0BFE40820493105E3C03CA37EF9AF205219218F5E41F0A0C794E2A2104573A7F";
		String config_s=NetBossUtils.hashmapt(config_b,lr);
		
		String android_b="D7992D6808426BB60088616B9CC94AFB260CA2ED97CD8C4275719B928AEF1D58";
		String android_v=NetBossUtils.hashmapt(android_b,lr);
		
		String mac_b="F6ED02D30AE88147";
		String mac_s=NetBossUtils.hashmapt(mac_b,lr);
		
		String http_b="CFE9B98E4906898F";
		String http_s=NetBossUtils.hashmapt(http_b,lr);
		
		String web_b="23D54C76B60A2311";
		String web_s=NetBossUtils.hashmapt(web_b,lr);
				
				String UrlConfig=http_s+app.path+config_s+app.mac+mac_s+app.mac+android_v;

		try {
			String logins = SaxPersonService.mainConfig(UrlConfig, app);

			// A null or empty reply means the server returned no login URL for this MAC, so the
			// else branch reports what 2.
			if (logins != null && !logins.equals("")) {

				MD5 md5 = new MD5();
				// Example: for mac "aa:bb" the query carries mac=aa:bb and the MD5 of
				// "aa:bb@aa:bb".
				logins += "?mac=" + app.mac + "&md5="+ md5.getMD5(app.mac+"@"+app.mac);

				app.userinfo = SaxPersonService.readRoomInfo(logins);

				
				if (app.userinfo != null) {
					Intent nameintent = new Intent("com.pelnevel.android.MEMBERNAME");
					// Broadcast text looks like "name   Expire : 30Day", with the day count taken
					// from getExpire.
					nameintent.putExtra("membername", app.userinfo.getUsername()+ "   Expire : "+ app.userinfo.getExpire() + "Day");
					context.sendBroadcast(nameintent);
					PlayProduct();

				} else {
					Message msg = new Message();
					msg.obj = context.getString(R.string.exist);
					msg.what = 2;
					handler.sendMessage(msg);
					pdialog.cancel();
				}

			} else {
				Message msg = new Message();
				msg.obj = context.getString(R.string.device) + "., mac = "+ app.mac+" error. \n "+
				"Please contact for register. \n "+
				"e-mail: support@provider.example \n "+
				"website: http://www.provider.example ";

				msg.what = 2;
				handler.sendMessage(msg);
				pdialog.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.obj = context.getString(R.string.error);
			msg.what = 2;
			handler.sendMessage(msg);
			pdialog.cancel();
		}
	}

	/**
	 * Ignores params and returns null; all real results go out as Handler messages from config and
	 * PlayProduct.
	 */
	@Override
	protected List doInBackground(String... params) {

		config();

		return null;
	}

	/**
	 * Makes sure the macaddress table holds one usable row. When the table is empty, a MAC decoded
	 * from log.txt wins over the argument. If nothing can be decoded, the encoded argument is
	 * written to the file. Either way the chosen value is inserted and becomes app.mac. When a row
	 * exists with a non-null Mac, that stored value becomes app.mac, so the database wins over the
	 * hardware on later runs.
	 */
	public void insertAndUpdateData(String macaddress) {
		myHelper = new SQLiteHelper(context, "iptv.db", null, 1);
		
		SQLiteDatabase db_write = myHelper.getWritableDatabase();
		String[] strArry = { String.valueOf("0") };
		// These three addresses are removed first so that they never count as a stored row.
		db_write.delete("macaddress", "Mac=?",new String[]{"02:00:00:00:00:00"});
		db_write.delete("macaddress", "Mac=?",new String[]{"00:e0:4c:87:00:00"});
		db_write.delete("macaddress", "Mac=?",new String[]{"00:15:18:01:81:31"});

		// ID>0 matches every stored row; only the first row is examined below.
		Cursor cursor = db_write.rawQuery("SELECT * FROM macaddress WHERE ID>?", strArry);
		cursor.moveToFirst();

		if (cursor.getCount() == 0) {
			
			try {
				
				File spath = new File(android.os.Environment.getExternalStorageDirectory() + "/Data");
				if (!spath.exists()) spath.mkdir();
				
				String sdCardPath = android.os.Environment.getExternalStorageDirectory() + "/Data/log.txt";
				file = new File(sdCardPath);
				FileInputStream fIn = new FileInputStream(file);
				BufferedReader myReader = new BufferedReader(new InputStreamReader(fIn));
				String aDataRow = myReader.readLine();
				if (aDataRow != null) {
					aBuffer = aDataRow;
				}
				myReader.close();
				// hashmapt returning null means the line could not be decoded, so the else branch
				// overwrites the file with the encoded argument.
				String mac = NetBossUtils.hashmapt(aBuffer, decode_s);
				
				if (mac != null) {
					macaddress = mac;
				} else {
					try {
						FileWriter fileWritter;
						if (!file.exists()) {
							file.createNewFile();
							fileWritter = new FileWriter(file, true);
						} else
							fileWritter = new FileWriter(file, false);

						fileWritter.write(NetBossUtils.ehasmapt(macaddress,decode_s) + "\n");
						fileWritter.close();
					} catch (IOException ee) {
						ee.printStackTrace();
					}

				}

			} 
			catch (IOException e) {
				// no file
				e.printStackTrace();

				try {
					
					if (aBuffer == null | aBuffer.equals("")) {
						FileWriter fileWritter;
						if (!file.exists()) {
							file.createNewFile();
							fileWritter = new FileWriter(file, true);
						} else
							fileWritter = new FileWriter(file, false);

						fileWritter.write(NetBossUtils.ehasmapt(macaddress, decode_s)+ "\n");
						fileWritter.close();
					}
				} catch (IOException ee) {
					ee.printStackTrace();
				}

			}

			ContentValues cv = new ContentValues();
			cv.put("Mac", macaddress);
			db_write.insert("macaddress", "ID",cv);
			cv.clear();
			app.mac = macaddress;
			

		} else {
			// Column 1 is read as the Mac value; a null there is replaced by a fresh row holding
			// the argument.
			if (cursor.getString(1) == null) {
				db_write.delete("macaddress", "Mac=?",new String[1]);
				ContentValues cv = new ContentValues();
				cv.put("Mac", macaddress);
				db_write.insert("macaddress", "ID",cv);
				cv.clear();
			}
			else{
				app.mac = cursor.getString(1);

			}

		}
		cursor.close();
		db_write.close();

	}

	/**
	 * Returns the first line of the wlan0 sysfs address file, or null when it cannot be read; the
	 * buffer size of 12 does not limit readLine.
	 */
	public String getMacAddress_mobile() {
		String macSerial = null;
		try {
			BufferedReader lineNumberReader=new BufferedReader(new FileReader("/sys/class/net/wlan0/address"),12);
			try {
				macSerial=lineNumberReader.readLine();
		     } finally {
		    	 lineNumberReader.close();
		     }			
		}
		catch (IOException ex) {			
		}
		return macSerial;
	}

	/**
	 * Same read as getMacAddress_mobile, but for the eth0 interface.
	 */
	public String getMacAddress_eth0() {
		String macSerial = null;
		try {
			BufferedReader lineNumberReader=new BufferedReader(new FileReader("/sys/class/net/eth0/address"),12);
			try {
				macSerial=lineNumberReader.readLine();
		     } finally {
		    	 lineNumberReader.close();
		     }			
		}
		catch (IOException ex) {			
		}
		return macSerial;
	}

	/**
	 * Same read as getMacAddress_mobile, from the efuse MAC file.
	 */
	public String getMacAddress_efuse() {
		String macSerial = null;
		try {
			BufferedReader lineNumberReader=new BufferedReader(new FileReader("/sys/class/efuse/mac"),12);
			try {
				macSerial=lineNumberReader.readLine();
		     } finally {
		    	 lineNumberReader.close();
		     }			
		}
		catch (IOException ex) {			
		}
		return macSerial;
	}

	/**
	 * Each later source is tried only while app.mac is still null or empty: efuse first, then
	 * wlan0 (only when WifiInfo is non-null), then the ubootenv.var.ethaddr system property read
	 * by reflection.
	 */
	public void getmac() {
		//Mac address
		app = (IptvApplication) context.getApplicationContext();
		WifiManager m_wManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = m_wManager.getConnectionInfo();
		// EFUSE
		
		if (app.mac == null || app.mac.equals(""))app.mac = getMacAddress_efuse();
		// WLAN
		if ((app.mac == null || app.mac.equals("")) && info != null){app.mac = getMacAddress_mobile();
				}
		
		// SYSTEM PROPERTY
		if (app.mac == null || app.mac.equals("")) {
			Class<?> properties;
			try {
				properties = Class.forName("android.os.SystemProperties");
				Method getpro = properties.getMethod("get", String.class);

				app.mac = ((String) getpro.invoke(properties, "ubootenv.var.ethaddr"));
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}

		// Lowercasing lets the comparisons below match the lowercase addresses they test against.
		app.mac = app.mac.toLowerCase();
		
		try {
			 // in SD Card
			File spath = new File(android.os.Environment.getExternalStorageDirectory() + "/Data");
			if (!spath.exists()) spath.mkdir();
			String sdCardPath=android.os.Environment.getExternalStorageDirectory()+"/Data/log.txt";
			file = new File(sdCardPath);
			FileInputStream fIn = new FileInputStream(file);
			BufferedReader myReader = new BufferedReader(new InputStreamReader(fIn));
			String aDataRow = myReader.readLine();
			
			if (aDataRow != null) {
				aBuffer = aDataRow;
			}
			myReader.close();
			// A decodable saved value replaces the hardware address. If that value is one of the
			// three listed addresses, the file is deleted, but app.mac still holds the value for
			// this run.
			String mac = NetBossUtils.hashmapt(aBuffer, decode_s);			
			if (mac != null) {
				app.mac = mac;

				if (mac.equals("00:e0:4c:87:00:00") || mac.equals("00:15:18:01:81:31")||mac.equals("02:00:00:00:00:00"))
					file.delete();
				app.mac = mac;
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		// Here 02:00:00:00:00:00 is replaced by the wlan0 address read again from sysfs.
		if(app.mac.equals("02:00:00:00:00:00"))		
			app.mac = getMacAddress_mobile();
		// The two excluded addresses, and null, skip storage in the database.
		if(app.mac!=null&&!app.mac.equals("00:e0:4c:87:00:00")&&!app.mac.equals("00:15:18:01:81:31")){
			insertAndUpdateData(app.mac);}
		pdialog.setMessage(app.mac);
	}

		/**
		 * Posts params as a URL-encoded form. On status 200 it returns the response lines joined
		 * without separators, on any other status an empty string, and on an exception null.
		 */
		public String getHttpPost(String url, List<NameValuePair> params) {
		HttpPost request = new HttpPost(url);
		StringBuilder sBuilder = new StringBuilder();

		DefaultHttpClient client = new DefaultHttpClient();
		try {
			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(params);
			request.setEntity(formEntity);

			HttpResponse response = client.execute(request);

			if (response.getStatusLine().getStatusCode() == 200) {
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

				String line = null;
				while ((line = bufferedReader.readLine()) != null) {
					sBuilder.append(line);
				}
				return sBuilder.toString();
			} else {
				return sBuilder.toString();
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {

	}

	/**
	 * Runs on the UI thread after doInBackground; it always sends what 2 and closes the dialog,
	 * whatever config reported.
	 */
	protected void onPostExecute(List<Document> result) {
		this.result = result;
		handler.sendEmptyMessage(2);
		pdialog.cancel();
	}

}
