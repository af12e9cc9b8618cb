/*
 * Writes text to the Android log at info level under the tag "LogUtil".
 */
package com.news.util;

import android.util.Log;

public class LogUtil {

	public static void println(String text) {
		Log.i("LogUtil", text);
	}
}
