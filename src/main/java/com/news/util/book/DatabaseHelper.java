/*
 * Creates the box.db schema: one books table whose columns are all VARCHAR apart from the
 * autoincrement key. onUpgrade reruns the same CREATE TABLE IF NOT EXISTS, so an existing table
 * keeps its old columns and rows; raising DB_VERSION alone changes nothing in the schema.
 */
package com.news.util.book;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME= "box.db";
	
	private static final int DB_VERSION = 4;
	
	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS books ( "
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT , "
				+ "book_id VARCHAR, "
				+ "book_order VARCHAR, "
				+ "book_limit VARCHAR, "
				+ "book_enable VARCHAR, "
				+ "book_name_en VARCHAR, "
				+ "book_name_cn VARCHAR, "
				+ "book_download_url VARCHAR, "
				+ "tab_cn VARCHAR, "
				+ "book_downloaded_cover VARCHAR, "
				+ "book_has_download VARCHAR, "
				+ "book_undownload_cover VARCHAR)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
}
