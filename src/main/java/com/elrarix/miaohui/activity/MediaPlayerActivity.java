/*
 * Plays a video whose URL arrives in the "videoUrl" extra by first downloading it to external
 * storage and then playing the local copy on a SurfaceView. Creating the surface builds a new
 * MediaPlayer, shows a loading dialog and starts downloadApkThread. When the stream ends, that
 * thread prepares and starts the player, sizes the seek bar in milliseconds and schedules a
 * one-second TimerTask whose messages go to a main-looper handler that copies the position into
 * the bar. Destroying the surface releases the player, and completion closes the activity.
 */
package com.elrarix.miaohui.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.bu.UIHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;

public class MediaPlayerActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback, SeekBar.OnSeekBarChangeListener,MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener{

	private SurfaceView mediaplayer_s;//得到播放窗口对象
	/**
	 * Volatile because the download and timer threads read it while the main thread replaces or
	 * clears it; the download loop compares against it to notice a replaced player.
	 */
	private volatile MediaPlayer player;//播放器
	private SurfaceHolder surfaceHolder;
	private SeekBar playvedioseekbar;//进度条
	private ImageView playviewcontrol;//暂停播放按钮
	private ImageView head_back_btn;
	
	/**
	 * The arg1 value the timer task sends, which the handler treats as a progress refresh.
	 */
	public  final int MEDIA_PLAYER_PAUSE = 0;
	public  final int MEDIA_PLAYER_ICON_DISMISS = 2; //隐藏外层布局
	private final int DOWNLOAD_FINISH = 3;//下载完毕，准备播放
	private String filePath;
	private Timer mTimer=new Timer();
	
	private RelativeLayout outerRelative;
	private TimerTask mTask; // 一个定时器
	
	
	@Override
	protected int setLayout() {
		return R.layout.common_mediaplayer;
	}

	@Override
	protected void initView() {
		downLoadURL = getIntent().getStringExtra("videoUrl");
		System.out.println("url="+downLoadURL);
		mediaplayer_s = (SurfaceView) findViewById(R.id.mediaplayer_s);
		mediaplayer_s.setOnClickListener(this);
		playviewcontrol= (ImageView) findViewById(R.id.playviewcontrol);
		playviewcontrol.setOnClickListener(this);
		playvedioseekbar = (SeekBar) findViewById(R.id.playvedioseekbar);
		outerRelative = (RelativeLayout) findViewById(R.id.outerRelative);
		surfaceHolder = mediaplayer_s.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		playvedioseekbar.setOnSeekBarChangeListener(this);
		
		head_back_btn = (ImageView) findViewById(R.id.head_back_btn);
		head_back_btn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// 只在用户拖动时跳转，定时刷新进度时不跳转
		if (fromUser) {
			// Bar units are milliseconds because its max is set to the player's duration; on a
			// 90-second clip, dragging to the middle gives progress 45000 and seekTo(45000).
			player.seekTo(seekBar.getProgress());
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A fresh player is built each time the surface is created, so a recreated surface starts
		// a new download into the same file and the older thread's loop stops.
		player=new MediaPlayer();
		player.setOnCompletionListener(this);
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);// 设置音频流类型
		player.setDisplay(surfaceHolder);
		UIHelper.showLoadingDialog(MediaPlayerActivity.this,"请求中。。。");
		downloadApkThread downloadThread = new downloadApkThread(downLoadURL, player);
		downloadThread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The field is nulled so the handler's null check stops progress updates for the released
		// player.
		if (player != null) {
			player.release();// 释放资源
			player = null;
		}
		if (mTask != null) {
			mTask.cancel();
		}
	}
	/*
	 * 播放时进行时间监控
	 */
	private class TimerTask extends java.util.TimerTask{
		@Override
		public void run() {
			// Runs on the Timer thread, so it only posts a message; the try absorbs failures such
			// as the field having been cleared by surfaceDestroyed.
			try {
			    // Skipping while the bar is pressed keeps the refresh from pulling the thumb away
			    // from the user's drag.
			    if(player.isPlaying() && !playvedioseekbar.isPressed()){
			        Message message = handler.obtainMessage();
					message.arg1 = 0;
					handler.sendMessage(message);
			    }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Bound to the main looper so the seek bar and views change on the UI thread; messages are
	 * told apart by arg1, not by what.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
				case MEDIA_PLAYER_PAUSE:
					if(player!=null){
						int duration = player.getDuration();
						if(duration > 0){
						playvedioseekbar.setProgress(player.getCurrentPosition());
						}
					}
					break;
				case MEDIA_PLAYER_ICON_DISMISS:
					outerRelative.setVisibility(View.GONE);
					break;
				case DOWNLOAD_FINISH:
					playviewcontrol.setImageResource(R.drawable.btn_pause);
					break;
				default:
					break;
			}
		}
	};
	
