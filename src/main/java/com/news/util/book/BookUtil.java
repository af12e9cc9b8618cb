/*
 * Static helpers that move a book through its lifecycle. performClick dispatches on status:
 * unDownload books go through GetResourceLengthTask, and downloaded books open the lesson list.
 * performLongClick marks a book unDownload in the database and deletes its imported files. The
 * catalogue is parsed from the HTTP endpoint or from a JSON string set earlier. gotoDownload asks
 * for confirmation when not on WiFi before DownloadTask runs, and the download directory is
 * resolved from the SD card path and cached.
 */
package com.news.util.book;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.quavivik.newstv.ArticleActivity;
import com.quavivik.newstv.LessonListActivity;
import com.news.entity.book.Article;
import com.news.entity.book.Book;
import com.news.entity.book.BookDB;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookUtil {
	public static String BOOK_DOWNLOAD_DIR = null;

	public static void performClick(Book b, View clickedView) {
		// Books that are importing, downloading or reflashing match no case, so clicks during
		// those states do nothing.
		switch (b.getStatus()) {
		case unDownload:
			downloadThisBook(b, clickedView);
			break;
		case download:
			openThisBook(b, clickedView);
			break;
		}
	}

	public static void performLongClick(Context context, Book b, BookItemAdapter adapter) {
		BookDB db = new BookDB(context);
		// The row stays in the database and only its status changes, so the book stays listed but
		// has to be downloaded again.
		b.setStatus(Book.Status.unDownload);
		db.update(b);
		db.close();
		adapter.notifyDataSetChanged();
		FileUtil.deleteFile(b.getImportPath());
	}

	public static List<Book> getBooksFromDB(Context context) {
		BookDB db = new BookDB(context);
		List<Book> books = db.selectAll();
		db.close();
		return books;
	}

	private static String defaultStringJson;

	public static void setDefaultStringJson(String stringJson) {
		defaultStringJson = stringJson;
	}

	/**
	 * isHight picks the _H or _M cover fields. takeFromStringJson skips the network and reads
	 * defaultStringJson, which stays null until setDefaultStringJson is called, and that yields an
	 * empty list.
	 */
	public static List<Book> getBooksFromServer(boolean isHight, boolean takeFromStringJson) throws AppException {
		String json = null;
		List<Book> books = new ArrayList<Book>();
		if (!takeFromStringJson) {
			json = HttpUtil.getString("http://api.example/api/Jewelbox.ashx?appid=YOUR_APP_ID&pf=android&sign=" + StringUtil.getMD5());
		} else {
			json = defaultStringJson;
		}
		// A null response returns an empty list. A JSONException, including one from a missing
		// key, stops parsing and returns the books read so far.
		if (json != null)
			try {
				JSONArray array = new JSONArray(json);
				int i_len = array.length();
				for (int i = 0; i >= books.size() && i < i_len; i++) {
					JSONObject jsonObj = array.getJSONObject(i);
					String enable = jsonObj.getString("Enable");
					// The check is case-sensitive after trimming, so only "false" is skipped;
					// "False" counts as enabled.
					if (!enable.trim().equals("false")) {
						String downloadUrl = jsonObj.getString("DownloadUrl");
						Book book = new Book();
						// The name runs from the last slash, inclusive, to the last dot, so
						// ".../abc.zip" gives "/abc". A URL lacking either character throws
						// StringIndexOutOfBoundsException, which the JSONException catch does not
						// handle.
						book.setBookNameEN(downloadUrl.substring(downloadUrl.lastIndexOf("/"), downloadUrl.lastIndexOf(".")));
						book.setBookId(jsonObj.getString("Id"));
						book.setBookNameCN(jsonObj.getString("Name"));
						book.setLimit(jsonObj.getString("Limit"));
						book.setOrder(jsonObj.getString("Order"));
						book.setEnable(enable);
						book.setDownloadUrl(downloadUrl);
						book.setTabCN(jsonObj.getString("TabCN"));
						if (isHight) {
							book.setUnDownloadCover(jsonObj.getString("UnDownloadCover_H"));
							book.setDownloadedCover(jsonObj.getString("DownloadedCover_H"));
						} else {
							book.setUnDownloadCover(jsonObj.getString("UnDownloadCover_M"));
							book.setDownloadedCover(jsonObj.getString("DownloadedCover_M"));
						}
						book.setStatus(Book.Status.unDownload);
						books.add(book);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return books;
	}

	private static void openThisBook(Book b, View clickedView) {
		Context context = clickedView.getContext();
		ArrayList<String> lessons = null;
		try {
			// When the lesson list can be read from neither the stored file nor the assets, a
			// re-download dialog is shown instead of opening the book.
			lessons = ContentUtil.getLessonsTitle(clickedView.getContext(), b);
		} catch (AppException e) {
			DialogUtil.showReDownloadDialog(context, b, clickedView);
		}
		if (lessons != null) {
			Intent intent = new Intent(context, LessonListActivity.class);
			intent.putStringArrayListExtra("lessons", lessons);
			b.setMaxLesson(lessons.size());
			intent.putExtra("book", b);
			context.startActivity(intent);
		}
	}

	public static void openThisLesson(Book b, int lessonPosition, Context context) {
		try {
			Article article = ContentUtil.getArticleContent(context, b, lessonPosition);
			if (article != null) {
				Intent intent = new Intent(context, ArticleActivity.class);
				intent.putExtra("article", article);
				context.startActivity(intent);
			}
		} catch (AppException e) {
			ToastUtil.showToast(context, e);
		}
	}

	private static void downloadThisBook(Book b, View clickedView) {
		new GetResourceLengthTask(b, clickedView).execute(new Void[0]);
	}

	public static void gotoDownload(final Book b, final View clickedView) {
		final Context context = clickedView.getContext();
		if (!NetUtil.isWiFi(context)) {
			DialogUtil.showNetDialog(context, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					startDownload(b, clickedView);
				}
			});
		} else {
			startDownload(b, clickedView);
		}
	}

	private static void startDownload(Book b, View clickedView) {
		// A null directory means the SD card lookup already showed its toast, so the download is
		// skipped without further notice.
		if (getBookDownloadDir(clickedView.getContext()) != null)
			new DownloadTask(b, clickedView).execute(new Void[0]);
	}

	public static String getBookDownloadDir(Context context) {
		// Only a successful lookup is cached; after a failure the next call tries again.
		if (BOOK_DOWNLOAD_DIR == null) {
			try {
				BOOK_DOWNLOAD_DIR = FileUtil.getSDCardPath() + "HJApp/HJNews/res/";
			} catch (AppException e) {
				ToastUtil.showToast(context, e);
				e.printStackTrace();
			}
		}
		return BOOK_DOWNLOAD_DIR;
	}
}
