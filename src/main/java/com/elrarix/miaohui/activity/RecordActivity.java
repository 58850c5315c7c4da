/*
 * Records a voice clip to one fixed AMR file on external storage, plays it back and uploads it.
 * Tapping iv_record toggles recording. Starting deletes the old file, starts a new AudioRecord and
 * launches a worker thread. Every 200 ms that thread advances recodeTime and posts to a
 * main-thread Handler, which updates the label or stops recording at Max_TIME. Recording state,
 * elapsed time and play state are static, so their values carry over between instances of this
 * activity. save uploads the file with the user id; onDestroy stops an active recording and
 * releases the player.
 */
package com.elrarix.miaohui.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.bu.UIHelper;
import com.elrarix.miaohui.model.App;
import com.elrarix.miaohui.model.AudioRecord;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class RecordActivity extends Activity {

	private ImageView iv_scale;// 外层放大缩小的背景
	private ImageView iv_back;
	private ImageView iv_record; // 中间的录音开始和停止

	/**
	 * Recorder for the current take; a new one replaces it each time recording starts.
	 */
	private AudioRecord mr;

	private MediaPlayer mediaPlayer;
	/**
	 * True from a successful playback start until playback stops or completes; it decides whether
	 * the play button starts or stops playback.
	 */
	private static boolean playState;
	private String url;

	private Button iv_restart, iv_play;

	private static int RECORD_NO = 0; // 不在录音
	private static int RECORD_ING = 1; // 正在录音
	private static int RECORD_END = 2; // 录音结束
	/**
	 * Moves from RECORD_NO to RECORD_ING to RECORD_END. Only RECORD_ING keeps the worker loop in
	 * run() going, so leaving it ends the timer thread.
	 */
	private static int RECORD_STATE = 0; // 录音的状态

	private static int MIN_TIME = 2; // 最短录制时间，单位秒

	/**
	 * The check in run() skips the limit when this is 0.
	 */
	private static int Max_TIME = 60; // 最长录制时间，单位秒，0为无时间限制

	/**
	 * Written by the worker thread every tick and read on the main thread by the Handler.
	 */
	private static float recodeTime = 0.0f; // 录音的时间

	/**
	 * Kept so the restart button can join the previous timer thread before starting another.
	 */
	private Thread recordThread;

	private Animation SetDemo;

	private TextView textview1, textview2, textview3, textview04, tv_right;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record);
		App.getInstance().addActivity(this);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		// The state is reset before stopping the recorder so the worker loop sees a non-recording
		// state and exits.
		if (RECORD_STATE == RECORD_ING && mr != null) {
			RECORD_STATE = RECORD_NO;
			mr.stop();
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
			playState = false;
		}
		super.onDestroy();
	}

	public void initView() {
		iv_back = (ImageView) findViewById(R.id.record_back);
		tv_right = (TextView) findViewById(R.id.tv_right);
		iv_record = (ImageView) findViewById(R.id.iv_record);
		iv_restart = (Button) findViewById(R.id.record_restart);
		iv_play = (Button) findViewById(R.id.record_play);
		iv_scale = (ImageView) findViewById(R.id.iv_scale);
		SetDemo = AnimationUtils.loadAnimation(RecordActivity.this,
				R.anim.set_demo);
		textview1 = (TextView) findViewById(R.id.textview1);
		textview2 = (TextView) findViewById(R.id.textview2);
		textview3 = (TextView) findViewById(R.id.textview3);
		textview04 = (TextView) findViewById(R.id.textView04);
		
	}

	public void initData() {
		iv_record.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				textview1.setVisibility(View.INVISIBLE);
				textview2.setVisibility(View.INVISIBLE);
				// Both RECORD_NO and RECORD_END start a new take, so tapping after a finished
				// recording overwrites it.
				if (RECORD_STATE != RECORD_ING) { // 录音已经停止的时候
					textview3.setVisibility(View.VISIBLE);
					textview04.setVisibility(View.GONE);
					iv_scale.startAnimation(SetDemo);
					scanOldFile();
					mr = new AudioRecord("voice");
					// Set before start() so the worker loop runs once mythread launches it; on
					// failure it is reverted so the UI returns to idle.
					RECORD_STATE = RECORD_ING;
					try {
						mr.start();
					} catch (IOException e) {
						e.printStackTrace();
						RECORD_STATE = RECORD_NO;
						iv_scale.clearAnimation();
						textview3.setVisibility(View.GONE);
						UIHelper.Toast(RecordActivity.this, "录音失败");
						return;
					}
					// The timer thread is started only after the recorder started without an
					// exception.
					mythread();

				} else { // 录音正在进行的时候

					iv_scale.clearAnimation();
					iv_restart.setVisibility(View.VISIBLE);
					iv_play.setVisibility(View.VISIBLE);
					// Leaving RECORD_ING makes the worker exit at its next loop check, within
					// about one 200 ms tick.
					RECORD_STATE = RECORD_END;
					textview04.setVisibility(View.VISIBLE);
					textview04.setText("录制完成");
					textview3.setVisibility(View.GONE);
					mr.stop();
				}

			}
		});
		
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		iv_restart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pauses any playback before the clip is recorded again.
				if (mediaPlayer != null && mediaPlayer.isPlaying()){
					mediaPlayer.pause();
				}
				if (RECORD_STATE == RECORD_ING) {
					RECORD_STATE = RECORD_END;
					mr.stop();
					try {
						// Blocks the UI thread until the old worker has left its loop, which is
						// about one tick. This keeps two threads from updating recodeTime at once.
						recordThread.join();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				RECORD_STATE = RECORD_END;
				// The line above has just set RECORD_END, so this condition holds and a new take
				// always starts here.
				if (RECORD_STATE != RECORD_ING) { // 录音已经停止的时候
					textview3.setVisibility(View.VISIBLE);
					textview04.setVisibility(View.GONE);
					iv_scale.startAnimation(SetDemo);
					scanOldFile();
					mr = new AudioRecord("voice");
					RECORD_STATE = RECORD_ING;
					try {
						mr.start();
					} catch (IOException e) {
						e.printStackTrace();
						RECORD_STATE = RECORD_NO;
						iv_scale.clearAnimation();
						textview3.setVisibility(View.GONE);
						UIHelper.Toast(RecordActivity.this, "录音失败");
						return;
					}
					mythread();

				}

			}
		});
		iv_play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (playState == false) {
					if (mediaPlayer != null) {
						mediaPlayer.release();
					}
					mediaPlayer = new MediaPlayer();
					// Opened by a literal path rather than through getAmrPath or recordFile.
					url = "/sdcard/Android/data/miaohui/voice.amr";
					try {
						File file = new File(url);
						FileInputStream fis = new FileInputStream(file);
						try {
							// The player gets the file descriptor, and the stream is closed in
							// finally. prepare and start follow only if setDataSource did not
							// throw.
							mediaPlayer.setDataSource(fis.getFD());
						} finally {
							fis.close();
						}
						mediaPlayer.prepare();
						mediaPlayer.start();
						playState = true;
						// Clears playState when the clip ends, so the next tap plays again instead
						// of taking the stop branch.
						mediaPlayer
								.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
									@Override
									public void onCompletion(MediaPlayer mp) {
										if (playState == true) {
											playState = false;
										}
									}
								});
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					// playState is static and may outlive the player of a previous instance
					if (mediaPlayer != null && mediaPlayer.isPlaying()) { // 正在播放的时候
						// A stopped player is not reused; the next play tap releases it and builds
						// a new one.
						mediaPlayer.stop();
						playState = false;
					} else {

						playState = false;

					}
				}

			}
		});

	}

	public void save() {
		RequestParams params = new RequestParams();

		// The id comes from App's user info object, not from App.userId or preferences.
		params.addBodyParameter("userId", App.getInstance().getUserDataInfop().getUserId());
		// Uploads whatever file is at the shared path, built the same way as in scanOldFile and
		// getAmrPath.
		params.addBodyParameter("voice", recordFile());
		HttpUtils http = new HttpUtils();
		// 填写请求参数的url
		http.send(HttpRequest.HttpMethod.POST,"http://api.example/glance/mobile/user/uploadVoice", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						// The loading dialog opens when the request starts and is closed in both
						// onSuccess and onFailure.
						UIHelper.showLoadingDialog(RecordActivity.this, "提交中");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						UIHelper.closeLoadingDialog();
						UIHelper.Toast(RecordActivity.this, "保存成功");
						// The screen closes only after a successful upload; after a failure it
						// stays open for another try.
						RecordActivity.this.finish();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						
						UIHelper.closeLoadingDialog();
						UIHelper.Toast(RecordActivity.this, "保存失败");
					}
				});
	}

	// 扫描并删除
	void scanOldFile() {
		File file = new File(Environment.getExternalStorageDirectory(),
				"/Android/data/miaohui/" + "voice" + ".amr");
		if (file.exists())
			file.delete();
	}

	/**
	 * Static, so other classes can find the recording path without an instance.
	 */
	public static String getAmrPath() {
		File file = new File(Environment.getExternalStorageDirectory(),
				"/Android/data/miaohui/" + "voice" + ".amr");
		return file.getAbsolutePath();
	}

	public File recordFile(){
		File file = new File(Environment.getExternalStorageDirectory(),
				"/Android/data/miaohui/" + "voice" + ".amr");
		return file;
	}

	void mythread() {
		// A new thread is created for each take, since a Thread cannot be started twice.
		recordThread = new Thread(ImgThread);
		recordThread.start();
	}

	private Runnable ImgThread = new Runnable() {

		// Created with the no-argument constructor while the activity is being constructed on the
		// main thread. It binds to the main Looper, so handleMessage can touch views.
		Handler imaHandle = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Sent when the time limit is reached. The worker keeps sending 0 without sleeping
				// until the state changes, so the RECORD_ING guard lets only the first message
				// stop recording.
				case 0:
					if (RECORD_STATE == RECORD_ING) {
						RECORD_STATE = RECORD_END;
						mr.stop();
						iv_scale.clearAnimation();
						iv_restart.setVisibility(View.VISIBLE);
						iv_play.setVisibility(View.VISIBLE);
						// A take shorter than MIN_TIME is reported and the state drops back to
						// RECORD_NO.
						if (recodeTime < MIN_TIME) {
							UIHelper.Toast(RecordActivity.this, "录制时间太短");
							RECORD_STATE = RECORD_NO;
						} else {
							
							textview04.setText("录制完成");
						}
					}
					break;
				case 1:
					System.out.println("recodeTime=" + recodeTime);
					// Truncates for display; for example, 3.8 s elapsed shows as 3.
					int time = (int) recodeTime;
					textview3.setText("正在录制" + time + "s");
					break;
				}
			}
		};

		public void run() {
			// Reset at the start of each take so the label and limit count from zero.
			recodeTime = 0.0f;
			while (RECORD_STATE == RECORD_ING) {
				// After about 300 ticks of 0.2, recodeTime reaches 60 and case 0 fires. Float
				// drift can shift this by a tick.
				if (recodeTime >= Max_TIME && Max_TIME != 0) {
					imaHandle.sendEmptyMessage(0);
				} else {
					try {
						// Each tick sleeps 200 ms and then adds 0.2 s, so elapsed time is counted
						// from sleeps rather than from a clock.
						Thread.sleep(200);
						recodeTime += 0.2;
						imaHandle.sendEmptyMessage(1);
					} catch (InterruptedException e) {
						// An interrupt is only logged; the loop continues while the state is
						// RECORD_ING.
						e.printStackTrace();
					}
				}
			}
		}
	};
}
