/*
 * Loads content for one of three sections chosen by seq[0] and reports to the caller's Handler
 * while the dialog set up by init is showing. Each section's lookup key is computed by
 * NetBossUtils.hashmapt from a fixed hex string and IptvApplication.app_name. If the application
 * maps already hold a non-empty entry, message 1 with that key is sent at once; otherwise runlive
 * or runvod fetches and parses XML, stores it and sends message 1 or 11. All of this runs on the
 * worker thread, and onPostExecute does nothing.
 */
package com.pelnevel.android.data;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.pelnevel.android.iptv.IptvApplication;
import com.pelnevel.android.iptv.R;
import com.pelnevel.android.tool.NetBossUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class LoadVodAsyncTask extends AsyncTask<Integer, Integer, List<Document>> {

	/**
	 * Cleared by init; this task never writes it again.
	 */
	public List<Document> result;

	private Context context;
	private IptvApplication app;
	private Handler handler;
	private ProgressDialog pdialog;

	private String type;

	/**
	 * Call it before execute(), or app, handler and pdialog are null when doInBackground runs.
	 */
	public void init(Context context, Handler handler) {
		result = null;
		this.context = context;
		app = (IptvApplication) context.getApplicationContext();
		this.handler = handler;

		pdialog = new ProgressDialog(context);
		pdialog.setIndeterminate(false);
		pdialog.setCanceledOnTouchOutside(false);
		pdialog.setTitle(R.string.loading);
		pdialog.setMessage(null);

		pdialog.setButton("cancel", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int i) {
				dialog.cancel();
			}
		});

		pdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				// cancel(true) marks the task cancelled and interrupts the worker; nothing in
				// doInBackground checks isCancelled.
				LoadVodAsyncTask.this.cancel(true);
			}
		});
		pdialog.show();
	}

	@Override
	protected List doInBackground(Integer... seq) {
		
		// The same key is used with three fixed hex strings; the three results serve as the map
		// keys below.
		String key = IptvApplication.app_name;	
		
		String data = "6D2480BD484544D7";
		String live_s = NetBossUtils.hashmapt(data, key);
	    
		 data = "DA892BA581F27E6F";
		String adult_s = NetBossUtils.hashmapt(data, key);
		
		 data = "04F89BFFABFA5197";
		String vod_s = NetBossUtils.hashmapt(data, key);	

		// Any other seq[0] does nothing and returns null, leaving the dialog open.
		if (seq[0] == 1) {

			List<Document> liveDoc=app.columnToDoc.get(live_s);
			
			if(liveDoc!=null&&!liveDoc.isEmpty()){
				Message message = new Message();
				message.what = 1;
				message.obj = live_s;

				handler.sendMessage(message);
				
				// Dialog.cancel also fires the cancel listener, so the task is marked cancelled
				// and onPostExecute is skipped; it is empty anyway.
				pdialog.cancel();
			}else{

			runlive(live_s);
			}
		}

		else if (seq[0] == 2) {
			List<Document> adultDoc=app.columnToDoc.get(adult_s);
			
			if(adultDoc!=null&&!adultDoc.isEmpty()){
				Message message = new Message();
				message.what = 1;
				message.obj = adult_s;

				handler.sendMessage(message);
				
				pdialog.cancel();
			}else{
			
			runlive(adult_s);
			}
		}

		else if (seq[0] == 3) {
			
			// Tests columnMap rather than columnToDoc, because runvod fills the column tree.
			List<VodColumn> vodColumns= app.columnMap.get(vod_s); 
			if(vodColumns!=null&&!vodColumns.isEmpty()){
				Message message = new Message();
				message.what = 1;
				message.obj = vod_s;
				
				handler.sendMessage(message);
							
				pdialog.cancel();
			}else{			
			
		     runvod();
			}
		}

		return null;

	}

	@Override
	protected void onProgressUpdate(Integer... values) {

	}

	@Override
	protected void onPostExecute(List<Document> result) {

	}

	/**
	 * Fetches the live list only when app.wedolive equals "1"; otherwise webliUrl stays empty,
	 * nothing is fetched or sent, and the dialog still closes.
	 */
	public void runlive(String live) {
		String key = IptvApplication.app_name;
		String data = "7FAEC5D0F3B6148E";
		NetBossUtils.hashmapt(data, key);

		try {
			String webliUrl = "";
			// Needs a non-null wedolive; a null value throws, and the catch below only logs it.
			if (app.wedolive.equals("1")) {
				 webliUrl ="http://media.example:8080/iptv/data/jp_ct.xml";
			}

			if (webliUrl != null && !webliUrl.equals("")) {
				URL ur = new URL(webliUrl);
				InputStream input = ur.openStream();
				List<Document> docList = SaxPersonService.readdocXML(input);
				if (docList != null && !docList.isEmpty()) {
					// The list is stored under the literal "Live" whatever key was passed in,
					// and the message carries that name, which the live screens read.
					app.columnToDoc.put("Live", docList);

					Message message = new Message();
					message.what = 1;
					message.obj = "Live";

					handler.sendMessage(message);
				}

			}

		} catch (Exception e) {
			// Failures are only printed, so the handler gets no message on error.
			e.printStackTrace();
		}

		pdialog.cancel();
	}

	/**
	 * Builds the "Vod" column tree as one "LiveBack" group whose children copy each BackColumn's
	 * fields with domain "liveback". It stores that tree under "Vod" in columnMap, preloads one
	 * document list and then sends message 11 with obj "Vod".
	 */
	public void runvod() {
		try {
			List<VodColumn> colList = new ArrayList<VodColumn>();
			String app_name = IptvApplication.app_name;
			String livebackurl = "http://media.example:8080/iptv/data/liverecord.xml";
			
			InputStream inputb = new URL(livebackurl).openStream();
			List<BackColumn> colbackList = SaxPersonService
					.readBackColumnXML(inputb, app);

			VodColumn liveBackColumn = new VodColumn();
			liveBackColumn.setColumnName("LiveBack");
			for (int i = 0; i < colbackList.size(); i++) {
				VodColumn backColumn = new VodColumn();
				backColumn.setColumnid(colbackList.get(i).getColumnid());
				backColumn.setColumnName(colbackList.get(i).getColumnName());
				backColumn.setDocUrl(colbackList.get(i).getDocUrl());
				backColumn.setImg(colbackList.get(i).getImg());
				backColumn.setServer(colbackList.get(i).getServer());			
				backColumn.setDomain("liveback");
				liveBackColumn.getVodColumnList().add(backColumn);
			}
			colList.add(liveBackColumn);
			
			// colList holds the single LiveBack group here, so this test always passes.
			if (colList != null && !colList.isEmpty()) {
				app.columnMap.put("Vod", colList);
								
					// only the first child column of the first group is preloaded
					for (int i = 0; i < colList.size(); i++) {
						List<VodColumn> chilaVodColumnList = colList.get(i)
								.getVodColumnList();
						for (int j = 0; j < chilaVodColumnList.size(); j++) {
							
							VodColumn chilaColumn = chilaVodColumnList.get(j);
							if (chilaColumn.getDocUrl() != null && j < 1 && i< 1) {
								
								URL docurl = new URL(chilaColumn.getDocUrl());
								InputStream inputc = docurl.openStream();
								List<Document> docList = SaxPersonService
										.readPlayBackDocXML(inputc,
												chilaColumn.getImg(),
												chilaColumn.getServer());
								if (docList != null && !docList.isEmpty()) {
									// Index 0 equals i and j here, so the key is "LiveBack;" plus
									// the first child's name, for example "LiveBack;Sports".
									app.columnToDoc.put(
											colList.get(0).getColumnName() + ";"
													+ chilaVodColumnList.get(0)
															.getColumnName(),
											docList);
								}
							}
						}
					}
							
			}

			// Sent even when the first child had no URL or its list was empty, but not when any
			// earlier step throws.
			Message message = new Message();
			message.what = 11;
			message.obj = "Vod";

			handler.sendMessage(message);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached on success and on failure, so the dialog always closes.
		pdialog.cancel();
	}
}
