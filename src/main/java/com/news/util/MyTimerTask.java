package com.news.util;

import android.os.Handler;

import com.news.entity.Flags;

import java.util.TimerTask;

/**
 * Asks the handler to refresh the play progress on every run.
 */
public class MyTimerTask extends TimerTask {

	private Handler handler;

	public MyTimerTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.sendEmptyMessage(Flags.PLAY_REFRESH);
	}
}
