/*
 * Builds an inline video screen around a DisMediaPlayer: loadView inflates the layout and wires
 * the surface, the play/pause button, the back button and the seek bar to this object. The
 * expected order is loadView, initMeiaPlayer, then play(url); the player is attached, prepared and
 * started when the surface is created. Tapping the surface shows a control overlay, which a
 * one-shot TimerTask hides after a delay through a main-looper handler. resume acquires a full
 * wake lock and pause releases it while recording the playback position. destroy releases the
 * player and the timers.
 */
package com.elrarix.miaohui.view;

import android.app.Activity;
import android.app.Service;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elrarix.miaohui.R;

import java.util.Timer;

public class MediaPalyerImpl implements View.OnClickListener,SurfaceHolder.Callback,SeekBar.OnSeekBarChangeListener{

	private Activity activity;
	private LayoutInflater inflater;
	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;
	private SurfaceHolder holder;
    private DisMediaPlayer mediaPlayer;
    /**
     * The pending overlay-hide task. At most one is scheduled, because startTimer and timerCannel
     * cancel the previous one.
     */
    private TimerTask task;
    private FrameLayout framelayout;
    private SurfaceView mediaplayer_s;
    private int screenWidth,screenHeight;
    private LinearLayout progresslinear;
    private ProgressBar loadprogress;
    private ImageView playviewcontrol;
    private ImageView head_back_btn;
    private RelativeLayout outerRelative;
    /**
     * Playback position in ms. pause records it, the first mediaPlay reads it and destroy resets
     * it to 0.
     */
    private long PROGRESS_VIDEO_SEEK = 0;
    private SeekBar playvedioseekbar;
    private TextView playveidotitle;
    /**
     * Target position in ms, computed while the seek bar moves and applied when the drag ends.
     */
    private int progress;
    
    public final int MEDIA_PLAYER_PAUSE = 0;
    public final int MEDIA_PLAYER_PLAY = 1;
    public final int MEDIA_PLAYER_ICON_DISMISS = 2;
    private Timer mTimer = new Timer();
    /**
     * Bound to the main looper, so posts from the Timer thread change views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case MEDIA_PLAYER_PLAY:
                	mediaPlay();
                    break;
                case MEDIA_PLAYER_ICON_DISMISS:
                    outerRelative.setVisibility(View.GONE);
                    break;
            }
        }

    ;
    };

	public MediaPalyerImpl(Activity activity) {
		super();
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}
	
	/**
	 * Shows the overlay with no hide timer running, so it stays visible until a later play
	 * schedules one.
	 */
	private void pauseView() {
		outerRelative.setVisibility(View.VISIBLE);
        mediaPlayer.pause();

    }
	
	/**
	 * Must run before every other method, because initView creates the views, the holder callback
	 * and the wake lock.
	 */
	public View loadView(){
		View view = inflater.inflate(R.layout.common_mediaplayer, null);
		initView(view);
		return view;
	}
	
	private void initView(View parentView){
		framelayout = (FrameLayout) parentView.findViewById(R.id.framelayout);
		mediaplayer_s = (SurfaceView) parentView.findViewById(R.id.mediaplayer_s);
		mediaplayer_s.setOnClickListener(this);
		progresslinear = (LinearLayout) parentView.findViewById(R.id.progresslinear);
		loadprogress = (ProgressBar) parentView.findViewById(R.id.loadprogress);
		playviewcontrol = (ImageView) parentView.findViewById(R.id.playviewcontrol);
		playviewcontrol.setOnClickListener(this);
		playveidotitle = (TextView) parentView.findViewById(R.id.playveidotitle);
		playvedioseekbar = (SeekBar) parentView.findViewById(R.id.playvedioseekbar);
		outerRelative = (RelativeLayout) parentView.findViewById(R.id.outerRelative);
		mediaplayer_s.setOnClickListener(this);
		
		holder = mediaplayer_s.getHolder();
		// With the callback registered, surfaceCreated drives attachment and playback once the
		// surface exists.
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		powerManager = (PowerManager) activity.getSystemService(Service.POWER_SERVICE);
		// Acquired in resume and released in pause, so the screen stays on while the player is in
		// the foreground.
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "MyWake");
		
		playvedioseekbar.setOnSeekBarChangeListener(this);
		
