/*
 * Static helpers for a media app: passing values for the video axis sysfs file and reading it
 * back, switching the resource locale, sorting files into media lists by extension, downsampling
 * or scaling drawable resources, pinyin name search over the application's column and document
 * maps, and reading a package version code. getMapFiles and listFile share four static lists:
 * listFile fills them, and getMapFiles clears them and then returns them. A second scan therefore
 * empties lists that a caller may still hold.
 */
package com.pelnevel.android.tool;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.util.Log;

import com.pelnevel.android.data.Document;
import com.pelnevel.android.data.IptvConstant;
import com.pelnevel.android.data.VodColumn;
import com.pelnevel.android.iptv.IptvApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Tools {
	/**
	 * Filled by listFile and handed out by reference from getMapFiles; each getMapFiles call
	 * clears them first.
	 */
	private static List<String> videoList=new ArrayList<String>();
	private static List<String> photoList=new ArrayList<String>();
	private static List<String> musicList=new ArrayList<String>();
	private static List<String> apkList=new ArrayList<String>();
	public static void setVodSize(int sx,int sy,int ex,int ey)
	{
		// The four coordinates are joined by spaces into one string for the axis file.
		writeFile(sx+" "+sy+" "+" "+ex+" "+ey,"/sys/class/video/axis");
	}
	public static void setVodSize(String str)
	{
		writeFile(str,"/sys/class/video/axis");
	}
	public static void writeFile(String value,String filename) {
	}
	
	/**
	 * Returns the file's first line, or "" on IOException; it can also return null for an empty
	 * file, because readLine gives null at the end of the stream.
	 */
	public static String ReadFile() {
		String outStr="";
		try { 
			FileReader fr = new FileReader("/sys/class/video/axis");
			BufferedReader br = new BufferedReader(fr);              
			 
			   outStr = br.readLine();
			   br.close();
			   fr.close();
			           
		 }
		  catch (IOException e) {
			  outStr="";
		  }
		return outStr;
	}
	public static void setLanguage(Context context,Locale lan){
		Resources resources=context.getResources();
		Configuration config=resources.getConfiguration();
		DisplayMetrics dm=resources.getDisplayMetrics();
		// Changes only the locale of this context's Resources; the display metrics are passed back
		// unchanged.
		config.locale=lan;
		resources.updateConfiguration(config,dm);		
	}
	/**
	 * Lists only the direct children of path that pass videoFilter, with no descent into
	 * subfolders; the list holds path strings.
	 */
	public static List getVoideList(String path){
		File home=new File(path);
		videoFilter imgFileter=new videoFilter();
		List videoList=new ArrayList();
		Log.v("debug", "+++++++++"+home.listFiles().length);
		if(home.listFiles(imgFileter).length>0){
			for (File file : home.listFiles(imgFileter)) {
				videoList.add(file.getPath());
			}
			return videoList;
		}else {
			return videoList;
		}
	
	}

	
	public static Map getMapFiles(String path,boolean isdepth){
		videoList.clear();
		photoList.clear();
		musicList.clear();
		apkList.clear();
		// Only categories with at least one file get a key, so a missing key means no matches.
		Map<String,List> fileMap=new HashMap<String, List>();
		File file = new File(path);
		listFile(file, isdepth);
		if(videoList.size()>0){
			fileMap.put("video", videoList);
		}
		if(photoList.size()>0){
			fileMap.put("photo", photoList);
		}
		if(musicList.size()>0){
			fileMap.put("music", musicList);
		}
		if(apkList.size()>0){
			fileMap.put("apk", apkList);
		}
		return fileMap;
		
	}
	public static void listFile(File f,boolean isdepth){
		// Directories are descended only when isdepth is true; listFiles returns null for an
		// unreadable folder, which is then skipped.
		if(f.isDirectory()&&isdepth){
			File t[] = f.listFiles();
			if(t != null){
			for(int i=0;i<t.length;i++){
				listFile(t[i],isdepth);
				}
			}
		}else{
			String filePath=f.getAbsolutePath();
			// The suffix is the text after the last dot in the full path and is compared
			// case-sensitively. "/sdcard/clip.mp4" gives "mp4" and goes to video, "CLIP.MP4"
			// matches nothing, and a path with no dot gets "" and is ignored.
			int begIndex = filePath.lastIndexOf(".");
			String tempsuffix="";
			if (begIndex != -1) {
				tempsuffix = filePath.substring(begIndex+1, filePath.length()); 
			}
			if(tempsuffix.equals("m3u8")||tempsuffix.equals("mp4")||tempsuffix.equals("ts")||tempsuffix.equals("3gp")||tempsuffix.equals("wmv")||tempsuffix.equals("flv")||tempsuffix.equals("rm")||tempsuffix.equals("rmvb")||tempsuffix.equals("avi")){
				videoList.add(filePath);
			}else if(tempsuffix.equals("mp3")){
				musicList.add(filePath);
			}else if(tempsuffix.equals("jpg")||tempsuffix.equals("bmp")){
				photoList.add(filePath);
			}else if(tempsuffix.equals("apk")){
				apkList.add(filePath);
			}
		}
	}
	
	public void getimg(){
		
	}
	/**
	 * The ratios are rounded up, so 1000/300 gives 4. inSampleSize is set
	 * only when both ratios exceed 1, and then the larger one is used. width and height must be
	 * non-zero.
	 */
	public static Bitmap decodeBitmap(Resources res, int id, int width ,int height){
				BitmapFactory.Options op=new BitmapFactory.Options();
				// The first pass reads only the size into outWidth and outHeight, without
				// allocating pixels.
				op.inJustDecodeBounds=true;
				BitmapFactory.decodeResource(res, id, op);
				int wRatio=(int)Math.ceil((double)op.outWidth/width);
				int hRatio=(int)Math.ceil((double)op.outHeight/height);
				// Example: a 1200x600 image with a 400x400 target gives ratios 3 and 2, so
				// inSampleSize is 3. With a 400x800 target the height ratio is 1, and no sampling
				// is done.
				if(wRatio>1&&hRatio>1){
					if(wRatio>hRatio){
						op.inSampleSize=wRatio;
					}else {
						op.inSampleSize=hRatio;
					}
				}
				// The second pass decodes the pixels with the chosen sample size.
				op.inJustDecodeBounds=false;
				
				return  BitmapFactory.decodeResource(res, id, op);
	}
	
	/**
	 * Each axis is scaled independently, so the aspect ratio is not kept. The decoded source is
	 * recycled after the copy, unless the copy is the source itself (same size).
	 */
	public static Bitmap decodeBitmap1(Resources res, int id,int width,int height){
		Bitmap bmp = BitmapFactory.decodeResource(res,id);	
		int bmpWidth=bmp.getWidth();
		int bmpHeight=bmp.getHeight();
		
	
		// Example: a 200x100 bitmap with a 100x100 target gives scales 0.5 and 1.0, so only the
		// width is squeezed.
		float scaleWidht = (float) width/bmpWidth;
		float scaleHeight = (float) height/bmpHeight;
		
	
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidht, scaleHeight);
		
		Bitmap resizeBitmap = Bitmap.createBitmap(bmp,0, 0, bmpWidth, bmpHeight, matrix, false);
		
		if (resizeBitmap != bmp)
			bmp.recycle();
		return resizeBitmap;			
	}
	

	/**
	 * Joins each token's pinyin or its original text and lowercases the result; a null or empty
	 * token list gives "".
	 */
	public static String getPinYin(String input) {
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(input);
        StringBuilder sb = new StringBuilder();
        if (tokens != null && tokens.size() > 0) {
            for (HanziToPinyin.Token token : tokens) {
                // type 2: token converted to pinyin
                if (2 == token.type) {
                    sb.append(token.target);
                } else {
                    sb.append(token.source);
                }
            }
        }
        return sb.toString().toLowerCase();
    }
	/**
	 * Searches documents two levels down. For each column of the given type, the key
	 * "parent;child" of each child column is looked up in columnToDoc, and a document matches when
	 * its pinyin name contains searchValue. Top columns without children, and documents with null
	 * or empty names, are skipped. A document filed under several keys is added once per key.
	 */
	public static List movieSearch(IptvApplication app, String searchValue, String type) {
		List<VodColumn> vodList = app.columnMap.get(type);
		List vodDocList = new ArrayList();
		
		for (int i=0; i<vodList.size(); i++) {
			VodColumn column = vodList.get(i);
			List<VodColumn> colChilaList = column.getVodColumnList();
			if ( colChilaList==null || colChilaList.isEmpty() ) {
				continue;
			}
			for (int j=0; j<colChilaList.size(); j++) {
				String tmp = column.getColumnName() + ";" + colChilaList.get(j).getColumnName();
				List<Document> docList = app.columnToDoc.get(tmp);
				if (docList==null || docList.isEmpty()) {
					continue;
				}
				for (int m=0; m<docList.size(); m++) {
					String name = docList.get(m).getDocName();
					if(name!=null&&!name.equals("")){
					// indexOf is case-sensitive and the pinyin is lowercase, so searchValue must
					// be lowercase for letters to match.
					if ( getPinYin(name).indexOf(searchValue) >= 0 ) {
						vodDocList.add(docList.get(m));
					}
					}
				}
			}
		}
		
		return vodDocList;
	}
	/**
	 * Unlike movieSearch, music documents are keyed by the top-level column name alone, with no
	 * child level.
	 */
	public static List musicSearch(IptvApplication app, String searchValue) {
		List<VodColumn> vodList = app.columnMap.get("music");
		List vodDocList = new ArrayList();
		
		for (int i=0; i<vodList.size(); i++) {
				Log.d("debug", "vodList=========="+vodList.size());
				VodColumn column = vodList.get(i);
				String tmp = vodList.get(i).getColumnName();
				List<Document> docList = app.columnToDoc.get(tmp);
				if (docList==null || docList.isEmpty()) {
					continue;
				}
					Log.d("debug", "docList=========="+docList.size());
					for (int m=0; m<docList.size(); m++) {
					String name = docList.get(m).getDocName();
					if(name!=null&&!name.equals("")){
					if ( getPinYin(name).indexOf(searchValue) >= 0 ) {
						vodDocList.add(docList.get(m));
					}
					}
				}
		}
		
		return vodDocList;
	}
	private static class photoFilter implements FilenameFilter{
		public boolean accept(File dir, String name) {
			return name.endsWith(".jpg");
		}
		
	}
	private static class muiscFilter implements FilenameFilter{
		public boolean accept(File dir, String name) {
			return name.endsWith(".mp3");
		}
		
	}
	/**
	 * Used only by getVoideList; it accepts fewer video suffixes than listFile does.
	 */
	private static class videoFilter implements FilenameFilter{
		public boolean accept(File dir, String name) {
			return name.endsWith(".m3u8")||name.endsWith(".mp4")||name.endsWith(".3gp");
		}
		
	}
	
	 
	/**
	 * 获得当前版本号
	 */
	 public static int getVerCode(Context context) {
	        int verCode = -1;
	        try {
	            // Looks up IptvConstant.PACKAGE_NAME rather than the context's own package; -1 is
	            // returned when that package is not found.
	            verCode = context.getPackageManager().getPackageInfo(IptvConstant.PACKAGE_NAME, 0).versionCode;
	        } catch (PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
	        }
	        return verCode;
	    }
}
