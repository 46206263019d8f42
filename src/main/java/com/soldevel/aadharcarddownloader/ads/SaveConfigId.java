/*
 * Keeps config id strings in the single-column config table: it can count the rows, read the
 * first, delete them all or add one.
 */
package com.soldevel.aadharcarddownloader.ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class SaveConfigId {

	public int Count(Context ctx) {
		SQLiteDatabase db=new DatabaseHelper(ctx).getReadableDatabase();
		int count=(int)DatabaseUtils.queryNumEntries(db, "config");
		db.close();
		return count;
	}

	public String RetrieveConfig(Context ctx) {
		SQLiteDatabase db=new DatabaseHelper(ctx).getReadableDatabase();
		Cursor cursor=db.query("config", new String[]{"config_id"}, null, null, null, null, "rowid");
		// An empty table gives null. insertConfig keeps older rows, so the oldest row by rowid is
		// returned until deleteConfig runs.
		String configId=cursor.moveToFirst()?cursor.getString(0):null;
		cursor.close();
		db.close();
		return configId;
	}

	public void deleteConfig(Context ctx) {
		new DatabaseHelper(ctx).delete("config", null, null);
	}

	public void insertConfig(String configId, Context ctx) {
		ContentValues values=new ContentValues();
		values.put("config_id", configId);
		new DatabaseHelper(ctx).insert("config", values);
	}
}
