/*
 * Base for the app's activities: it removes the title bar, applies the saved screen brightness,
 * reports pause and resume to MobclickAgent, and offers helpers for the database, login state,
 * network checks, toasts and a no-network popup. Brightness and user data are read from the
 * private preference files "setStartTab" and "userInfo". The popup is kept in the window field so
 * that a later call can dismiss it.
 */
package com.quavivik.newstv;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.news.util.DBAdapter;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity {

	protected DBAdapter dbAdapter;
	protected View sub_view;
	protected View layout;
	protected PopupWindow window;
	//屏幕亮度
	SharedPreferences settingsMode; 
	SharedPreferences.Editor editor;
	protected float screenBrightness;
	
	LinearLayout mLinearLayout;
	CheckBox menu0;
	Button menu1;
	Button menu2;
	Button menu3;
	//设置屏幕亮度
	protected void setMode(float screenBrightness){
		// Overrides the brightness for this window only, with values from 0 to 1; 1.0f means full
		// brightness.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = screenBrightness;
		getWindow().setAttributes(lp);

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before any setContentView call, including a subclass's, or Android rejects the
		// feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mLinearLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
		mLinearLayout.setLayoutParams(lp);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);

		// A blank vertical layout is set as the content; subclasses replace it with their own
		// setContentView.
		setContentView(mLinearLayout);
		settingsMode = getSharedPreferences("setStartTab", Context.MODE_PRIVATE);
		editor = settingsMode.edit();
		// Brightness defaults to 1.0f when none was saved.
		screenBrightness = settingsMode.getFloat("screenBrightness", 1.0f);
		setMode(screenBrightness);
		
		
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
    
    @Override
    protected void onResume() {
    	super.onResume();
    	MobclickAgent.onResume(this);
    }
    
	protected void openDataBase() {

		dbAdapter = new DBAdapter(this);
		dbAdapter.open();

	}

	/**
	 * Requires openDataBase to have run, because dbAdapter is only created there.
	 */
	protected void closeDataBase() {

		dbAdapter.close();

	}

	/**
	 * 获取用户名
	 * */
	protected String getUserName() {
		return getSharedPreferences("userInfo", MODE_PRIVATE).getString(
				"username", "");
	}

	/**
	 * 是否登录判断
	 */
	protected boolean hasLogin() {
		// A user counts as logged in when a non-empty username is stored.
		return !TextUtils.isEmpty(getUserName());
	}
	
	public boolean hasInternet() {
		NetworkInfo info = checkInternet(BaseActivity.this);
		if (null == info) {
			return false;
		} else {
			return true;
		}
	}

	public NetworkInfo checkInternet(Context cx) {
		ConnectivityManager connectivity = (ConnectivityManager) cx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network, or one reported as unavailable, yields null, which hasInternet turns
		// into false.
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (null != info) {
			if (!info.isAvailable()) {
				info = null;
			}
		}
		return info;
	}

	/**
	 * 获取用户ID
	 * */
	protected String getUserId_2() {
		return getSharedPreferences("userInfo", MODE_PRIVATE).getString(
				"userid", "");
	}

	/**
	 * firstStart 是否第一次启动
	 * */
	protected boolean isFirstStart() {
		// Defaults to true until setFirstStart stores a value.
		return getSharedPreferences("userInfo", MODE_PRIVATE).getBoolean(
				"firstin", true);
	}

	/**
	 * firstStart 更新firstIn的值
	 * */
	protected void setFirstStart(boolean firstIn) {
		SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("firstin", firstIn);
		editor.commit();
	}

	/**
	 * void 短提示信息
	 * 
	 * 
	 */
	protected void shortToast(int resId, View parent) {

		//没有网络情况
		dimissNoNetPop();
		// Any popup already showing is dismissed before a new one opens, so window tracks at most
		// one.
		showPop(parent);
	}

	/**
	 * void 短提示信息
	 * 
	 */
	protected void shortToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * void 短提示信息
	 * 
	 */
	protected void shortToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * void 长提示信息
	 * 
	 */
	protected void longToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
	}

	/**
	 * void 长提示信息
	 * 
	 */
	protected void longToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	void showPop(View parent) {
		
		// A PopupWindow needs an attached parent window; without a token the message falls back to
		// a toast.
		if (parent.getWindowToken() == null) {
			
			shortToast("亲，联网失败，请连接后手动刷新");
			
			
			
		} else {
			
			layout = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.nonetpop, null);
			window = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			window.showAtLocation(parent, Gravity.CENTER, 0, 0);
			window.setOutsideTouchable(true);
			
			// Closes the popup after 2000 ms; the 500 ms ticks do nothing.
			new CountDownTimer(2 * 1000, 500) {
				@Override
				public void onTick(long millisUntilFinished) {
				}
				@Override
				public void onFinish() {
					dimissNoNetPop();
				}
			}.start();
		}

	}

	/**
	 * 消失网路提示框
	 */
	protected void dimissNoNetPop() {
		if (window != null) {
			if (window.isShowing()) {
				window.dismiss();
			}
		}

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		
		menu.add("menu");

		return super.onCreateOptionsMenu(menu);
	}
	
	
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Returning false stops the options menu from opening.
		return false;
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		 // Fade animations replace the default transition as the activity closes.
		 overridePendingTransition(android.R.anim.fade_in,
	                android.R.anim.fade_out);  
	}

}
