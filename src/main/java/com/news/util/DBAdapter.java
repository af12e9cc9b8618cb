package com.news.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * The app's own database: news rows per column, head news, the user's favourites and the topics.
 */
public class DBAdapter {

	private static final String DB_NAME = "newstv.db";
	private static final int DB_VERSION = 1;

	private final DatabaseHelper helper;
	private SQLiteDatabase db;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// A news item is kept once per column; a newer copy replaces the stored one.
			db.execSQL("CREATE TABLE recommend (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "ColumnID INTEGER, ContentID INTEGER, Title TEXT, Description TEXT, "
					+ "IconUrl TEXT, LastUpdateTime TEXT, "
					+ "UNIQUE (ColumnID, ContentID) ON CONFLICT REPLACE)");
			db.execSQL("CREATE TABLE headnews (ContentID INTEGER PRIMARY KEY, "
					+ "ImageLink TEXT, ImageTitle TEXT, ImageUrl TEXT)");
			db.execSQL("CREATE TABLE collect (CollectionID INTEGER PRIMARY KEY, "
					+ "ContentID INTEGER, DateAdded TEXT, Title TEXT)");
			db.execSQL("CREATE TABLE topic (TopicID INTEGER PRIMARY KEY, TopicTitle TEXT, "
					+ "IconUrl TEXT, IsActive INTEGER, DateAdded TEXT, ArticleCount INTEGER, "
					+ "Type INTEGER, Langs TEXT, Alias TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public DBAdapter(Context context) {
		helper = new DatabaseHelper(context);
	}

	public void open() {
		db = helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
	}

	/**
	 * Adds the rows under columnId, replacing stored copies of the same items.
	 */
	public void insertRecommendItemFromNet(List<ContentValues> list, int columnId) {
		db.beginTransaction();
		try {
			for (ContentValues values : list) {
				values.put("ColumnID", columnId);
				db.insert("recommend", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * The column's rows, newest first.
	 */
	public Cursor getRecommendItems(int columnId) {
		return db.query("recommend", null, "ColumnID = ?",
				new String[] { String.valueOf(columnId) }, null, null,
				"LastUpdateTime DESC");
	}

	public void insertHeadItemFromNet(List<ContentValues> list) {
		replaceAll("headnews", list);
	}

	/**
	 * The user's favourites as the server lists them replace the stored ones.
	 */
	public void insertCollectItemFromNet(List<ContentValues> list) {
		replaceAll("collect", list);
	}

	/**
	 * The favourites, newest first, with the cursor on the first row.
	 */
	public Cursor getCollectItems() {
		Cursor cursor = db.query("collect", null, null, null, null, null,
				"DateAdded DESC");
		cursor.moveToFirst();
		return cursor;
	}

	public void deleteCollectedItem(long collectionID) {
		db.delete("collect", "CollectionID = ?",
				new String[] { String.valueOf(collectionID) });
	}

	public void insertTopicItemFromNet(List<ContentValues> list) {
		replaceAll("topic", list);
	}

	private void replaceAll(String table, List<ContentValues> list) {
		db.beginTransaction();
		try {
			db.delete(table, null, null);
			for (ContentValues values : list) {
				db.insert(table, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
