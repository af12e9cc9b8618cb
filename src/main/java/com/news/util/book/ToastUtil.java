/*
 * Static helpers that show a Toast from either text or a string resource id in long or short
 * duration, plus one that maps an AppException type to a fixed error message.
 */
package com.news.util.book;

import android.content.Context;
import android.widget.Toast;

import com.quavivik.newstv.R;

/**
 * Toast工具类
 */
public class ToastUtil {

	/**
	 * isLong picks LENGTH_LONG, otherwise LENGTH_SHORT; the text shortcuts below funnel here and
	 * the resource-id ones into the next overload.
	 */
	public static void showToast(Context context, CharSequence text,
			boolean isLong) {
		if (isLong) {
			Toast.makeText(context, text, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}

	public static void showToast(Context context, int resId, boolean isLong) {
		if (isLong) {
			Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
		}
	}

	public static void showToastShort(Context context, int resId) {
		showToast(context, resId, false);
	}

	public static void showToastShort(Context context, CharSequence text) {
		showToast(context, text, false);
	}

	public static void showToastLong(Context context, int resId) {
		showToast(context, resId, true);
	}

	public static void showToastLong(Context context, CharSequence text) {
		showToast(context, text, true);
	}

	/**
	 * 根据异常显示toast
	 */
	public static void showToast(Context context, AppException e) {
		// Only the three listed exception types show a message; any other type reaches default and
		// shows nothing.
		switch (e.getExType()) {
		case NET_ERROR:
			showToastShort(context, R.string.exception_net);
			break;
		case SD_ERROR_NOTENOUGH:
			showToastShort(context, R.string.exception_sd_unavailable);
			break;
		case FILE_ERROR:
			showToastShort(context, R.string.exception_file);
			break;
		default:
			break;
		}
	}

}
