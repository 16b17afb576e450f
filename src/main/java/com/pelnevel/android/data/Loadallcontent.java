/*
 * Preloads document lists for every child column under the "Vod" groups in app.columnMap. First it
 * appends a "LiveBack" group built from back-column XML whose address comes from
 * NetBossUtils.hashmapt, a fixed hex string and app_name. Each child that has a document URL is
 * fetched and parsed with readdocXML, and non-empty lists go into app.columnToDoc under
 * "group;child". The constructor shows a cancellable dialog, so build the task on the UI thread;
 * onPostExecute sends message 9 and closes it.
 */
package com.pelnevel.android.data;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;

import com.pelnevel.android.iptv.IptvApplication;
import com.pelnevel.android.tool.NetBossUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class Loadallcontent extends AsyncTask<String, Integer, List<Document>> {

	/**
	 * doInBackground returns this field unchanged, so onPostExecute receives and stores null.
	 */
	public List<Document> result = null;

	private Context context;
	private IptvApplication app;
	private Handler handler;
	private ProgressDialog pdialog;

	private String type;

	public Loadallcontent(Context context, Handler handler, String type) {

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
				// A cancelled task skips onPostExecute, so message 9 is not sent and the dialog
				// cancel there is not reached.
				Loadallcontent.this.cancel(true);
			}
		});
		pdialog.show();
	}

	@Override
	protected List doInBackground(String... params) {		
		
			try {
				// The application's own "Vod" list is modified in place, so each run appends
				// another LiveBack group.
				List<VodColumn> colList = app.columnMap.get("Vod");
						
				 String key=IptvApplication.app_name;
				
				String data="FEF042D7A8F0931F97D5D014B91BAA08145E2E3D8B3B4D3CC5C05793B0224EA209D59143B265691E32441AE51FBB5E3A5581F0DC8B088620";
				
				String livebackurl=NetBossUtils.hashmapt(data, key);
				
				// Each fetch that fails is skipped alone, so the ones after it still run.
				try {
					InputStream inputb = new URL(livebackurl).openStream();
					List<BackColumn> colbackList = SaxPersonService
							.readBackColumnXML(inputb, app);

					VodColumn liveBackColumn = new VodColumn();
					liveBackColumn.setColumnName("LiveBack");
					// An empty back-column list still adds an empty LiveBack group; a null one
					// throws, and the group is skipped.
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
				} catch (Exception e) {
					e.printStackTrace();
				}
    	// The walk includes the LiveBack group just added, whose children are parsed here with
    	// readdocXML, not readPlayBackDocXML.
    	for (int i = 0; i < colList.size(); i++) {
			List<VodColumn> chilaVodColumnList = colList.get(i)
					.getVodColumnList();
			for (int j = 0; j < chilaVodColumnList.size(); j++) {
				VodColumn chilaColumn = chilaVodColumnList.get(j);

					if (chilaColumn.getDocUrl() != null) {
						try {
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
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
	

			} catch (Exception e) {
				// Only a missing "Vod" list ends the walk here; message 9 is still sent.
				e.printStackTrace();
			}
		

		return result;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {

	}

	@Override
	protected void onPostExecute(List<Document> result) {
		this.result = result;

		// Sent after every completed run, even when no list was loaded.
		handler.sendEmptyMessage(9);

		pdialog.cancel();
	}

}
