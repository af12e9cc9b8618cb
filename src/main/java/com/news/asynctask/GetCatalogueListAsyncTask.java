/*
 * Fetches one page of up to 20 news items for a parent category, between Flags.START_TIME and the
 * given end time. Returns them with the category ID in a CateIdAndListDataHolder, or null on any
 * failure.
 */
package com.news.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.news.entity.CateIdAndListDataHolder;
import com.news.entity.Flags;
import com.news.entity.NewsEntity;
import com.news.util.Utils;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;

public class GetCatalogueListAsyncTask extends
		AsyncTask<String, Void, CateIdAndListDataHolder> {

	@Override
	protected CateIdAndListDataHolder doInBackground(String... params) {
		String host = "http://www.news-api.example/api/api_IOSNews.asmx/GetListByParentCateWithTime";
		String content = "";
		// params holds the end time, which is URL-encoded, then the category ID, which must parse
		// as an int or the result is null.
		String endTime = params[0];
		String cateID = params[1];

		try {
			content = "langs=en" + "&count=20" + "&cateID=" + cateID
					+ "&beginTime="
					+ URLEncoder.encode(Flags.START_TIME, "UTF-8")
					+ "&endTime=" + URLEncoder.encode(endTime, "UTF-8");
			String jsonData = Utils.getDataFromNetwork(host, content);
			try {
				CateIdAndListDataHolder dataHolder = new CateIdAndListDataHolder();
				
				dataHolder.setCateID(Integer.parseInt(cateID));
				
				// Parsing is left to Utils; a JSONException it throws is logged and the task
				// returns null.
				List<NewsEntity> newsList = Utils.parseJsonDataToNewsList(jsonData);
				dataHolder.setNewsList(newsList);
				return dataHolder;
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
