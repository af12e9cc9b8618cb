/*
 * Service base that offers short and long toast helpers to subclasses.
 */
package com.quavivik.newstv;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

public class BaseService extends Service{

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null gives binding clients no interface to call.
		return null;
	}

	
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
}
