/*
 * Runs a music or movie search off the UI thread and reports completion to the caller's Handler.
 * The constructor shows a progress dialog at once, so the task must be built on a Looper thread.
 * The dialog's cancel button cancels the dialog, whose listener then cancels the task. Results go
 * into the public result field before what=2 is sent, so the receiver reads them from the task.
 */
package com.pelnevel.android.data;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.pelnevel.android.iptv.IptvApplication;
import com.pelnevel.android.tool.Tools;

import java.util.List;

public class SearchFileAsyncTask extends AsyncTask<String, Integer, List<Document>> {

	private Context context;
	private ProgressDialog pdialog;
	public List<Document>result = null;
	private Handler handler;
	private String type;
	private IptvApplication app;
	public SearchFileAsyncTask(Context context,Handler handler,String type){
		this.context = context;
		this.type = type;
		app = (IptvApplication) context.getApplicationContext();
		this.handler = handler;
		pdialog = new ProgressDialog(context);
		pdialog.setTitle("Searching....");
		pdialog.setButton("cancel", new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}});
		
		pdialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

			@Override
			public void onCancel(DialogInterface dialog) {
				SearchFileAsyncTask.this.cancel(true);
			}});
		pdialog.show();
	}
	
	@Override
	protected List doInBackground(String... name) {
		List list;
		// The type "music" selects the music search; any other type is passed to the movie search
		// as its category.
		if(type.equals("music")){
			list = Tools.musicSearch(app,name[0]);
			Log.v("deubg", "@@@@@@@@@----"+list.size());
		}else{
			list = Tools.movieSearch(app,name[0],type);
			Log.v("deubg", "@@@@@@@@@"+list.size());
		}
		
		return list;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}
	
	@Override
	protected void onPostExecute(List<Document> result) {
		this.result = result;
		handler.sendEmptyMessage(2);
		pdialog.cancel();
		
	}

}
