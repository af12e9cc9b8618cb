/*
 * Runs in AsyncTask order. onPreExecute marks the book downloading and shows its progress frame on
 * the UI thread. doInBackground downloads and unpacks off that thread. onPostExecute resets the
 * status on an AppException, hides the frame and refreshes the grid.
 */
package com.news.util.book;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.news.entity.book.Book;
import com.news.entity.book.BookDB;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads a book's package into BookUtil.BOOK_DOWNLOAD_DIR, unpacks it into the book's folder
 * and marks the book downloaded. A failure puts the book back to unDownload.
 */
public class DownloadTask extends AsyncTask<Void, Void, AppException> {

	private Book book;
	private View clickedView;
	private Context context;

	public DownloadTask(Book book, View clickedView) {
		this.book = book;
		this.clickedView = clickedView;
		this.context = clickedView.getContext();
	}

	@Override
	protected void onPreExecute() {
		book.setStatus(Book.Status.downloading);
		showLoading(true);
	}

	@Override
	protected AppException doInBackground(Void... params) {
		File zip = new File(BookUtil.BOOK_DOWNLOAD_DIR, book.getBookNameEN() + ".zip");
		try {
			HttpUtil.download(book.getDownloadUrl(), zip);
			// The status becomes importing, and publishProgress has the UI thread redraw the grid,
			// so the book shows as importing while it unzips.
			book.setStatus(Book.Status.importing);
			publishProgress();
			unzip(zip, new File(book.getImportPath()));
			book.setStatus(Book.Status.download);
			BookDB db = new BookDB(context);
			db.update(book);
			db.close();
			return null;
		} catch (AppException e) {
			return e;
		} finally {
			// The zip is removed on success and failure alike; only the unpacked folder stays.
			zip.delete();
		}
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		refreshGrid();
	}

	@Override
	protected void onPostExecute(AppException e) {
		if (e != null) {
			book.setStatus(Book.Status.unDownload);
			ToastUtil.showToast(context, e);
		}
		showLoading(false);
		refreshGrid();
	}

	private void unzip(File zip, File dir) throws AppException {
		ZipInputStream in = null;
		try {
			dir.mkdirs();
			in = new ZipInputStream(new FileInputStream(zip));
			byte[] buffer = new byte[8192];
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				FileOutputStream out = new FileOutputStream(new File(dir, entry.getName()));
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				out.close();
			}
		} catch (IOException e) {
			throw new AppException(ExceptionType.FILE_ERROR, e);
		} finally {
			StreamUtil.closeIO(in);
		}
	}

	/**
	 * The book's progress bar is the view tagged with the book (BookItemAdapter); its frame is
	 * shown while the book downloads.
	 */
	private void showLoading(boolean show) {
		// findViewWithTag compares with equals, which Book does not override, so this finds the
		// view tagged with this very instance.
		View pb = clickedView.getRootView().findViewWithTag(book);
		if (pb != null) {
			((View) pb.getParent()).setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	private void refreshGrid() {
		// The grid is redrawn only while the clicked view's parent is an AdapterView; otherwise
		// nothing happens.
		if (clickedView.getParent() instanceof AdapterView) {
			((BaseAdapter) ((AdapterView<?>) clickedView.getParent()).getAdapter())
					.notifyDataSetChanged();
		}
	}
}
