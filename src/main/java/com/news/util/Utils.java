/*
 * Gathers static helpers for the news screens: a form POST over HttpURLConnection, parsing JSON
 * into NewsEntity, converting between NewsEntity and rows of the recommend table, checks for an
 * active network and mounted external storage, and a quit dialog. The parse and row helpers use
 * the same field names, ContentID, Title, Description, IconUrl and LastUpdateTime. So a list
 * fetched with getDataFromNetwork can be parsed, stored and read back as the same entities.
 */
package com.news.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.news.entity.NewsEntity;
import com.quavivik.newstv.R;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

	/**
	 * Posts the form content to url and returns the body. Throws on a failed connection or an
	 * answer other than 200.
	 */
	public static String getDataFromNetwork(String url, String content)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Connecting and each read wait at most 10 seconds (10000 ms) before throwing
			// SocketTimeoutException, which is an IOException.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			// The body must be written before getResponseCode, which sends the request; after that
			// the output stream can no longer be opened.
			OutputStream out = conn.getOutputStream();
			out.write(content.getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			return new String(DataProcessing.readInputStream(conn.getInputStream()),
					"UTF-8");
		} finally {
			// disconnect runs on success and on failure, after the body has already been read into
			// memory.
			conn.disconnect();
		}
	}

	public static List<NewsEntity> parseJsonDataToNewsList(String json)
			throws JSONException {
		JSONArray jsonArray = new JSONArray(json);
		List<NewsEntity> list = new ArrayList<NewsEntity>();
		// An element that is not an object or lacks a required field makes the whole parse throw
		// JSONException, so no partial list is returned.
		for (int i = 0; i < jsonArray.length(); i++) {
			list.add(getEntityByJSONObject(jsonArray.getJSONObject(i)));
		}
		return list;
	}

	public static NewsEntity getEntityByJSONObject(JSONObject item)
			throws JSONException {
		return entity(item, item.getString("Description"), item.getString("IconUrl"));
	}

	/**
	 * Entries of a topic list may come without a description or an icon.
	 */
	public static NewsEntity getEntityByJSONObjectForTheme(JSONObject item)
			throws JSONException {
		// optString with "" turns a missing field into an empty string instead of throwing.
		// ContentID, Title and LastUpdateTime are still required by entity.
		return entity(item, item.optString("Description", ""), item.optString("IconUrl", ""));
	}

	private static NewsEntity entity(JSONObject item, String description,
			String iconUrl) throws JSONException {
		NewsEntity entity = new NewsEntity();
		entity.setContentID(item.getLong("ContentID"));
		entity.setTitle(item.getString("Title"));
		entity.setDescription(description);
		entity.setIconUrl(iconUrl);
		entity.setLastUpdateTime(item.getString("LastUpdateTime"));
		return entity;
	}

	/**
	 * One row of the recommend table, under the given column.
	 */
	public static ContentValues setContentValuesByEntity(NewsEntity entity,
			int columnId) {
		ContentValues values = new ContentValues();
		values.put("ColumnID", columnId);
		values.put("ContentID", entity.getContentID());
		values.put("Title", entity.getTitle());
		values.put("Description", entity.getDescription());
		values.put("IconUrl", entity.getIconUrl());
		values.put("LastUpdateTime", entity.getLastUpdateTime());
		return values;
	}

	public static NewsEntity setEntityByCursor(Cursor cursor, int position) {
		// An out-of-range position leaves the cursor off the rows, and the reads below then throw.
		cursor.moveToPosition(position);
		NewsEntity entity = new NewsEntity();
		entity.setContentID(cursor.getLong(cursor.getColumnIndex("ContentID")));
		entity.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
		entity.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
		entity.setIconUrl(cursor.getString(cursor.getColumnIndex("IconUrl")));
		entity.setLastUpdateTime(cursor.getString(cursor
				.getColumnIndex("LastUpdateTime")));
		return entity;
	}

	public static boolean networkIsAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so that case counts as
		// unavailable.
		return info != null && info.isAvailable();
	}

	public static boolean getSDCardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * 退出提示：确定关闭当前界面，取消只关闭对话框
	 */
	public static void quitHintDialog(final Activity activity) {
		new AlertDialog.Builder(activity)
				.setMessage(R.string.sureToQuit)
				.setPositiveButton(R.string.Confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								activity.finish();
							}
						}).setNegativeButton(R.string.Cancel, null).show();
	}
}
