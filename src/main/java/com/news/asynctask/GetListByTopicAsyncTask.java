/*
 * Fetches up to 20 items for a topic, between Flags.START_TIME and the given end time, and
 * converts each one with the topic parser from Utils. Returns them in a CateIdAndListDataHolder
 * whose cateID field carries the topic ID, or null on failure.
 */
package com.news.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.news.entity.CateIdAndListDataHolder;
import com.news.entity.Flags;
import com.news.entity.NewsEntity;
import com.news.util.Utils;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetListByTopicAsyncTask extends AsyncTask<String, Void, CateIdAndListDataHolder> {

	@Override
	protected CateIdAndListDataHolder doInBackground(String... params) {
		String host = "http://www.news-api.example/api/api_IOSNews.asmx/GetListByTopicWithTime";
		String endTime = params[0];
		// params holds the end time, then the topic ID. A non-numeric ID throws in parseInt and
		// the result is null.
		String ID = params[1];

		try {
			String content = "langs=en" + "&count=" + 20
					+ "&topicID=" + ID + 
					"&beginTime="
					+ URLEncoder.encode(Flags.START_TIME, "UTF-8")
					+ "&endTime=" + URLEncoder.encode(endTime, "UTF-8");
			String jsonData = Utils.getDataFromNetwork(host, content);
			try {
				JSONArray jsonArray = new JSONArray(jsonData);
				CateIdAndListDataHolder holder = new CateIdAndListDataHolder();
				holder.setCateID(Integer.parseInt(ID));
				int len = jsonArray.length();
				for(int i = 0; i < len; ++i) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);	
					NewsEntity entity = Utils.getEntityByJSONObjectForTheme(jsonObject);
					// Items are appended to the list obtained from getNewsList, rather than set
					// through setNewsList as in the catalogue task.
					holder.getNewsList().add(entity);
				}
				return holder;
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
