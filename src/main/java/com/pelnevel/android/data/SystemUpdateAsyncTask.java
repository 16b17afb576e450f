/*
 * Checks the server for a newer app build while a blocking progress dialog is shown.
 * doInBackground calls runUpgrade, which reports to the Handler. It sends what=1 with the download
 * address as obj when an update exists and what=2 when there is none. It sends nothing if the
 * request or the parsing throws, and the dialog is closed in every case.
 */
package com.pelnevel.android.data;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.pelnevel.android.iptv.IptvApplication;
import com.pelnevel.android.tool.HttpUtils;
import com.pelnevel.android.tool.Tools;

import java.util.List;

public class SystemUpdateAsyncTask extends AsyncTask<String, Integer, List<Document>> {

	private Context context;
	private ProgressDialog pdialog;
	public List<Document>result = null;
	private Handler handler;
	private IptvApplication app;
	public SystemUpdateAsyncTask(Context context,Handler handler){
		this.context = context;
		app = (IptvApplication) context.getApplicationContext();
		this.handler = handler;
		pdialog = new ProgressDialog(context);
		pdialog.setIndeterminate(true);
		// Back-key and outside taps cannot dismiss the dialog, so the cancel button is the only
		// way to abort the task.
		pdialog.setCancelable(false);
		pdialog.setCanceledOnTouchOutside(false);
		pdialog.setMessage("Checking for updates....");
		pdialog.setButton("cancel", new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}});
		
		pdialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

			@Override
			public void onCancel(DialogInterface dialog) {
				SystemUpdateAsyncTask.this.cancel(true);
			}});
		pdialog.show();
	}
	@Override
	protected List doInBackground(String... name) {
		runUpgrade();
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}
	
	@Override
	protected void onPostExecute(List<Document> result) {
		
		
	}
	public void runUpgrade(){
		// The host comes from the PATH preference, with a built-in default used when that
		// preference is unset.
		String host = context.getSharedPreferences(Seting.SETTING_INFOS, 0).getString(Seting.PATH, "203.0.113.21:8080");
		String url = "http://" + host + "/android/updatestb1?sn="+app.mac+"&mac="+app.mac+"&androidversion=10";
		try {
			String upinfo = HttpUtils.post(url, null);
			boolean up =false;
			if (upinfo != null) {
				if (!upinfo.equals("")) {
					// expected lines: [android], <key>=<version code>, <key>=<download url, which may hold "=">
					String[] infos = upinfo.split("\r\n");
					if (infos.length == 3) {
						int vCode = Tools.getVerCode(context);

						// A non-numeric version throws; the exception is caught below and no
						// message is sent.
						int serverCode = Integer.parseInt(infos[1].split("=")[1]);

						if (infos[0].equals("[android]") && vCode < serverCode) {

							Message msg = new Message();
							msg.what = 1;
							// The limit of 2 keeps any '=' inside the address, so "url=a=b" yields
							// "a=b".
							msg.obj = infos[2].split("=", 2)[1];
							handler.sendMessage(msg);
							up = true;
						}

					}
				}
			}
			if(!up){
				handler.sendEmptyMessage(2);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		pdialog.cancel();
	}

}
