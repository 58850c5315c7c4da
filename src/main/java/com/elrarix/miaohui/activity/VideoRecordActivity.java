/*
 * Ties the camera to the preview surface: it is opened and previewed in surfaceCreated and
 * released in surfaceDestroyed. The record button switches between startRecord and stopRecord,
 * while timeRunnable counts seconds and calls stopRecord at MAX_TIME. Stopping goes through
 * finishRecorder and releaseRecorder, which hand the camera back, and a long enough video is
 * passed on to ImageChoose. The recording flag, recordTime, mediaRecorder and camera are shared by
 * these steps, and recording is possible only while camera is non-null.
 */
package com.elrarix.miaohui.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.bu.UIHelper;

import java.io.File;
import java.io.IOException;

/**
 * 录制认证视频. Shows the camera preview, records a short MP4 with MediaRecorder, then hands the
 * file to ImageChoose (extra "path") to pick a cover and upload both. When ImageChoose reports the
 * upload with result code 5, this screen passes 5 on to its caller (VideoAutheActivity, which then
 * reloads the auth status) and closes.
 */
public class VideoRecordActivity extends Activity implements SurfaceHolder.Callback {

	private static final int MIN_TIME = 2; // 最短录制时间，单位秒
	private static final int MAX_TIME = 15; // 最长录制时间，单位秒
	private static final int REQUEST_CHOOSE_COVER = 1;
	private static final int RESULT_UPLOADED = 5; // ImageChoose上传成功的结果码

	private ImageView record_back;
	private SurfaceView surfaceView;
	private Button btn_video_record;
	private TextView tv_video_time;

	private SurfaceHolder surfaceHolder;
	private Camera camera;
	private MediaRecorder mediaRecorder;
	private boolean recording = false;
	private int recordTime = 0; // 已录制的秒数

	private Handler handler = new Handler();
	/**
	 * The first tick is posted one second after start, so recordTime counts whole seconds elapsed.
	 * Reaching MAX_TIME stops the recording and ends the ticking.
	 */
	private Runnable timeRunnable = new Runnable() {
		@Override
		public void run() {
			recordTime++;
			tv_video_time.setText(recordTime + "s");
			if (recordTime >= MAX_TIME) {
				stopRecord();
			} else {
				handler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_record);
		record_back = (ImageView) findViewById(R.id.record_back);
		surfaceView = (SurfaceView) findViewById(R.id.video_surface);
		btn_video_record = (Button) findViewById(R.id.btn_video_record);
		tv_video_time = (TextView) findViewById(R.id.tv_video_time);

		surfaceHolder = surfaceView.getHolder();
		// The camera's lifetime follows the surface callbacks below.
		surfaceHolder.addCallback(this);

		record_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_video_record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (recording) {
					stopRecord();
				} else {
					startRecord();
				}
			}
		});
	}

	private static File videoFile() {
		// A fixed path, so each recording replaces the last one.
		return new File(Environment.getExternalStorageDirectory(),
				"/Android/data/miaohui/" + "video" + ".mp4");
	}

	private void startRecord() {
		// camera is null before the surface exists or when opening it failed.
		if (camera == null) {
			UIHelper.Toast(this, "无法打开摄像头");
			return;
		}
		File file = videoFile();
		file.getParentFile().mkdirs();
		if (file.exists()) {
			file.delete();
		}
		// MediaRecorder can only use the camera once it is unlocked; releaseRecorder locks it
		// again for the preview.
		camera.unlock();
		mediaRecorder = new MediaRecorder();
		mediaRecorder.setCamera(camera);
		// MediaRecorder needs the sources set before the output format, and the encoders and
		// output file after it.
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		mediaRecorder.setOutputFile(file.getAbsolutePath());
		mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
		try {
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (IOException e) {
			e.printStackTrace();
			// On failure the camera is locked again and recording stays false, so the button still
			// starts a new attempt.
			releaseRecorder();
			UIHelper.Toast(this, "录制失败");
			return;
		} catch (RuntimeException e) {
			e.printStackTrace();
			releaseRecorder();
			UIHelper.Toast(this, "录制失败");
			return;
		}
		// The state changes only after start() succeeded.
		recording = true;
		recordTime = 0;
		tv_video_time.setText("0s");
		btn_video_record.setText("停止");
		handler.postDelayed(timeRunnable, 1000);
	}

	/** Ends the recording; a long enough video goes on to the cover choice. */
	private void stopRecord() {
		if (!finishRecorder()) {
			return;
		}
		// A stop at the first tick gives recordTime 1 < 2, so the file is dropped; a recording
		// must run about two seconds to pass.
		if (recordTime < MIN_TIME) {
			videoFile().delete();
			UIHelper.Toast(this, "录制时间太短");
			return;
		}
		Intent intent = new Intent(this, ImageChoose.class);
		intent.putExtra("path", videoFile().getAbsolutePath());
		// The upload outcome comes back in onActivityResult.
		startActivityForResult(intent, REQUEST_CHOOSE_COVER);
	}

	/** Stops the recorder; false when nothing usable was written. */
	private boolean finishRecorder() {
		// Removing the tick first keeps a pending tick from calling stopRecord a second time.
		handler.removeCallbacks(timeRunnable);
		if (!recording) {
			return false;
		}
		recording = false;
		btn_video_record.setText("录制");
		boolean written = true;
		try {
			mediaRecorder.stop();
		} catch (RuntimeException e) {
			// stop() right after start() has no data to write
			e.printStackTrace();
			written = false;
		}
		// Runs whether or not stop() succeeded, so the recorder is always freed and the camera
		// locked again.
		releaseRecorder();
		if (!written) {
			videoFile().delete();
			UIHelper.Toast(this, "录制时间太短");
		}
		return written;
	}

	private void releaseRecorder() {
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
		if (camera != null) {
			camera.lock();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as backing out of ImageChoose, leaves this screen open to record
		// again.
		if (requestCode == REQUEST_CHOOSE_COVER && resultCode == RESULT_UPLOADED) {
			setResult(RESULT_UPLOADED);
			finish();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			// If setting the preview fails, the camera is released and left null, so startRecord
			// then reports that the camera cannot be opened.
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
			releaseCamera();
		} catch (RuntimeException e) {
			// 摄像头被占用或没有权限
			e.printStackTrace();
			releaseCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Leaving the screen mid-recording drops the unfinished video.
		if (recording) {
			// If stop() failed, finishRecorder has already deleted the file; the extra delete just
			// finds nothing.
			finishRecorder();
			videoFile().delete();
		}
		// Frees the camera each time the surface goes away; a new surface opens it again in
		// surfaceCreated.
		releaseCamera();
	}

	private void releaseCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
