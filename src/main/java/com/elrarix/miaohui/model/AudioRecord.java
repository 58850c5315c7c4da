package com.elrarix.miaohui.model;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 录音: records the microphone as AMR to /Android/data/miaohui/NAME.amr on external storage
 * (the file RecordActivity plays and uploads).
 */
public class AudioRecord {

	private final File file;
	private MediaRecorder recorder;

	public AudioRecord(String name) {
		file = new File(Environment.getExternalStorageDirectory(),
				"/Android/data/miaohui/" + name + ".amr");
	}

	public void start() throws IOException {
		File dir = file.getParentFile();
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(file.getAbsolutePath());
		recorder.prepare();
		recorder.start();
	}

	/** Stops and releases the recorder; a second call does nothing. */
	public void stop() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// stop() right after start() has no data to write
				e.printStackTrace();
			}
			recorder.release();
			recorder = null;
		}
	}
}
