/*
 * Owns the ads.db SQLite file at schema version 1 and creates its three tables on first open:
 * config, ads and savedads. insert and delete open a writable connection for each call and close
 * it afterwards.
 */
package com.soldevel.aadharcarddownloader.ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//holds the tables of SaveConfigId, AdsTable and SavedAds
public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		super(context, "ads.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE config (config_id TEXT)");
		db.execSQL("CREATE TABLE ads (slno TEXT, appname TEXT, gurl TEXT, imageurl TEXT, packagename TEXT, adtype TEXT, downloadtype TEXT)");
		// The icon is a BLOB at column 5, the index SavedAds.GetAllAds reads with getBlob.
		db.execSQL("CREATE TABLE savedads (appname TEXT, googleplayurl TEXT, slno TEXT, packagename TEXT, type TEXT, appicon BLOB, downloadtype TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	void insert(String table, ContentValues values) {
		SQLiteDatabase db=getWritableDatabase();
		db.insert(table, null, values);
		db.close();
	}

	void delete(String table, String where, String[] args) {
		SQLiteDatabase db=getWritableDatabase();
		db.delete(table, where, args);
		db.close();
	}
}
