package com.pelnevel.android.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelnevel.android.iptv.IptvApplication;
import com.pelnevel.android.iptv.R;
import com.pelnevel.android.tool.DateUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Shows time as HH:mm, weekday and date, refreshed once a minute.
 */
public class DateView extends FrameLayout {
	private TextView tv_date_time;
	private TextView tv_week;
	private TextView tv_date;
	int second;
	IptvApplication app;
	public DateView(Context context) {
		this(context, null);
	}

	public DateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.date_layout, this);
		tv_date_time = (TextView) view.findViewById(R.id.timetxt);
		tv_week = (TextView) view.findViewById(R.id.weektxt);
		tv_date = (TextView) view.findViewById(R.id.datetxt);
		app=(IptvApplication) context.getApplicationContext();
		init();
		
		// first refresh at the start of the next minute
		second=Calendar.getInstance().get(Calendar.SECOND);		
		// Created at second 42, the first refresh comes after 18000 ms.
		handler.sendMessageDelayed(handler.obtainMessage(), (60-second)*1000);
	}
	
	void init(){
		Date nowdate=new Date();
		DateFormat df=new SimpleDateFormat("HH:mm");
		tv_date_time.setText(df.format(nowdate));
		// For language values other than 0 and 1 the weekday stays unset.
		if(app.language==1){
			tv_week.setText(DateUtils.getWeekOfDateEN(nowdate));
		}
		if(app.language==0){
			tv_week.setText(DateUtils.getWeekOfDateZH(nowdate));
		}
		tv_date.setText(DateUtils.getDateOfMD(nowdate));
	}

	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			init();
			// Each refresh schedules the next, 60 s after the previous one ran, so the cycle
			// continues until the view is detached.
			handler.sendMessageDelayed(handler.obtainMessage(), 60000);
		};
	};

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The view leaves with its screen, so the refresh cycle ends with it.
		handler.removeCallbacksAndMessages(null);
	}


}
