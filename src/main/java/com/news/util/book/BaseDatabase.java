/*
 * Wraps a writable SQLiteDatabase obtained from a DatabaseHelper. Each construction replaces the
 * helper held in the static field, so closeDatabaseHelper closes only the most recently created
 * one. Subclasses query db directly, and the transaction methods rely on the open call the
 * constructor makes.
 */
package com.news.util.book;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class BaseDatabase {
	
	protected SQLiteDatabase db = null;
	private static DatabaseHelper mDatabaseHelper = null;
	
	public BaseDatabase(Context context) {
		mDatabaseHelper = getDatabaseHelper(context);
		open();
	}
	
	public DatabaseHelper getDatabaseHelper(Context context) {
		return new DatabaseHelper(context);
	}

	public void open() {
		if (db == null || !db.isOpen()) {
			db = mDatabaseHelper.getWritableDatabase();
		}
	}

	public void close() {
		if (db != null) {
			Log.i("DB", "close");
			db.close();
		}
	}
	
	public static void closeDatabaseHelper() {
		if (mDatabaseHelper != null) {
			mDatabaseHelper.close();
		}
	}
	public void beginTransaction() {
		db.beginTransaction();
	}

	public void setTransactionSuccessful() {
		db.setTransactionSuccessful();
	}

	public void endTransaction() {
		db.endTransaction();
	}
}
