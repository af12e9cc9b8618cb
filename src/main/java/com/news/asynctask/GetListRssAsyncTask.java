/*
 * Fetches up to 20 items across all categories, between Flags.START_TIME and the given end time.
 * Returns the list parsed by Utils, or null if encoding, the request or the parsing throws.
 */
package com.news.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.news.entity.Flags;
import com.news.entity.NewsEntity;
import com.news.util.Utils;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;

public class GetListRssAsyncTask extends
		AsyncTask<String, Void, List<NewsEntity>> {

	@Override
	protected List<NewsEntity> doInBackground(String... params) {
		String host = "http://www.news-api.example/api/api_IOSNews.asmx/GetListByTime";
		String endTime = params[0];
		try {
			// params[0] is the end time; both time bounds are URL-encoded as UTF-8.
			String content = "langs=en" + "&count=" + 20 + "&beginTime="
					+ URLEncoder.encode(Flags.START_TIME, "UTF-8")
					+ "&endTime=" + URLEncoder.encode(endTime, "UTF-8");
			String jsonData = Utils.getDataFromNetwork(host, content);
			try {
				return Utils.parseJsonDataToNewsList(jsonData);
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
