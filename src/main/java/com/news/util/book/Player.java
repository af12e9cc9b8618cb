package com.news.util.book;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.news.util.DataProcessing;
import com.quavivik.newstv.R;

import java.io.File;
import java.io.IOException;

/**
 * A lesson's audio with its own view (layout audio_player): play/pause, progress and times.
 */
public class Player implements View.OnClickListener, MediaPlayer.OnCompletionListener {

	private MediaPlayer mediaPlayer = new MediaPlayer();
	private boolean prepared = false;
	private View playerView;
	private ImageButton btnPlay;
	private ProgressBar pbAudio;
	private TextView tvPresentTime;
	private TextView tvTotalTime;
	private Handler handler = new Handler();
	private Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			showProgress();
			if (mediaPlayer.isPlaying()) {
				handler.postDelayed(this, 1000);
			}
		}
	};

	public Player(Context context, File file) {
		this(context);
		try {
			mediaPlayer.setDataSource(file.getPath());
			prepare();
		} catch (IOException e) {
			Log.e("Player", e.toString());
		}
	}

	public Player(Context context, AssetFileDescriptor afd) throws IOException {
		this(context);
		mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
				afd.getLength());
		prepare();
	}

	private Player(Context context) {
		playerView = LayoutInflater.from(context).inflate(R.layout.audio_player, null);
		btnPlay = (ImageButton) playerView.findViewById(R.id.btn_play_audio);
		pbAudio = (ProgressBar) playerView.findViewById(R.id.pb_audio);
		tvPresentTime = (TextView) playerView.findViewById(R.id.tv_present_time);
		tvTotalTime = (TextView) playerView.findViewById(R.id.tv_total_time);
		btnPlay.setOnClickListener(this);
		mediaPlayer.setOnCompletionListener(this);
	}

	private void prepare() throws IOException {
		mediaPlayer.prepare();
		prepared = true;
		pbAudio.setMax(mediaPlayer.getDuration());
		tvTotalTime.setText(DataProcessing.stringForTime(mediaPlayer.getDuration()));
		showProgress();
	}

	private void showProgress() {
		pbAudio.setProgress(mediaPlayer.getCurrentPosition());
		tvPresentTime.setText(DataProcessing.stringForTime(mediaPlayer.getCurrentPosition()));
	}

	public View getPlayerView() {
		return playerView;
	}

	public boolean isPlaying() {
		return prepared && mediaPlayer.isPlaying();
	}

	@Override
	public void onClick(View v) {
		if (isPlaying()) {
			pause();
		} else if (prepared) {
			mediaPlayer.start();
			btnPlay.setImageResource(R.drawable.pause_icon);
			handler.post(progressUpdater);
		}
	}

	public void pause() {
		mediaPlayer.pause();
		btnPlay.setImageResource(R.drawable.play_icon);
		showProgress();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		btnPlay.setImageResource(R.drawable.play_icon);
		showProgress();
	}

	public void release() {
		handler.removeCallbacks(progressUpdater);
		prepared = false;
		mediaPlayer.release();
	}
}
