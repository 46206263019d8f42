/*
 * Holds one ad as seven strings set once in the constructor and read back through getters;
 * AdsTable writes them as one row of the ads table and rebuilds them from it.
 */
package com.soldevel.aadharcarddownloader.ads;

public class AdBean {
	String slno,appname,gurl,imageUrl,packagename,adtype,downloadType;

	/**
	 * Parameter order matches the ads table's column order, which AdsTable.GetAllAds relies on
	 * when it reads columns 0 to 6 by position.
	 */
	public AdBean(String slno, String appname, String gurl, String imageUrl, String packagename, String adtype, String downloadType) {
		this.slno=slno;
		this.appname=appname;
		this.gurl=gurl;
		this.imageUrl=imageUrl;
		this.packagename=packagename;
		this.adtype=adtype;
		this.downloadType=downloadType;
	}

	public String getSlno() { return slno; }
	public String getAppname() { return appname; }
	public String getGurl() { return gurl; }
	public String getImageUrl() { return imageUrl; }
	public String getPackagename() { return packagename; }
	public String getAdtype() { return adtype; }
	public String getDownloadType() { return downloadType; }
}
