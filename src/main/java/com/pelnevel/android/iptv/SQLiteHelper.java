/*
 * Creates the app's local SQLite schema of four tables, display, favorite, macaddress and
 * lastplay, in onCreate, which runs only when the database file is first created.
 */
package com.pelnevel.android.iptv;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库管理类继承自android提供的帮助数据库创建以及版本管理的SQLiteOpenHelper类，
 * 并重写其onCreate,onUpgrade和onOpen方法
 */
public class SQLiteHelper extends SQLiteOpenHelper {

	private static final String TAG = "SQLiteHelper";

	public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	// 此方法在数据库首次创建时执行（如果之前数据库已创建，则不会执行此方法），所以数据表的创建，即SQL语句的执行应放置在此方法中
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// display stores pairs of language and display strings under an auto-increment ID.
			db.execSQL("Create TABLE  display( ID INTEGER PRIMARY KEY AUTOINCREMENT, LanguageS VARCHAR(100), DisplayS VARCHAR(100))");
			// favorite stores a title's name, film and picture strings, type codes, vod id, format
			// and server details.
			db.execSQL("Create TABLE  favorite( ID INTEGER PRIMARY KEY AUTOINCREMENT, Name VARCHAR(100), Film VARCHAR(1024), Picurl VARCHAR(1024), Type INTEGER, Filmtype INTEGER, Vodid INTEGER, Format VARCHAR(10),ServerInfo VARCHAR(20), Servertype INTEGER)");
			db.execSQL("Create TABLE  macaddress( ID INTEGER PRIMARY KEY AUTOINCREMENT, Mac VARCHAR(100))");
			// lastplay has the same columns as favorite plus Httpurl, Columnkey, Position and
			// Links for resuming playback.
			db.execSQL("Create TABLE  lastplay( ID INTEGER PRIMARY KEY AUTOINCREMENT, Name VARCHAR(100), Film VARCHAR(1024), Picurl VARCHAR(1024), Type INTEGER, Filmtype INTEGER, Vodid INTEGER, Format VARCHAR(10),ServerInfo VARCHAR(20), Servertype INTEGER, Httpurl VARCHAR(512), Columnkey VARCHAR(50), Position INTEGER , Links VARCHAR(100))");
		} catch (SQLException e) {
			// A failing statement stops the statements after it, so later tables are not created,
			// but the exception is only printed and the database still opens.
			e.printStackTrace();
		}
	}

	/**
	 * 此函数执行于onCreate和onUpgrade之后，此次数据库操作（打开or创建、升级）完成之后需要执行的操作在此处添加
	 */
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	// 此方法在当前版本号与之前创建数据库文件的版本号不一致时执行
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
