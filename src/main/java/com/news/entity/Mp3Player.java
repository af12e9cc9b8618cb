package com.news.entity;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.File;

/**
 * Plays one downloaded audio file. A file that cannot be prepared reports a duration of 0, which
 * NewsShowActivity takes as an audio that cannot be played.
 */
public class Mp3Player {

	public interface onStartPlayingListener {
		void setBufferProgress();

		void completePlay();
	}

	private MediaPlayer mediaPlayer = new MediaPlayer();
	private File file;
	private boolean prepared = false;

	public Mp3Player(Context context, String fileName,
			final onStartPlayingListener listener) {
		file = new File(fileName);
		try {
			mediaPlayer.setDataSource(fileName);
			mediaPlayer.prepare();
			prepared = true;
		} catch (Exception e) {
			Log.e("Mp3Player", e.toString());
		}
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				listener.completePlay();
			}
		});
	}

	/**
	 * 文件大小（字节）
	 */
	public long getLength() {
		return file.length();
	}

	public int getDuration() {
		return prepared ? mediaPlayer.getDuration() : 0;
	}

	public int getCurrentPosition() {
		return prepared ? mediaPlayer.getCurrentPosition() : 0;
	}

	public boolean isPlaying() {
		return prepared && mediaPlayer.isPlaying();
	}

	public void start() {
		if (prepared)
			mediaPlayer.start();
	}

	public void pause() {
		if (prepared)
			mediaPlayer.pause();
	}

	public void seekTo(int msec) {
		if (prepared)
			mediaPlayer.seekTo(msec);
	}

	/**
	 * Stops and releases the player; this object is not used again afterwards.
	 */
	public void stop() {
		if (prepared)
			mediaPlayer.stop();
		mediaPlayer.release();
		prepared = false;
	}
}
