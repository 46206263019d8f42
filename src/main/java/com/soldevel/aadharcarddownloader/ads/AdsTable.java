/*
 * Writes and reads the ads table of ads.db, one AdBean per row, and can empty it. Each call makes
 * its own DatabaseHelper and closes its connection before returning, so no open database is shared
 * between calls.
 */
package com.soldevel.aadharcarddownloader.ads;

import java.util.ArrayList;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class AdsTable {

	public void Insert(Context ctx, AdBean bean) {
		ContentValues values=new ContentValues();
		values.put("slno", bean.getSlno());
		values.put("appname", bean.getAppname());
		values.put("gurl", bean.getGurl());
		values.put("imageurl", bean.getImageUrl());
		values.put("packagename", bean.getPackagename());
		values.put("adtype", bean.getAdtype());
		values.put("downloadtype", bean.getDownloadType());
		new DatabaseHelper(ctx).insert("ads", values);
	}

	//all ads in the order stored
	public ArrayList<AdBean> GetAllAds(Context ctx) {
		ArrayList<AdBean> ads=new ArrayList<AdBean>();
		SQLiteDatabase db=new DatabaseHelper(ctx).getReadableDatabase();
		// No selection returns every row; ordering by rowid returns them in insertion order.
		Cursor c=db.query("ads", null, null, null, null, null, "rowid");
		while (c.moveToNext()) {
			// Columns are read by position, so the table's column order slno, appname, gurl,
			// imageurl, packagename, adtype, downloadtype must stay in step with the AdBean
			// constructor.
			ads.add(new AdBean(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6)));
		}
		c.close();
		db.close();
		return ads;
	}

	public void deleteAllRecords(Context ctx) {
		new DatabaseHelper(ctx).delete("ads", null, null);
	}
}
