/*
 * Wraps an Android MediaPlayer for a SurfaceView: it registers itself for all seven player
 * listeners it implements, sizes the surface for normal or full-screen play, and keeps a SeekBar
 * in step with playback. Callers construct it, call init with a path or URL, attach a holder with
 * setDisplay, then prepare. onPrepared applies the normal layout once and starts playback.
 * setDisplay starts a one-second timer whose task posts to handlerMessage, which turns the current
 * position into seek-bar progress on the handler's thread. stop releases the player and the timer,
 * after which the object cannot play again.
 */
package com.elrarix.miaohui.view;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.SeekBar;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public abstract class DisMediaPlayer implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {
	private MediaPlayer mediaPlayer;
	private Activity activity;
	private SurfaceView surfaceView;
	private SeekBar mySeekBar;
	private int screenWidth,screenHeight;
	/**
	 * Surface layout height captured on the first normalScreenPlay call, before that call
	 * overwrites it.
	 */
	private int firstSurfaceHeight; 
	/**
	 * Cleared once onPrepared has applied the normal layout for a video with real dimensions.
	 */
	private boolean firstPlaying = true;
	private boolean isNormalPlaying = true;
	/**
	 * Created with the object and cancelled by stop; a cancelled Timer accepts no new tasks.
	 */
	private Timer mTimer = new Timer();

	private MTimerTask mTask;

	public boolean isNormalPlaying() {
		return isNormalPlaying;
	}

	public void setNormalPlaying(boolean isNormalPlaying) {
		this.isNormalPlaying = isNormalPlaying;
	}

	public DisMediaPlayer(Activity activity, SurfaceView surfaceView,
			SeekBar seekBar) {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			this.activity = activity;
			this.surfaceView = surfaceView;
			this.mySeekBar = seekBar;
		}
	}
	
	
	/**
	 * Registers the listeners and sets the data source but does not prepare. The screen size is
	 * read here, so the layout methods use the dimensions at init time. Failures are only printed,
	 * which leaves the player without a source.
	 */
	public void init(String stringPath){
		try {
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnInfoListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnSeekCompleteListener(this);
			mediaPlayer.setOnVideoSizeChangedListener(this);
			mediaPlayer.setDataSource(stringPath);
			screenWidth = activity.getWindowManager().getDefaultDisplay()
					.getWidth();
			screenHeight = activity.getWindowManager().getDefaultDisplay()
					.getHeight();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts asynchronous preparation; playback begins when onPrepared fires. It must follow init,
	 * otherwise the player rejects it and the exception is only printed.
	 */
	public void prepare(){
		try {
			mediaPlayer.prepareAsync();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Attaches the surface and restarts the progress poll. Cancelling the previous task keeps a
	 * single one-second poll when the surface is recreated; the first poll runs at once. This must
	 * not run after stop, which nulls mTimer.
	 */
	public void setDisplay(SurfaceHolder surfaceView) {
		mediaPlayer.setDisplay(surfaceView);
		if (mTask != null) {
			mTask.cancel();
		}
		mTask = new MTimerTask();
		mTimer.schedule(mTask, 0, 1000);
	}

	/**
	 * Blocks the calling thread until the player is prepared; errors are printed and swallowed.
	 */
	public void prepareAsync() {
		try {
			mediaPlayer.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	/**
	 * Errors from start(), such as a call made before preparation finishes, are logged and
	 * ignored.
	 */
	public void play() {
			try {
				mediaPlayer.start();
			}catch (Exception e) {
				Log.i("info", "bug\ufffd\ufffd");
			}
		
	}

	public int getVedioHeight() {
		return mediaPlayer.getVideoHeight();
	}

	public int getVedioWidth() {
		return mediaPlayer.getVideoWidth();
	}

	public void pause() {
		if (mediaPlayer != null)
			mediaPlayer.pause();
	}

	/**
	 * Switches to a new source synchronously. Unlike the other loaders, it lets exceptions reach
	 * the caller. It does nothing once stop has released the player.
	 */
	public void InitNext(String newString) throws Exception {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.reset();
			mediaPlayer.setDataSource(newString);
			mediaPlayer.prepare();
		}
	}

	/**
	 * Cancels the poll, releases the native player and nulls it. Later calls that use the player
	 * without a null check will fail.
	 */
	public void stop() {
		if (mediaPlayer != null) {
			mTimer.cancel();
			mTimer = null;
			handlerMessage = null;
			try {
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * reset returns the player to idle, so a new source can be set from any state; onPrepared then
	 * starts playback.
	 */
	public void playurl(String stringurl) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(stringurl);
			mediaPlayer.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns 0 when the player cannot report a duration in its current state.
	 */
	public int getDuration(){
		int i = 0;
		try{
			i = mediaPlayer.getDuration();
		} catch (Exception e) {
		}
		return i;
	}
	
	public int getCurrentDuration() {
		return mediaPlayer.getCurrentPosition();
	}
	
	/**
	 * Errors, such as seeking before preparation, are swallowed.
	 */
	public void seekTo(int mesc){
		try {
			mediaPlayer.seekTo(mesc);
		} catch (Exception e) {
		}
	}

	/**
	 * Gives the surface the full screen width and one third of the screen height, then sets the
	 * buffer to the largest size that fits and keeps the video's aspect ratio.
	 */
	public void normalScreenPlay() {
		isNormalPlaying = true;
		int vedioHeight = mediaPlayer.getVideoHeight();
		int vedioWidth = mediaPlayer.getVideoWidth();
		ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
		if(firstRuning){
			firstSurfaceHeight = lp.height;
			firstRuning = false;
		}
		int surfaceHeight = screenHeight/3;
		lp.height = surfaceHeight;
		lp.width = screenWidth;
		surfaceView.setLayoutParams(lp);
		// Example: a 1080x1920 screen makes surfaceHeight 640. A 1280x720 video gives i = 1.125
		// and j ≈ 1.185, so the else branch sets a 1080x607 buffer (607.5 truncated).
		float i = (float) vedioHeight / (float) surfaceHeight;
		float j = (float) vedioWidth / (float) screenWidth;
		// fit the video inside the surface while keeping its aspect ratio
		if (i >= j) {
			// Height is the tighter limit here, so the width shrinks: a 720x1280 video in a
			// 1080x640 surface gives a 360x640 buffer.
			int k = (surfaceHeight * vedioWidth / vedioHeight);
			surfaceView.getHolder().setFixedSize(k,
					surfaceHeight);
		} else {
			int l = (screenWidth * vedioHeight / vedioWidth);
			surfaceView.getHolder().setFixedSize(screenWidth, l);
		}
		surfaceView.invalidate();
	}
	
	private void surfaceViewChange(int width,int height){
	}

	/**
	 * Width and height are swapped because toFullScreen rotates to landscape before this runs,
	 * while the stored sizes were read in init.
	 */
	public void fullScreenPlay() {
		isNormalPlaying = false;
		ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
		lp.height = screenWidth;
		lp.width = screenHeight;
		surfaceView.setLayoutParams(lp);
		surfaceView.getHolder().setFixedSize(screenWidth, screenHeight);
		surfaceView.invalidate();
	}

	@Override
	public abstract void onCompletion(MediaPlayer mp);

	/**
	 * Returning false makes MediaPlayer go on to call onCompletion.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		return false;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return false;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The layout is applied once, and only when both video dimensions are positive; this keeps
		// the divisions in normalScreenPlay away from zero. Every preparation ends in start().
		if (firstPlaying == true && mp.getVideoWidth() > 0 && mp.getVideoHeight() > 0) {
			normalScreenPlay();
			firstPlaying = false;
		}
		mp.start();
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
	}

	/**
	 * Runs on the Timer thread, so it only posts a message. Skipping while the seek bar is pressed
	 * keeps the thumb from jumping under the user's finger. Exceptions are swallowed so the poll
	 * keeps running.
	 */
	public class MTimerTask extends TimerTask {
		@Override
		public void run() {
			try {
				if (mediaPlayer.isPlaying()&&!mySeekBar.isPressed()) {
					handlerMessage.sendEmptyMessage(0);
				} 
			} catch (Exception e) {
			}
		}
	}
	/**
	 * Guards the one-time capture of firstSurfaceHeight in normalScreenPlay.
	 */
	private boolean firstRuning = true;

	/**
	 * Created with the no-argument constructor, so it handles messages on the looper of the thread
	 * that constructs this player; the seek bar is updated there.
	 */
	Handler handlerMessage = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// A message queued before stop can still arrive after the player has been released and
			// nulled.
			if(mediaPlayer != null){
				int positon = mediaPlayer.getCurrentPosition();
				int duartion = mediaPlayer.getDuration();
				
				// Skipping non-positive durations avoids dividing by zero before preparation.
				if(duartion>0){
					// Example: max 1000, position 30000 ms and duration 120000 ms give 250. The
					// product is computed in long, so long videos do not overflow it.
					long pos = (long) mySeekBar.getMax()*positon/duartion;
					mySeekBar.setProgress((int) pos);
				}
			}
			
			
		}
	};
	
}
