/*
 * Builds Chinese-language AlertDialogs for the book flow. A caller-supplied listener runs only on
 * the positive button, and negative buttons pass null, so they just dismiss the dialog.
 */
package com.news.util.book;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.news.entity.book.Book;

public class DialogUtil {
	public static void showNetDialog(Context context, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context)
			.setMessage("没有连接到WIFI，继续下载吗？")
			.setPositiveButton("是", listener)
			.setNegativeButton("否", null)
			.create().show();
	}

	public static void showReDownloadDialog(Context context, final Book b, final View clickedView) {
		new AlertDialog.Builder(context).setMessage("没有找到资源，是否重新下载？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Forcing unDownload makes performClick take the download path instead of
						// trying to open the book again.
						b.setStatus(Book.Status.unDownload);
						BookUtil.performClick(b, clickedView);
					}
				}).setNegativeButton("否", null).create().show();
	}

	public static void showNote(Context context, Book b) {
		new AlertDialog.Builder(context)
				.setMessage("亲，宝贝需使用宝盒" + b.getLimit() + "天才能激活哦，继续努力吧~")
				.setPositiveButton("好的", null).show();
	}

	/**
	 * len is shown exactly as given, so the caller must format the size and its unit.
	 */
	public static void showContentLength(Context context, String len, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context)
				.setMessage("数据包大小为" + len + "是否下载？")
				.setPositiveButton("是", listener).setNegativeButton("否", null).show();
	}

	public static void showNeedLogin(Context context, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context)
				.setMessage("亲，下载更多宝贝需要登录哦~")
				.setPositiveButton("登录", listener)
				.setNegativeButton("取消", null)
				.show();
	}
}
