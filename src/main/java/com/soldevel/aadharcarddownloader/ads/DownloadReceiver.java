/*
 * Enqueues a system download for each broadcast it receives, taking the URL, the notification
 * title and the file name from the url, appname and receiver_path extras.
 */
package com.soldevel.aadharcarddownloader.ads;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

//downloads an ad's APK through the system DownloadManager into the public Downloads folder
public class DownloadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing url extra makes Uri.parse throw.
		DownloadManager.Request request=new DownloadManager.Request(Uri.parse(intent.getStringExtra("url")));
		request.setTitle(intent.getStringExtra("appname"));
		// The file lands at Downloads/<receiver_path>; MainActivityTest expects puzzle.apk for the
		// Puzzle ad.
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, intent.getStringExtra("receiver_path"));
		((DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
	}
}
