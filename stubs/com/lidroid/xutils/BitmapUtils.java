// Stand-in for xUtils' BitmapUtils: loads an image URL over HttpURLConnection and shows it in an ImageView.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {

	public BitmapUtils(Context context) {
	}

	/** Fetches the image on a background thread and sets it on the main thread; a failed load leaves the view as it was. */
	public void display(final ImageView imageView, final String url) {
		final Handler main = new Handler(Looper.getMainLooper());
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					if (conn.getResponseCode() / 100 != 2) {
						conn.disconnect();
						return;
					}
					InputStream in = conn.getInputStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
					conn.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
				if (bitmap == null) {
					return;
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						imageView.setImageBitmap(bitmap);
					}
				});
			}
		}, "BitmapUtils " + url);
		worker.setDaemon(true);
		worker.start();
	}
}
