/*
 * Turns ExitBean items into grid cells inflated from the layout passed in, which must contain
 * views with the ids icon and appname.
 */
package com.soldevel.aadharcarddownloader.ads;

import java.util.ArrayList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldevel.aadharcarddownloader.R;

//one cell an ad: its icon and app name, in the layout given
public class GridAdapter extends ArrayAdapter<ExitBean> {
	int layout;

	public GridAdapter(Context context, int layout, ArrayList<ExitBean> ads) {
		super(context, layout, ads);
		this.layout=layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused and a new one is inflated only when there is none;
		// attachToRoot false applies the parent's layout params without adding the view to it.
		if (convertView==null)
			convertView=LayoutInflater.from(getContext()).inflate(layout, parent, false);
		ExitBean ad=getItem(position);
		((ImageView)convertView.findViewById(R.id.icon)).setImageBitmap(ad.getAppIcon());
		((TextView)convertView.findViewById(R.id.appname)).setText(ad.getAppname());
		return convertView;
	}
}
