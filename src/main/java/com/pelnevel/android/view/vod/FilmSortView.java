/*
 * Fills the filmlayout container with one SortView row per VodColumn in the application's "Vod"
 * column list, each built from the column's name and sub-columns. The first row opens its info
 * text, sends its flim_layout to the handler as a what-6 message, and moves its grid's up focus to
 * film_bg. If there is no "Vod" entry, the container stays empty.
 */
package com.pelnevel.android.view.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.pelnevel.android.data.VodColumn;
import com.pelnevel.android.iptv.IptvApplication;
import com.pelnevel.android.iptv.R;

import java.util.List;

/**
 * @description 视频类列视图
 */
public class FilmSortView extends LinearLayout {

	private View view;
	private Context context;
	private IptvApplication app;
	/**
	 * After construction, sortView holds the last row added and firstView the first.
	 */
	public SortView sortView, firstView;

	public FilmSortView(Context context) {
		// When no handler is given, a new Handler is created, so the what-6 message goes to it and
		// not to an owner.
		this(context, null, new Handler());
	}
	
	public FilmSortView(Context context,Handler handler) {
		this(context, null,handler);
	}

	public FilmSortView(Context context, AttributeSet attrs,Handler handler) {
		super(context, attrs);
		this.context = context;
		app = (IptvApplication) context.getApplicationContext();
		view = LayoutInflater.from(getContext()).inflate(R.layout.filmlist, this);
        LinearLayout mainLinearLayout = (LinearLayout) view.findViewById(R.id.filmlayout);
        List<VodColumn> vodColumnList = app.columnMap.get("Vod");
        if(vodColumnList != null)
        {
			// count rises with i, so only the row at index 0 gets the special first-row setup.
			for (int i = 0,count=0; i < vodColumnList.size(); i++) {
				VodColumn column = vodColumnList.get(i);
				sortView = new SortView(context, column.getColumnName(), column.getVodColumnList(),handler);
				if(count == 0){
					sortView.openInfotxt();
					firstView = sortView;
					Message msg = new Message();
					msg.obj = sortView.flim_layout;
					msg.what = 6;
					handler.sendMessage(msg);
					sortView.appGridView.setNextFocusUpId(R.id.film_bg);
				}
				mainLinearLayout.addView(sortView);
				count++;
			}
        }
	}
}
