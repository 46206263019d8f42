/*
 * Holds one grid ad: its icon bitmap and five strings, all set once in the constructor; only the
 * icon and the app name have getters, which GridAdapter uses to fill a cell.
 */
package com.soldevel.aadharcarddownloader.ads;

import android.graphics.Bitmap;

public class ExitBean {
	Bitmap appIcon;
	String slno,packagename,appname,url,downloadType;

	public ExitBean(Bitmap appIcon, String slno, String packagename, String appname, String url, String downloadType) {
		this.appIcon=appIcon;
		this.slno=slno;
		this.packagename=packagename;
		this.appname=appname;
		this.url=url;
		this.downloadType=downloadType;
	}

	public Bitmap getAppIcon() { return appIcon; }
	public String getAppname() { return appname; }
}