		head_back_btn = (ImageView) parentView.findViewById(R.id.head_back_btn);
		head_back_btn.setOnClickListener(this);
		
	}
	
	public void setTitle(String title){
		playveidotitle.setText(title);
	}
	
	/**
	 * Releases the lock that resume acquired, so it must follow a resume. Pausing and reading the
	 * position are attempted, and any failure is ignored.
	 */
	public void pause() {
		wakeLock.release();
		if(mediaPlayer != null){
			try{
			mediaPlayer.pause();
			PROGRESS_VIDEO_SEEK = mediaPlayer.getCurrentDuration();
			}catch (Exception e) {
			}
		}
		
	}

	/**
	 * Re-reads the display size and writes it into the frame's existing layout params object.
	 */
	public void resume() {
		wakeLock.acquire();
		
		screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight(); 
		ViewGroup.LayoutParams lp = framelayout.getLayoutParams();
		lp.width = screenWidth;
		lp.height = screenHeight;
	}
	
	
	/**
	 * Locks portrait, sizes the frame to the size stored by resume, then lets the player refit its
	 * surface.
	 */
	private void toNormalScreen(){
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ViewGroup.LayoutParams lp = framelayout.getLayoutParams();
		lp.width = screenWidth;
		lp.height = screenHeight;
		framelayout.setLayoutParams(lp);
		mediaPlayer.normalScreenPlay();
	}
	
	/**
	 * Locks landscape and makes the frame fill its parent before the player switches to its
	 * full-screen surface size.
	 */
	private void toFullScreen(){
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ViewGroup.LayoutParams lp = framelayout.getLayoutParams();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		framelayout.setLayoutParams(lp);
		mediaPlayer.fullScreenPlay();
	}
	
	/**
	 * Only the first call seeks to the saved position. Every call starts playback and schedules
	 * the overlay to hide 2 s later.
	 */
	private void mediaPlay(){
		if(isFirstRunning){
			mediaPlayer.seekTo((int) PROGRESS_VIDEO_SEEK);
			isFirstRunning = false;
		}
		mediaPlayer.play();
        startTimer(2000);
	}
	
    /**
     * Replaces any pending hide with a new one after time ms. The Timer is recreated if destroy
     * has cancelled and nulled it.
     */
    private void startTimer(long time) {
        if (task != null) {
            task.cancel();
        }
        task = new TimerTask();
        if (mTimer == null) {
            mTimer = new Timer();
        }
        mTimer.schedule(task, time);
        mediaplayer_s.setFocusable(true);
    }
	
    private boolean isFirstRunning = true;
	public void restart() {
		mediaPlay();
	}

	/**
	 * Stops the player, forgets the saved position, cancels the pending hide, then cancels the
	 * Timer itself.
	 */
	public void destroy() {
		mediaPlayer.stop();
		PROGRESS_VIDEO_SEEK = 0;
		timerCannel();
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}
	
	/**
	 * Needs loadView first, because the surface and the seek bar are passed in and bound to the
	 * player. onCompletion is empty, so the end of playback changes nothing here.
	 */
	public void initMeiaPlayer(){
		mediaPlayer = new DisMediaPlayer(activity, mediaplayer_s, playvedioseekbar) {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				
			}
		};
	}
	
	/**
	 * Only sets the source; playback begins when the surface is created, so this must come before
	 * that callback. An empty or null url throws IllegalArgumentException.
	 */
	public void play(String url) {		
		if(TextUtils.isEmpty(url)){
			throw new IllegalArgumentException("The Url is error,please check it out again ");
		}else {
			mediaPlayer.init(url);
		}
		
	}
	
    private void timerCannel() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mediaplayer_s:
            // A surface tap cancels any pending hide. If the overlay was hidden, it is shown for 3
            // s; if it was already visible, it stays until a later timer hides it.
            timerCannel();
            if (outerRelative.getVisibility() != View.VISIBLE) {
                outerRelative.setVisibility(View.VISIBLE);
                startTimer(3000);
            }
			break;
		case R.id.head_back_btn:
			if(mediaPlayer != null)
				mediaPlayer.stop();
			activity.finish();
			break;
        case R.id.playviewcontrol:
            timerCannel();
            // The icon shows the action the next tap will take: play while paused, pause while
            // playing.
            if (mediaPlayer.isPlaying()) {
                playviewcontrol.setImageResource(R.drawable.btn_play);
                pauseView();
            } else {
            	playviewcontrol.setImageResource(R.drawable.btn_pause);
                mediaPlay();
            }
            break;

		default:
			break;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Attaches the display first so video frames have a target, then prepares asynchronously;
		// the player's onPrepared also calls start.
		mediaPlayer.setDisplay(holder);
		mediaPlayer.prepare();
		mediaPlay();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Maps the seek-bar position to ms: duration 120000, progress 250 and max 1000 give 30000.
		// Updates from the poll also land here, but nothing seeks until a drag ends.
		this.progress = (int) (mediaPlayer.getDuration() * progress / seekBar.getMax());
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Seeking only on release avoids one seek for every drag step.
		mediaPlayer.seekTo(progress);
	}
	
    /**
     * Shadows java.util.TimerTask inside this class; each run posts one hide message to the
     * main-looper handler.
     */
    private class TimerTask extends java.util.TimerTask {
        @Override
        public void run() {
            Message msg = new Message();
            msg.arg1 = MEDIA_PLAYER_ICON_DISMISS;
            handler.sendMessage(msg);
        }
    }
	
}
