// Stand-in for Google Mobile Ads' banner AdView, an ad service that can't be had here: a plain placeholder view
// (its layout gives it a size and a colour); loadAd loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
