/*
 * Database helper whose onCreate builds the app's four tables the first time the database file is
 * created. SQLiteOpenHelper calls onCreate, onUpgrade and onOpen as the database is opened, and
 * the constructor passes name, factory and version straight to it.
 */
package com.pelnevel.android.tool;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper{
	private static final String TAG = "SQLiteHelper";

	public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int  version) {
		super(context, name, factory, version);		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {				
		try{
				// The statements run in order inside one try, so an SQLException stops the
				// remaining tables from being created and is only printed.
				db.execSQL("Create TABLE  display( ID INTEGER PRIMARY KEY AUTOINCREMENT, LanguageS VARCHAR(100), DisplayS VARCHAR(100))" );
				db.execSQL("Create TABLE  favorite( ID INTEGER PRIMARY KEY AUTOINCREMENT, Name VARCHAR(100), Film VARCHAR(1024), Picurl VARCHAR(1024), Type INTEGER, Filmtype INTEGER, Vodid INTEGER, Format VARCHAR(10),ServerInfo VARCHAR(20), Servertype INTEGER)" );
				db.execSQL("Create TABLE  macaddress( ID INTEGER PRIMARY KEY AUTOINCREMENT, Mac VARCHAR(100))" );
				// lastplay repeats favorite's columns and adds Httpurl, Columnkey, Position and
				// Links.
				db.execSQL("Create TABLE  lastplay( ID INTEGER PRIMARY KEY AUTOINCREMENT, Name VARCHAR(100), Film VARCHAR(1024), Picurl VARCHAR(1024), Type INTEGER, Filmtype INTEGER, Vodid INTEGER, Format VARCHAR(10),ServerInfo VARCHAR(20), Servertype INTEGER, Httpurl VARCHAR(512), Columnkey VARCHAR(50), Position INTEGER , Links VARCHAR(100))" );
				
		}catch(SQLException e ){
			e.printStackTrace();
		}
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }
	public void onOpen(SQLiteDatabase db){
		super.onOpen(db);
	

	}
}
