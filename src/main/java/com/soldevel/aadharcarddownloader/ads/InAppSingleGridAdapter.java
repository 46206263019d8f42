package com.soldevel.aadharcarddownloader.ads;

import java.util.ArrayList;

import android.content.Context;

//the main screen's grid of ads: cells as in GridAdapter
public class InAppSingleGridAdapter extends GridAdapter {

	/**
	 * Adds nothing to GridAdapter: cells are built and filled the same way.
	 */
	public InAppSingleGridAdapter(Context context, int layout, ArrayList<ExitBean> ads) {
		super(context, layout, ads);
	}
}