	private String downLoadURL="";
	private int finsh = 0;
	private void pauseView() {
		player.pause();
	}
	private void mediaPlay() {
		player.start();
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.head_back_btn:
				//停止视频播放
				if(player!=null && player.isPlaying()){
					// Only a playing player is stopped and released here; a paused one is left for
					// surfaceDestroyed, and the timer task is cancelled either way.
					player.stop();
					player.release();
				}
				if(mTask!=null){
					mTask.cancel();
					mTask=null;
				}
				finish();
				
				break;
			case R.id.playviewcontrol:
				//暂停 播放  切换
				if(player.isPlaying()){
					// The icon shows what the next tap does: the play icon while paused, the pause
					// icon while playing.
					playviewcontrol.setImageResource(R.drawable.btn_play);
					pauseView();
				}else{
					playviewcontrol.setImageResource(R.drawable.btn_pause);
						mediaPlay();
				}
				break;
	
			default:
				break;
		}
	}
	class downloadApkThread extends Thread {
		String mSavePath;
		String downLoadURL;
		MediaPlayer mediaPlayer;

		public downloadApkThread(String downLoadURL, MediaPlayer mediaPlayer) {
			this.downLoadURL = downLoadURL;
			this.mediaPlayer = mediaPlayer;
		}

		@Override
		public void run() {
			// Any exception from the connection, the file or the player closes the loading dialog
			// and shows the same timeout toast, whatever the cause.
			try {
				// 判断SD卡是否已挂载
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// 给SDCard的下载路径赋值
					String sdpath = Environment.getExternalStorageDirectory() + "/";
					mSavePath = sdpath + "download";
					URL url = new URL(downLoadURL);

					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.connect();// 连接网络，获取 http 响应
					conn.getContentLength();// 获取下载的文件数据长度
					InputStream is = conn.getInputStream();// 返回输入流对象，用于读取下载数据
					File file = new File(mSavePath);// 获得存储下载文件的目录
					if (!file.exists()) {// 判断目录是否存在
						file.mkdir();// 创建目录
					}
					// Every download goes to the fixed file download/shipin under external
					// storage, and FileOutputStream truncates it, so each run overwrites the
					// previous video.
					File apkFile = new File(mSavePath, "shipin");// 创建要下载的文件对象
					FileOutputStream fos = new FileOutputStream(apkFile);// 创建输出流对象

					int count = 0;// 记录文件下载的数据总量
					byte[] buf = new byte[1024];// 定义数据读取的缓冲区
					// A download whose player was released or replaced stops at once.
					while (mediaPlayer == player) {
						int numread = is.read(buf);// 读取下载数据并存放到缓冲区中
						count += numread;// 累计下载文件数据量
						// read returns -1 at end of stream, which sends control to the else branch
						// that plays the finished file.
						if (numread > 0) {
							fos.write(buf, 0, numread);// 将缓冲区数据写入文件中
						} else {
							System.out.println("下载完成");
							System.out.println("player="+mediaPlayer+"apkFile.getAbsolutePath()"+apkFile);
							mediaPlayer.setDataSource(apkFile.getAbsolutePath());// 指定文件路径
							mediaPlayer.prepare();// 缓冲
							mediaPlayer.start();// 开始播放
							handler.sendEmptyMessage(DOWNLOAD_FINISH);
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									UIHelper.closeLoadingDialog();
									playviewcontrol.setImageResource(R.drawable.btn_pause);
								}
							});
							// Max in milliseconds, matching the positions the handler writes and
							// the value onProgressChanged seeks to.
							playvedioseekbar.setMax(mediaPlayer.getDuration());//设置最大值
							
							if(mTask!=null){
								mTask.cancel();
							}
							mTask = new TimerTask();
							// First run at once, then every 1000 ms until cancelled by
							// surfaceDestroyed, the back button or the next finished download.
							mTimer.schedule(mTask, 0, 1000);// 延迟0加入队列，每1s执行一次
							break;

						}
					}
					fos.close();// 关闭输出流
					is.close();// 关闭输入流
				}
			} catch (Exception e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						UIHelper.closeLoadingDialog();
						UIHelper.Toast(MediaPlayerActivity.this, "网络连接超时");
					}
				});
			}
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false makes MediaPlayer follow the error with onCompletion, which closes the
		// activity.
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		playviewcontrol.setImageResource(R.drawable.btn_play);
		playvedioseekbar.setProgress(0);
		finish();
	}
	@Override
	public String getPageName() {
		return "MediaPlayerActivity";
	}
}
