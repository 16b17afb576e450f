/*
 * Builds the VOD screen and drives it from one Handler. onCreate starts LoadVodAsyncTask, whose
 * message 11 fills the left side; later messages from the views and from SearchFileAsyncTask
 * replace the right side through showRight or update the counter. The search button starts a new
 * task with the lower-cased text, and message 2 reads that task's result.
 */
package com.pelnevel.android.iptv;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.data.LoadVodAsyncTask;
import com.pelnevel.android.data.SearchFileAsyncTask;
import com.pelnevel.android.view.vod.FilmSortView;
import com.pelnevel.android.view.vod.VodMovieList;
import com.pelnevel.android.view.vod.VodMovieSort;

/**
 * VOD screen: the columns on the left, the items of the chosen column or of a search on the
 * right, and the position counter.
 */
public class VodActivity extends Activity implements View.OnClickListener {
	private LinearLayout vodLeft, vodRight;
	private TextView position;
	private EditText searchText;
	/**
	 * Kept as a field because message 2 reads result from the most recently started search; a new
	 * click replaces it.
	 */
	private SearchFileAsyncTask searchTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vod);
		IptvApplication app = (IptvApplication) getApplicationContext();
		// The background resource is read from the shared application object, so it follows the
		// app-wide choice.
		findViewById(R.id.vodlayout).setBackgroundResource(app.background);
		vodLeft = (LinearLayout) findViewById(R.id.vodleft);
		vodRight = (LinearLayout) findViewById(R.id.vodright);
		position = (TextView) findViewById(R.id.vodposition);
		searchText = (EditText) findViewById(R.id.vodsearchtext);
		Button search = (Button) findViewById(R.id.vodsearch);
		search.setOnClickListener(this);
		LoadVodAsyncTask load = new LoadVodAsyncTask();
		// The task is given this screen and handler before execute, so its messages come back to
		// this handler.
		load.init(this, handler);
		load.execute(3);
	}

	@Override
	public void onClick(View v) {
		searchTask = new SearchFileAsyncTask(this, handler, "Vod");
		// The query is lower-cased with the default locale before the search starts.
		searchTask.execute(searchText.getText().toString().toLowerCase());
	}

	private void showRight(View view) {
		// Only one view is shown on the right at a time; every message builds a fresh view, so
		// nothing on that side is cached.
		vodRight.removeAllViews();
		vodRight.addView(view);
	}

	/**
	 * 11: columns loaded; 1: show the items under the key in obj; 10: show the entries of a column
	 * with children; 4: position arg1 of arg2; 2: search finished.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:
				vodLeft.removeAllViews();
				// FilmSortView gets the same handler, so its messages come back into this switch.
				vodLeft.addView(new FilmSortView(VodActivity.this, handler));
				break;
			case 1:
				// obj must be non-null here; its toString is the key passed to the view.
				showRight(new VodMovieSort(VodActivity.this, msg.obj.toString(), handler));
				break;
			case 10:
				showRight(new VodMovieList(VodActivity.this, msg.obj.toString(), handler));
				break;
			case 4:
				// For example, arg1 3 and arg2 20 show "3/20".
				position.setText(msg.arg1 + "/" + msg.arg2);
				break;
			case 2:
				showRight(new VodMovieSort(VodActivity.this, searchTask.result, handler));
				break;
			default:
				break;
			}
		}
	};
}
