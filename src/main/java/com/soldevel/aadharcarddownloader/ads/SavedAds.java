/*
 * Stores the ads chosen for display in the savedads table with their icons, so a later launch can
 * show them without downloading the icons again. Icons go in as PNG bytes and come back decoded
 * into Bitmaps, in insertion order. Rows are removed all at once or by their type column.
 */
package com.soldevel.aadharcarddownloader.ads;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

//the ads picked to show, with their downloaded icons
public class SavedAds {

	public void Insert(Context ctx, SavedAdsBean bean) {
		ByteArrayOutputStream icon=new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 has no effect; a null icon throws here, so every
		// bean must carry a bitmap.
		bean.getAppIcon().compress(Bitmap.CompressFormat.PNG, 100, icon);
		ContentValues values=new ContentValues();
		values.put("appname", bean.getAppname());
		values.put("googleplayurl", bean.getGoogleplayurl());
		values.put("slno", bean.getSlno());
		values.put("packagename", bean.getPackagename());
		values.put("type", bean.getType());
		values.put("appicon", icon.toByteArray());
		values.put("downloadtype", bean.getDownloadType());
		new DatabaseHelper(ctx).insert("savedads", values);
	}

	public ArrayList<SavedAdsBean> GetAllAds(Context ctx) {
		ArrayList<SavedAdsBean> ads=new ArrayList<SavedAdsBean>();
		SQLiteDatabase db=new DatabaseHelper(ctx).getReadableDatabase();
		Cursor c=db.query("savedads", null, null, null, null, null, "rowid");
		while (c.moveToNext()) {
			byte[] icon=c.getBlob(5);
			ads.add(new SavedAdsBean(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
					BitmapFactory.decodeByteArray(icon, 0, icon.length), c.getString(6)));
		}
		c.close();
		db.close();
		return ads;
	}

	public void deleteAllRecords(Context ctx) {
		new DatabaseHelper(ctx).delete("savedads", null, null);
	}

	/**
	 * DeleteStartAdTable and DeleteExitAdTable run the same delete; which rows go depends only on
	 * the type passed.
	 */
	public void DeleteStartAdTable(Context ctx, String type) {
		new DatabaseHelper(ctx).delete("savedads", "type=?", new String[]{type});
	}

	public void DeleteExitAdTable(Context ctx, String type) {
		new DatabaseHelper(ctx).delete("savedads", "type=?", new String[]{type});
	}
}
