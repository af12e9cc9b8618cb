/*
 * Downloads every English topic and stores them in the local database as one batch. It returns the
 * number of topics stored, or -1 when the request, the parsing or the insert fails.
 */
package com.news.asynctask;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.util.Log;

import com.news.util.DBAdapter;
import com.news.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  拉取专栏新闻列表
 */
public class GetThemeRssAsyncTask extends
		AsyncTask<Void, Void, Integer> {
	private DBAdapter dbAdapter=null;

	public GetThemeRssAsyncTask(DBAdapter dbAdapter) {
		this.dbAdapter = dbAdapter;
	}
	@Override
	protected Integer doInBackground(final Void... params) {
		// 0 is a valid result: an empty array was received and an empty batch was handed to the
		// database.
		int dataState = -1;// -1异常  否则为专栏条数
		try
		{
			String content="langs=en";
			String dataString=Utils.getDataFromNetwork("http://api.news.example/api/api_IOSNews.asmx/GetAllTopic", content);
			try{
				JSONArray  jsArray=new JSONArray(dataString);

				List<ContentValues> contentValuesList=new ArrayList<ContentValues>();
				int len=jsArray.length();
				for (int i = 0; i < len; i++) {
					JSONObject dataJsonObject=jsArray.getJSONObject(i);
					
					ContentValues contentValues=new ContentValues();
					// Each topic object must carry all nine keys with these types. One missing or
					// mistyped key throws JSONException, so nothing from the response is inserted
					// and -1 is returned.
					contentValues.put("TopicID",dataJsonObject.getInt("TopicID"));
					contentValues.put("TopicTitle",dataJsonObject.getString("TopicTitle"));
					contentValues.put("IconUrl",dataJsonObject.getString("IconUrl"));
					// Stored as 1 or 0 because SQLite has no boolean column type.
					contentValues.put("IsActive",dataJsonObject.getBoolean("IsActive")?1:0);
					contentValues.put("DateAdded",dataJsonObject.getString("DateAdded"));
					contentValues.put("ArticleCount",dataJsonObject.getInt("ArticleCount"));
					contentValues.put("Type",dataJsonObject.getInt("Type"));
					contentValues.put("Langs",dataJsonObject.getString("Langs"));
					contentValues.put("Alias",dataJsonObject.getString("Alias"));
					contentValuesList.add(contentValues);
				}
				dbAdapter.insertTopicItemFromNet(contentValuesList);
				// Set only after the insert returns, so a failing insert keeps -1.
				dataState=len;
			}catch (JSONException e) {
				Log.e("error",e.toString());
			}catch (Exception e) {
				Log.e("error",e.toString());
			}
		}catch (Exception e) {
			Log.e("error",e.toString());
		}
		return dataState;
	}
}
