/*
 * Builds a playback control bar from an inflated layout and turns play-button clicks and seek-bar
 * drags into messages on the Handler passed in, so the Handler's owner does the actual playback.
 * The owner pushes state back through setCurrentTime, setTotalTime, setSeekBarProgress,
 * resetPlayButton and setPlayerPlayed. The play button's String tag is the shared state. The click
 * handler, resetPlayButton and setPlayerPlayed each keep it paired with an icon (pause_icon with
 * "play", play_icon with "pause"), and the click handler reads it back. The view fields are
 * assigned only in makeControllerView, which the constructor runs first.
 */
package com.news.controls;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavivik.newstv.R;
import com.news.entity.Flags;
import com.news.util.DataProcessing;

public class MediaController extends LinearLayout implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {

	/** 上下文 */
	Context context;

	/** 播放暂停按钮 */
	private ImageButton imageButton_play;

	/** 当前时间text */
	private TextView textView_current_time;

	/** 总时间text */
	private TextView textView_total_time;

	/** 进度条 */
	private SeekBar seekBar;

	/** handler */
	Handler handler;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param handler
	 *            handler
	 */
	public MediaController(Context context, Handler handler) {
		super(context);
		this.handler = handler;
		this.context = context;
		// The inflated layout becomes the single child of this LinearLayout, and the button, text
		// and seek-bar fields are ready once the constructor returns.
		View view = makeControllerView();
		addView(view);
	}

	/**
	 * 设置播放按钮的焦点
	 */
	public void requestBtnFocuse() {
		imageButton_play.requestFocus();
	}

	/**
	 * 生成自定义layout
	 * 
	 * @return 自定义view
	 */
	protected View makeControllerView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.media_player, null);
		textView_current_time = (TextView) v
				.findViewById(R.id.textView_current_time);
		textView_total_time = (TextView) v
				.findViewById(R.id.textView_total_time);
		seekBar = (SeekBar) v.findViewById(R.id.mediacontroller_progress);
		seekBar.setOnSeekBarChangeListener(this);
		imageButton_play = (ImageButton) v.findViewById(R.id.imageButton_play);
		// The starting tag is "play". The click handler treats any tag other than "pause" the same
		// way as this one.
		imageButton_play.setTag("play");
		imageButton_play.setOnClickListener(this);
		return v;
	}

	/**
	 * 设置当前时间
	 * 
	 * @param msecond
	 *            当前时间
	 */
	public void setCurrentTime(int msecond) {
		textView_current_time
				.setText(DataProcessing.stringForTime(msecond));
	}

	/**
	 * 设置总时间
	 * 
	 * @param msecond
	 *            总时间
	 */
	public void setTotalTime(int msecond) {
		textView_total_time.setText(DataProcessing.stringForTime(msecond));
	}

	/**
	 * 按钮点击事件
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageButton_play:
			// 播放按钮点击
			String tag = (String) view.getTag();
			// tag keeps the state from before this click and is the value sent below. For example,
			// tag "play" switches the icon to play_icon and stores "pause", but the message still
			// carries "play".
			if (tag.equals("pause")) {
				imageButton_play.setBackgroundResource(R.drawable.pause_icon);
				view.setTag("play");
			} else {
				imageButton_play.setBackgroundResource(R.drawable.play_icon);
				view.setTag("pause");
			}
			// The receiver gets PLAY_SOUND as what, with the pre-click tag under the key "tag".
			Message msg = handler.obtainMessage();
			Bundle data = new Bundle();
			data.putString("tag", tag);
			msg.setData(data);
			msg.what = Flags.PLAY_SOUND;
			handler.sendMessage(msg);
			break;
		default:
			break;
		}
	}

	/**
	 * 进度条状态改变监听器
	 */
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only drags by the user are forwarded. Calls from setSeekBarProgress also fire this
		// callback with fromUser false, so updates made by code are not echoed back to the
		// handler.
		if (fromUser) {
			Message msg = handler.obtainMessage();
			msg.what = Flags.PROGRESS_CHANGE;
			Bundle data = new Bundle();
			data.putInt("progress", seekBar.getProgress());
			msg.setData(data);
			handler.sendMessage(msg);
		}
	}

	/**
	 * 进度条开始滑动监听器
	 */
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * 进度条停止滑动监听器
	 */
	public void onStopTrackingTouch(SeekBar seekBar) {
		// This is sent on every release, even with no change, and carries the final position under
		// the same "progress" key that PROGRESS_CHANGE uses.
		Message msg = handler.obtainMessage();
		msg.what = Flags.PROGRESS_STOP_TOUCH;
		Bundle data = new Bundle();
		data.putInt("progress", seekBar.getProgress());
		msg.setData(data);
		handler.sendMessage(msg);
	}

	/**
	 * 设置进度条位置
	 * 
	 * @param progress
	 *            位置
	 */
	public void setSeekBarProgress(int progress) {
		seekBar.setProgress(progress);
	}

	/**
	 * 设置播放按钮背景为播放图片
	 */
	public void resetPlayButton() {
		// This gives the same pairing as the click handler's else branch, so the next click shows
		// pause_icon and sends "pause".
		imageButton_play.setBackgroundResource(R.drawable.play_icon);
		imageButton_play.setTag("pause");
	}

	/**
	 * 设置播放按钮背景为暂停图片
	 */
	public void setPlayerPlayed() {
		// This gives the same pairing as the click handler's "pause" branch, so the next click
		// shows play_icon and sends "play".
		imageButton_play.setBackgroundResource(R.drawable.pause_icon);
		imageButton_play.setTag("play");
	}
}
