/*
 * Downloads up to 100 of a user's saved items and passes them to the DBAdapter as ContentValues
 * rows that use the server's field names as keys. Returns "true" after the insert, and null if the
 * request, the parsing or the insert fails.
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

public class GetCollectItemsAsyncTask extends AsyncTask<String, Void, String> {
	

	private DBAdapter dbAdapter = null;
	
	public GetCollectItemsAsyncTask(DBAdapter dbAdapter) {
		this.dbAdapter = dbAdapter;
	}
	
	@Override
	protected String doInBackground(String... params) {
		String host = "http://www.news-api.example/api/api_IOSNews.asmx/GetCollectioListByUserID";
		// params[0] is the user ID, sent without encoding.
		String content = "userID=" + params[0] + 
						"&langs=en" + "&count=100" ;
		try {
			String jsonData = Utils.getDataFromNetwork(host, content);
			try {
				JSONArray jsonArray = new JSONArray(jsonData);
				List<ContentValues> list = new ArrayList<ContentValues>();
				int len = jsonArray.length();
				// An item missing any of the four fields throws before the insert, so this call
				// stores either every row or none. An empty array still calls the insert, with an
				// empty list, and returns "true".
				for(int i = 0; i < len; ++i) {
					JSONObject item = jsonArray.getJSONObject(i);
					ContentValues object = new ContentValues();
					object.put("CollectionID", item.getLong("CollectionID"));
					object.put("ContentID", item.getLong("ContentID"));
					object.put("DateAdded", item.getString("DateAdded"));
					object.put("Title", item.getString("Title"));
					list.add(object);
				}
				this.dbAdapter.insertCollectItemFromNet(list);
				return "true";
			} catch (JSONException ex) {
				Log.e("error", ex.toString());
			} catch (Exception ex) {
				Log.e("error", ex.toString());
			}

		} catch (Exception ex) {
			Log.e("error", ex.toString());
		}
		
		return null;
	}

}
