package com.elrarix.miaohui;

import com.elrarix.miaohui.bu.ImageDownloader;
import com.elrarix.miaohui.model.App;

/**
 * The application as Robolectric starts it before each test: App, with a new image-download thread. A device runs
 * App.onCreate once a process; Robolectric runs it before every test and keeps App's statics, so the thread that the
 * last test started is replaced before onCreate starts it.
 */
public class TestApp extends App {

	@Override
	public void onCreate() {
		imageDownloader = new ImageDownloader();
		super.onCreate();
	}
}
