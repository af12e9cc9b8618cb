/*
 * Fetches up to 20 headline items and stores them through DBAdapter.insertHeadItemFromNet. Returns
 * 1 on success and 0 if the request, the parsing or the insert throws; the task hands back only
 * this status, not the rows.
 */
package com.news.asynctask;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.util.Log;

import com.news.entity.HeadNews;
import com.news.util.DBAdapter;
import com.news.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetHeadNewsAsyncTask extends AsyncTask<Void, Void, Integer> {
	
	private DBAdapter dbAdapter = null;
	
	public GetHeadNewsAsyncTask(DBAdapter dbAdapter) {
		this.dbAdapter = dbAdapter;
	}
	
	@Override
	protected Integer doInBackground(Void... arg0) {
		try {
			String host = "http://www.news-api.example/api/api_IOSNews.asmx/GetHeadNews";
			String content = "langs=en" + "&count=" + 20 ;
			String jsonData = Utils.getDataFromNetwork(host, content);
			JSONArray jsonArray = new JSONArray(jsonData);
			List<ContentValues> list = new ArrayList<ContentValues>();
			int len = jsonArray.length();
			for(int i = 0; i < len; ++i) {
				// Each item passes through a HeadNews entity before it is copied into a
				// ContentValues row with the same four keys. A missing field aborts the whole
				// batch before the insert, so no partial set is stored.
				HeadNews entity = new HeadNews();
				JSONObject item = jsonArray.getJSONObject(i);
				entity.setContentID(item.getLong("ContentID"));
				entity.setImageLink(item.getString("ImageLink"));
				entity.setImageTitle(item.getString("ImageTitle"));
				entity.setImageUrl(item.getString("ImageUrl"));
				ContentValues object = new ContentValues();
				object.put("ContentID", entity.getContentID());
				object.put("ImageLink", entity.getImageLink());
				object.put("ImageTitle", entity.getImageTitle());
				object.put("ImageUrl", entity.getImageUrl());
				list.add(object);
			}
			
			this.dbAdapter.insertHeadItemFromNet(list);
		} catch (Exception ex) {			
			Log.e("error", ex.toString());
			return 0;
		}
		
		return 1;
	}

}
