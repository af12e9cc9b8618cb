/*
 * Reads and writes the books table through the db handle and transaction helpers of BaseDatabase.
 * selectAll turns every row into a Book ordered numerically by book_order, and update writes back
 * only a book's status. replaceAll swaps the whole table for a server list while carrying each
 * stored book's status over to its new row. Statuses are stored as the enum constant's name and
 * read back with Book.Status.valueOf, so both sides depend on the same names.
 */
package com.news.entity.book;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.news.util.book.BaseDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The books table of DatabaseHelper. A book's status is kept in book_has_download.
 */
public class BookDB extends BaseDatabase {

	private static final String TABLE = "books";

	public BookDB(Context context) {
		super(context);
	}

	/**
	 * All books in book_order.
	 */
	public List<Book> selectAll() {
		List<Book> books = new ArrayList<Book>();
		// Casting book_order to INTEGER puts "10" after "9"; sorted as text, "10" would come
		// before "2".
		Cursor c = db.query(TABLE, null, null, null, null, null,
				"CAST(book_order AS INTEGER)");
		try {
			while (c.moveToNext()) {
				Book b = new Book();
				b.setBookId(c.getString(c.getColumnIndex("book_id")));
				b.setOrder(c.getString(c.getColumnIndex("book_order")));
				b.setLimit(c.getString(c.getColumnIndex("book_limit")));
				b.setEnable(c.getString(c.getColumnIndex("book_enable")));
				b.setBookNameEN(c.getString(c.getColumnIndex("book_name_en")));
				b.setBookNameCN(c.getString(c.getColumnIndex("book_name_cn")));
				b.setDownloadUrl(c.getString(c.getColumnIndex("book_download_url")));
				b.setTabCN(c.getString(c.getColumnIndex("tab_cn")));
				b.setDownloadedCover(c.getString(c.getColumnIndex("book_downloaded_cover")));
				b.setUnDownloadCover(c.getString(c.getColumnIndex("book_undownload_cover")));
				// valueOf throws IllegalArgumentException for stored text that is no Status name,
				// and NullPointerException for a null column.
				b.setStatus(Book.Status.valueOf(c.getString(c
						.getColumnIndex("book_has_download"))));
				books.add(b);
			}
		} finally {
			c.close();
		}
		return books;
	}

	public void update(Book book) {
		ContentValues values = new ContentValues();
		values.put("book_has_download", book.getStatus().name());
		db.update(TABLE, values, "book_id = ?", new String[] { book.getBookId() });
	}

	/**
	 * Replaces the stored list with a fresh one from the server; a book already stored keeps its
	 * status.
	 */
	public void replaceAll(List<Book> books) {
		// Statuses are read before the delete, which would otherwise lose them. For example, a
		// stored book "b1" marked download stays download whatever status the server list gives
		// it.
		Map<String, String> statuses = new HashMap<String, String>();
		Cursor c = db.query(TABLE, new String[] { "book_id", "book_has_download" },
				null, null, null, null, null);
		while (c.moveToNext()) {
			statuses.put(c.getString(0), c.getString(1));
		}
		c.close();
		beginTransaction();
		try {
			db.delete(TABLE, null, null);
			for (Book b : books) {
				String status = statuses.get(b.getBookId());
				// A book new to the table keeps the status it came with, which must not be null,
				// or name() throws when the row is built.
				if (status != null) {
					b.setStatus(Book.Status.valueOf(status));
				}
				ContentValues values = new ContentValues();
				values.put("book_id", b.getBookId());
				values.put("book_order", b.getOrder());
				values.put("book_limit", b.getLimit());
				values.put("book_enable", b.getEnable());
				values.put("book_name_en", b.getBookNameEN());
				values.put("book_name_cn", b.getBookNameCN());
				values.put("book_download_url", b.getDownloadUrl());
				values.put("tab_cn", b.getTabCN());
				values.put("book_downloaded_cover", b.getDownloadedCover());
				values.put("book_undownload_cover", b.getUnDownloadCover());
				values.put("book_has_download", b.getStatus().name());
				db.insert(TABLE, null, values);
			}
			setTransactionSuccessful();
		} finally {
			endTransaction();
		}
	}
}
