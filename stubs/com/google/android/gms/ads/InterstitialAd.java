// Stand-in for Google Mobile Ads' InterstitialAd, an ad service that can't be had here. There is no ad network:
// loadAd leaves the ad loaded, and show() shows nothing and tells the listener at once that the ad was closed.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener=listener;
	}

	public void loadAd(AdRequest request) {
		loaded=true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded=false;
		if (listener!=null)
			listener.onAdClosed();
	}
}
