/*
 * Holds process-wide state as public fields on the Application object; activities cast their
 * application to this class to read and change values such as the background resource, the
 * language flag and the image caches. The fields are not synchronized, apart from localUpdateTime,
 * which is a concurrent map.
 */
package com.pelnevel.android.iptv;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.pelnevel.android.data.Advertise;
import com.pelnevel.android.data.MFilms;
import com.pelnevel.android.data.MType;
import com.pelnevel.android.data.Messages;
import com.pelnevel.android.data.UserInfo;
import com.pelnevel.android.data.Weather;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IptvApplication extends Application {
	public UserInfo userinfo;
	public static String app_name="Iptv";
	public static String appnames = "Iptv";
	public int background = R.drawable.mainbg;
	public List<MType> typeList;
	public List<Weather> weatherList = new ArrayList<Weather>();
	/**
	 * 1 means English is active and 0 Thai, as HomeMenuActivity toggles it.
	 */
	public int language = 1;
	public int channel_max = 0;
	/**
	 * Soft references let the garbage collector clear cached drawables under memory pressure, so a
	 * present key can still yield a null drawable.
	 */
	public Map<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	public Map<String, Bitmap> imagebitCache = new HashMap<String, Bitmap>();
	public String mac = null;
	public String currentCity = "";
	public Map<String, String> mainConfigMap = new HashMap<String, String>();
	public Map<String, List> columnToDoc = new HashMap<String, List>();
	public Map<String, List> columnMap = new HashMap<String, List>();
	public Map<Integer, Long> serverUpdateTime = new HashMap<Integer, Long>();
	/**
	 * A concurrent map, so threads may read and write it without an outside lock, unlike
	 * serverUpdateTime.
	 */
	public Map<Integer, Long> localUpdateTime = new ConcurrentHashMap<Integer, Long>();
	public List<Advertise> adList = new ArrayList<Advertise>();
	public List<Map<String, String>> currentMusicList = null;
	public List<Map<String, String>> currentPhotoList = null;
	public List<Messages> messageList;
	
	public String path ="media-host.example:8080/ipsn";
	public String wedolive="";
	public Map<String, MFilms> filmsMap = new HashMap<String, MFilms>();
	public String playbackserver="";
	public int loadstate=0;
	public String Coname = "";
	public String tempback = "";
	public int statelv4 = 0;
	/**
	 * Default display size of 1024 by 768, with a density factor of 1.0.
	 */
	public int display_w = 1024;
	public int display_h = 768;
	public float dp=1.0f;
	public int column_gr=8;
	public String  ScreenPlay = "";
	public String IpAddress = "";
	public String special_set = "";
	public int p2pset = 0;
	public String ch ="";
	public String server ="";
	public String mx ="";
	public String searchvod ="";

}
