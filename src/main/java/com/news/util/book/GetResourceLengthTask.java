package com.news.util.book;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;

import com.news.entity.book.Book;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the size of a book's package, then whether to download it.
 */
public class GetResourceLengthTask extends AsyncTask<Void, Void, Integer> {

	private Book book;
	private View clickedView;

	public GetResourceLengthTask(Book book, View clickedView) {
		this.book = book;
		this.clickedView = clickedView;
	}

	/**
	 * The package size in bytes, -1 when it cannot be had.
	 */
	@Override
	protected Integer doInBackground(Void... params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(book.getDownloadUrl())
					.openConnection();
			conn.setRequestMethod("HEAD");
			conn.setConnectTimeout(10000);
			try {
				return conn.getResponseCode() == HttpURLConnection.HTTP_OK ? conn
						.getContentLength() : -1;
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			return -1;
		}
	}

	@Override
	protected void onPostExecute(Integer length) {
		Context context = clickedView.getContext();
		if (length < 0) {
			ToastUtil.showToast(context, new AppException(ExceptionType.NET_ERROR));
			return;
		}
		String size = length >= 1024 * 1024 ? String.format("%.1fMB", length / 1048576f)
				: String.format("%.1fKB", length / 1024f);
		DialogUtil.showContentLength(context, size, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				BookUtil.gotoDownload(book, clickedView);
			}
		});
	}
}
