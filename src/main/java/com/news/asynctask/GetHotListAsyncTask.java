/*
 * Fetches up to 40 hot items and turns each JSON object into a NewsEntity through Utils. Saves
 * them under Flags.TOP_COLUMN_ID through the DBAdapter and returns the entity list, or null on
 * failure.
 */
package com.news.asynctask;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.util.Log;

import com.news.entity.Flags;
import com.news.entity.NewsEntity;
import com.news.util.DBAdapter;
import com.news.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetHotListAsyncTask extends AsyncTask<Void, Void, List<NewsEntity>> {

	private DBAdapter dbAdapter = null;
	
	public GetHotListAsyncTask(DBAdapter dbAdapter) {
		this.dbAdapter = dbAdapter;
	}
	
	@Override
	protected List<NewsEntity> doInBackground(Void... arg0) {
		String host = "http://www.news-api.example/api/api_IOSNews.asmx/GetHotListWithColumns";
		String content = "langs=en&count=40";
		try {
			String jsonData = Utils.getDataFromNetwork(host, content);
			
			try {
				JSONArray jsonArray = new JSONArray(jsonData);
				List<NewsEntity> list = new ArrayList<NewsEntity>();
				List<ContentValues> objList = new ArrayList<ContentValues>();
				int len = jsonArray.length();
				// Entities and their rows are built in the same loop, so list and objList keep the
				// same order and length.
				for(int i = 0; i < len; ++i) {
					JSONObject item = jsonArray.getJSONObject(i);	
					NewsEntity entity = Utils.getEntityByJSONObject(item);
					ContentValues object = Utils.setContentValuesByEntity(entity, Flags.TOP_COLUMN_ID);
					list.add(entity);	
					objList.add(object);
				}
				// The list is returned only after the insert. If the insert throws a non-JSON
				// exception, the outer catch logs it and the task returns null.
				this.dbAdapter.insertRecommendItemFromNet(objList, Flags.TOP_COLUMN_ID);
				return list;
				
			} catch (JSONException ex) {
				Log.e("error", ex.toString());
			}
		} catch (Exception ex) {
			Log.e("error", ex.toString());
		}

		return null;
	}

}
