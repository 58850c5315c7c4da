package com.elrarix.miaohui;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The run command's microphone and camera: a MediaRecorder whose stop() leaves bytes in its output file, and a
 * decoder that finds the recording's length and a frame for each second of it. Given to AppLauncher only.
 */
@Implements(MediaRecorder.class)
public class ShadowRecorder extends ShadowMediaRecorder {
	private long started;

	@Implementation
	@Override
	protected void start() {
		super.start();
		started = SystemClock.uptimeMillis();
	}

	@Implementation
	@Override
	protected void stop() {
		super.stop();
		long millis = SystemClock.uptimeMillis() - started;
		try (FileOutputStream out = new FileOutputStream(new File(getOutputPath()))) {
			out.write(("recorded for " + millis + " ms").getBytes("UTF-8"));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		ShadowMediaMetadataRetriever.addMetadata(getOutputPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "" + millis);
		for (long second = 1; second <= millis / 1000; second++) {
			ShadowMediaMetadataRetriever.addFrame(getOutputPath(), second * 1000000L,
					Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
		}
	}
}
