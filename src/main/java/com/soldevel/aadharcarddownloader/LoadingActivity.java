/*
 * Shows the activity_loading layout and nothing more; MainActivityTest expects tapping start to
 * open it.
 */
package com.soldevel.aadharcarddownloader;

import android.app.Activity;
import android.os.Bundle;

public class LoadingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
	}
}
