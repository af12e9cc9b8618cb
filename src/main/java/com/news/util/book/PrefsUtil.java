package com.news.util.book;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The book box's own preferences.
 */
public class PrefsUtil {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("bookbox", Context.MODE_PRIVATE);
	}

	/**
	 * -1 when unset.
	 */
	public static int getInt(Context context, String key) {
		return prefs(context).getInt(key, -1);
	}

	/**
	 * null when unset.
	 */
	public static String getString(Context context, String key) {
		return prefs(context).getString(key, null);
	}

	public static void saveInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static void saveString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}
}
