/*
 * Date helpers that look up the day of the week through one shared static Calendar, format month
 * and day, and shift the current time to a given UTC offset.
 */
package com.pelnevel.android.tool;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 日期工具
 */
public class DateUtils {
	 static Calendar ca =Calendar.getInstance();
	 static SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
	 
	 /**
	  * Returns Calendar.DAY_OF_WEEK, from 1 for Sunday to 7 for Saturday; the two callers below
	  * subtract 1 to index their seven-entry arrays.
	  */
	 public static int getWeekOfDate(Date date) {
		 ca.setTime(date);
		 return ca.get(Calendar.DAY_OF_WEEK);
	  }
	 public static String weeken[]={"SUN","MON","TUE","WED","THU","FRI","SAT"};
	 public static String weekzh[]={"อาทิตย์","จันทร์","อังคาร˛","พุธ","พฤหัส","ศุกร์","เสาร์"};
	 public static String getWeekOfDateEN(Date date) {
		return weeken[getWeekOfDate(date)-1];
	}
	 public static String getWeekOfDateZH(Date date) {
		return weekzh[getWeekOfDate(date)-1];
	}
	 public static String getDateOfMD(Date date){
		 SimpleDateFormat format = new SimpleDateFormat("MM-dd");
		 return format.format(date);
	 }
	 public static Date getTimeByZone(String zone){
		//zone is -00:00 ~ +00:00 
		Calendar calendar=Calendar.getInstance();
		//getRawOffset is Zones milliseconds
		int currentzone=TimeZone.getDefault().getRawOffset();
		String fh="";
		// When there is no '+', the first character (a '-') is kept as a sign and prefixed before
		// parsing, so "-05:30" is parsed as "-"+19800000.
		if(zone.indexOf("+")==-1)
			fh=zone.substring(0, 1);
		String[] sjs= zone.substring(1).split(":");
		int timezone=Integer.parseInt(fh+(Integer.parseInt(sjs[0])*60+Integer.parseInt(sjs[1]))*60*1000);
		//Current time
		Date date=new Date();
		
		// Adds the target offset and subtracts the device's raw offset, so the Date shows the
		// target zone's wall time when it is formatted in the default zone; raw offsets leave out
		// daylight saving.
		long t=date.getTime()+timezone-currentzone;
		
		calendar.setTimeInMillis(t);
		return calendar.getTime();
	}
}
