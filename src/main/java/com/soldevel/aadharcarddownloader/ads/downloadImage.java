package com.soldevel.aadharcarddownloader.ads;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class downloadImage {

	//the image at that url, or null when it can't be had
	public Bitmap downloadingImage(String url) {
		try {
			InputStream in=new URL(url).openStream();
			// Data that is no image gives null without an exception.
			Bitmap bitmap=BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
