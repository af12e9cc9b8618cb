/*
 * WebView for key-driven use that scrolls its content vertically by a fixed 100 pixels for two key
 * codes and passes every other key to the normal WebView handling.
 */
package com.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebView;

public class TVWebView extends WebView {

	// 左右滚动距离
	int x = 100;
	// 上下滚动距离
	int y = 100;
	
	int lastKeyCode = 0;

	public TVWebView(Context context) {
		super(context);
	}

	public TVWebView(Context context, AttributeSet attrs, int defStyle,
			boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
	}

	public TVWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TVWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Key codes 0 and 1 are consumed and return true; any other key returns whatever
		// WebView.onKeyDown returns.
		if (keyCode == 0) {
			actionDown();
		} else if (keyCode == 1) {
			actionUp();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	/**
	 * 上滚动
	 */
	public void actionDown() {
		this.scrollBy(0, y);
	}

	/**
	 * 下滚动
	 */
	public void actionUp() {
		this.scrollBy(0, -y);
	}

	/**
	 * 向左滚动
	 */
	public void actionLeft() {
		// A positive x in scrollBy moves the visible area toward the right of the content, and a
		// negative x moves it toward the left.
		this.scrollBy(x, 0);
	}

	/**
	 * 向右滚动
	 */
	public void actionRight() {
		this.scrollBy(-x, 0);
	}

}
