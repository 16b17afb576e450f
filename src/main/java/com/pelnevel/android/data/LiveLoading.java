/*
 * Runs as an AsyncTask that shows a cancellable progress dialog as soon as it is built, so it must
 * be constructed on the UI thread. On the worker thread it walks the column tree in app.columnMap
 * chosen by params[0] and has SaxPersonService parse each matching column's document XML.
 * onPostExecute then runs on the UI thread and closes the dialog.
 */
package com.pelnevel.android.data;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;

import com.pelnevel.android.iptv.IptvApplication;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * Fetches document lists only for the column whose name equals type, stores them in
 * app.columnToDoc, and then sends message 3, unless a fetch failed.
 */
public class LiveLoading extends AsyncTask<String, Integer, List<Document>> {

	/**
	 * doInBackground returns this field unchanged, so it is null when onPostExecute copies it
	 * back.
	 */
	public List<Document> result = null;

	private Context context;
	private IptvApplication app;
	private Handler handler;
	private ProgressDialog pdialog;

	private String type;
	/**
	 * Written on the worker thread by any branch whose try block throws, and read in
	 * onPostExecute.
	 */
	private boolean failed = false;

	public LiveLoading(Context context, Handler handler, String type) {

		this.context = context;
		this.type=type;
		app = (IptvApplication) context.getApplicationContext();
		this.handler = handler;

		pdialog = new ProgressDialog(context);
		pdialog.setTitle("Loading Content....");

		pdialog.setButton("cancel", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int i) {
				dialog.cancel();
			}
		});

		pdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				// cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so a
				// cancelled run sends no message and does not reach the dialog cancel there.
				LiveLoading.this.cancel(true);
			}
		});
		pdialog.show();
	}

	@Override
	protected List doInBackground(String... params) {
		if(params[0]=="Live"){
			try {
				// A missing key gives null, and the size() call then throws, which sets failed.
				List<VodColumn> colList = app.columnMap.get(params[0]);
				
    	for (int j = 0; j < colList.size(); j++) {
						VodColumn chilaColumn = colList.get(j);
						// Each scanned column needs a non-null name, or the resulting exception
						// ends the whole branch.
						if(chilaColumn.getColumnName().toString().equals(type)){
						
						if (chilaColumn.getDocUrl() != null) {
							URL docurl = new URL(chilaColumn.getDocUrl());
							InputStream inputc = docurl.openStream();
							List<Document> docList = SaxPersonService
									.readdocXML(inputc);
							if (docList != null && !docList.isEmpty()) {
								// Stored under the bare column name, unlike the Vod branches,
								// which use "group;child".
								app.columnToDoc.put(colList.get(j).getColumnName(), docList);
							}
						}
					}
				}

			} catch (Exception e) {
				// Any failure stops the rest of this branch's scan; onPostExecute then sends nothing.
				e.printStackTrace();
				failed = true;
			}
		}
		
		
		// Two levels: groups under "Vod" and their children; only children named type are fetched.
		if(params[0]=="Vod"){
			try {
				List<VodColumn> colList = app.columnMap.get("Vod");
				for (int i = 0; i < colList.size(); i++) {
					List<VodColumn> chilaVodColumnList = colList.get(i)
							.getVodColumnList();
					for (int j = 0; j < chilaVodColumnList.size(); j++) {
						VodColumn chilaColumn = chilaVodColumnList.get(j);
						if(chilaColumn.getColumnName().toString().equals(type)){
						
						if (chilaColumn.getDocUrl() != null) {
							URL docurl = new URL(chilaColumn.getDocUrl());
							InputStream inputc = docurl.openStream();
							List<Document> docList = SaxPersonService
									.readdocXML(inputc);
							if (docList != null && !docList.isEmpty()) {
								// Key example: group "Movies" with child "Action" gives
								// "Movies;Action"; an existing entry is replaced.
								app.columnToDoc.put(
										colList.get(i).getColumnName() + ";"
												+ chilaVodColumnList.get(j)
														.getColumnName(),
										docList);

							}
						}
					   }
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}

		}
		
		// Same walk as the Vod branch, but parsed with readPlayBackDocXML, which is passed the
		// child column's image and server.
		if(params[0]=="Vod1"){
			try {
				List<VodColumn> colList = app.columnMap.get("Vod");
				for (int i = 0; i < colList.size(); i++) {
					List<VodColumn> chilaVodColumnList = colList.get(i)
							.getVodColumnList();
					for (int j = 0; j < chilaVodColumnList.size(); j++) {
						VodColumn chilaColumn = chilaVodColumnList.get(j);
						if(chilaColumn.getColumnName().toString().equals(type)){
						
						if (chilaColumn.getDocUrl() != null) {
							URL docurl = new URL(chilaColumn.getDocUrl());
							InputStream inputc = docurl.openStream();
							List<Document> docList = SaxPersonService
									.readPlayBackDocXML(inputc,
											chilaColumn.getImg(),
											chilaColumn.getServer());
							
							
							if (docList != null && !docList.isEmpty()) {
								app.columnToDoc.put(
										colList.get(i).getColumnName() + ";"
												+ chilaVodColumnList.get(j)
														.getColumnName(),
										docList);

							}
						}
					   }
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}

		}

		// Always null at this point.
		return result;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {

	}

	@Override
	protected void onPostExecute(List<Document> result) {
		this.result = result;

		// An unmatched params[0] leaves failed false, so message 3 is still sent with nothing
		// loaded.
		if (!failed)
			handler.sendEmptyMessage(3);

		pdialog.cancel();
	}

}
