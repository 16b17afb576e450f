/*
 * Holds one day's weather as read from the weather feed, and maps the feed's icon paths to the
 * app's drawables. The static weatherPic table is filled once when the class loads and is shared
 * by all instances. A caller looks up an icon string there to get a drawable resource id.
 * Temperatures, humidity and wind stay as the strings the feed supplied.
 */
package com.pelnevel.android.data;

import com.pelnevel.android.iptv.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Weather {
	private Date date;//当天日期
	private String condition;//天气情况

	private String current_temp_c;//当前温度
	private String low_temp_c;//低温
	private String high_temp_c;//高温

	private String week;//周
	private String icon;//图标
	
	/**
	 * A raw map from icon path string to boxed drawable resource id; a lookup of a path not listed
	 * returns null.
	 */
	public  static Map weatherPic = new HashMap();
	static{   
		weatherPic.put("/ig/images/weather/sunny.gif", R.drawable.weather_sunny);
		weatherPic.put("/ig/images/weather/mostly_sunny.gif",R.drawable.weather_mostly_sunny);
		// Several icon paths share one drawable: partly cloudy and mostly cloudy both map to
		// weather_partly.
		weatherPic.put("/ig/images/weather/partly_cloudy.gif",R.drawable.weather_partly);
		weatherPic.put("/ig/images/weather/mostly_cloudy.gif",R.drawable.weather_partly);
		weatherPic.put("/ig/images/weather/rain.gif",R.drawable.weather_rain);
		weatherPic.put("/ig/images/weather/chance_of_rain.gif",R.drawable.weather_chance_of_rain);
		weatherPic.put("/ig/images/weather/cloudy.gif",R.drawable.weather_cloudy);
		weatherPic.put("/ig/images/weather/snow.gif",R.drawable.weather_snow);
		weatherPic.put("/ig/images/weather/sleet.gif",R.drawable.weather_sleet);
		weatherPic.put("/ig/images/weather/chance_of_snow.gif",R.drawable.weather_snow);
		weatherPic.put("/ig/images/weather/flurries.gif",R.drawable.weather_flurries);
		weatherPic.put("/ig/images/weather/storm.gif",R.drawable.weather_storm);
		// Chance of storm reuses the chance-of-rain drawable rather than the storm one.
		weatherPic.put("/ig/images/weather/chance_of_storm.gif",R.drawable.weather_chance_of_rain);
		weatherPic.put("/ig/images/weather/thunderstorm.gif",R.drawable.weather_thunderstorm);
		weatherPic.put("/ig/images/weather/chance_of_tstorm.gif",R.drawable.weather_chance_of_tstorm);
		weatherPic.put("/ig/images/weather/icy.gif",R.drawable.weather_icy);
		weatherPic.put("/ig/images/weather/mist.gif",R.drawable.weather_mist);
		weatherPic.put("/ig/images/weather/fog.gif",R.drawable.weather_fog);
		// Fog, haze, smoke and dust all show the fog drawable.
		weatherPic.put("/ig/images/weather/haze.gif",R.drawable.weather_fog);
		weatherPic.put("/ig/images/weather/smoke.gif",R.drawable.weather_fog);
		weatherPic.put("/ig/images/weather/dust.gif",R.drawable.weather_fog);//沙尘
		// Overcast uses the cloudy drawable and heavy rain uses the rain drawable, because neither
		// has its own.
		weatherPic.put("/ig/images/weather/cn_overcast.gif",R.drawable.weather_cloudy);//阴
		weatherPic.put("/ig/images/weather/cn_heavyrain.gif",R.drawable.weather_rain);//大雨
		}   

	/**
	 * Humidity and wind are kept as display strings and are never parsed into numbers.
	 */
	private String humidity;
	private String wind;

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getCurrent_temp_c() {
		return current_temp_c;
	}

	public void setCurrent_temp_c(String currentTempC) {
		current_temp_c = currentTempC;
	}

	public String getLow_temp_c() {
		return low_temp_c;
	}

	public void setLow_temp_c(String lowTempC) {
		low_temp_c = lowTempC;
	}

	public String getHigh_temp_c() {
		return high_temp_c;
	}

	public void setHigh_temp_c(String highTempC) {
		high_temp_c = highTempC;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getWind() {
		return wind;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

	public String getHumidity() {
		return humidity;
	}

	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}
}
