package com.elrarix.miaohui.bu;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one voice URL at a time. play() stops whatever is playing, loads the URL in the background
 * and starts it when it is ready; stop() ends it. Both are safe to call at any time.
 */
public class MiaohuiMediaPlayer {

	private static MediaPlayer mediaPlayer;

	public static synchronized void play(String url) {
		stop();
		final MediaPlayer player = new MediaPlayer();
		mediaPlayer = player;
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				release(mp);
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				release(mp);
				return true;
			}
		});
		try {
			player.setDataSource(url);
			player.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			release(player);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			release(player);
		}
	}

	public static synchronized void stop() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			release(mediaPlayer);
		}
	}

	private static synchronized void release(MediaPlayer player) {
		player.release();
		if (mediaPlayer == player) {
			mediaPlayer = null;
		}
	}
}
