package com.news.util.book;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.news.entity.book.BookDB;

/**
 * Fetches the book list, stores it and tells the book box with the "DATA.HAS.FRESHED" broadcast,
 * which is sent after a failure too, so the refresh button comes back.
 */
public class GetBooksTask extends AsyncTask<Void, Void, AppException> {

	private Context context;
	private boolean isHight;

	public GetBooksTask(Context context, boolean isHight) {
		this.context = context;
		this.isHight = isHight;
	}

	@Override
	protected AppException doInBackground(Void... params) {
		try {
			BookDB db = new BookDB(context);
			try {
				db.replaceAll(BookUtil.getBooksFromServer(isHight, false));
			} finally {
				db.close();
			}
			return null;
		} catch (AppException e) {
			return e;
		}
	}

	@Override
	protected void onPostExecute(AppException e) {
		if (e != null) {
			ToastUtil.showToast(context, e);
		}
		context.sendBroadcast(new Intent("DATA.HAS.FRESHED"));
	}
}
