/*
 * Posts a user's comment to the AddReview endpoint on a background thread and, when asked, sends
 * the same form to AddIng. When the reply reports success, it fetches the newest review so the
 * caller gets both the raw reply and a ready Comment. Both travel in a DataHolder, and any
 * exception turns the whole result into null.
 */
package com.news.asynctask;

import android.os.AsyncTask;

import com.news.entity.Comment;
import com.news.util.Utils;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddCommentSyncTask  extends AsyncTask<String, Void, AddCommentSyncTask.DataHolder> {

	/**
	 * Carries the raw AddReview reply and the freshly fetched Comment; comment stays null when the
	 * reply does not contain "True".
	 */
	public class DataHolder {
		private Comment comment;
		private String result;
		public void setComment(Comment comment) {
			this.comment = comment;
		}
		public Comment getComment() {
			return comment;
		}
		public void setResult(String result) {
			this.result = result;
		}
		public String getResult() {
			return result;
		}
		protected DataHolder() {
		}
	}
	
	@Override
	protected DataHolder doInBackground(String... params) {
		DataHolder dataHolder;
		try {
			String content = "contentID=" + params[0] + 
					"&userID=" + params[1] + 
					"&userName=" + URLEncoder.encode(params[2], "UTF-8") + 
					"&langs=en" +
					"&comment=" + URLEncoder.encode(params[3], "UTF-8");
			String url = "http://www.news-api.example/api/api_IOSNews.asmx/AddReview";
			String jsonData = Utils.getDataFromNetwork(url, content + "&valCode=YOUR_VAL_CODE");
			
			if (params[4].equals("true")) {
				// The AddIng request reuses the same form but without the valCode parameter.
				String url2 = "http://www.news-api.example/api/api_IOSNews.asmx/AddIng";
				Utils.getDataFromNetwork(url2, content);
			}
			
			dataHolder = new DataHolder();
			dataHolder.setResult(jsonData);
			
			if (jsonData.contains("True")) {
				// fetch the newest review so it can be shown right away
				String url3 = "http://www.news-api.example/api/api_IOSNews.asmx/GetReviewList";
				String content2 = "contentID=" + params[0] + "&count=" + 1;
				String jsonData2 = Utils.getDataFromNetwork(url3, content2);
				JSONArray jsonArray = new JSONArray(jsonData2);
				Comment comment = new Comment();
				int len = jsonArray.length();
				// With count=1 at most one item is expected; if more arrive, each one overwrites
				// the same Comment, so the last one wins.
				for (int i = 0; i < len; ++i) {
					JSONObject item = jsonArray.getJSONObject(i);
					comment.setUserName(item.getString("Username") + "说：");
					comment.setComments(item.getString("Comments"));
					String temp = item.getString("DateAdded");
					// Drops everything from the last colon on, so "10:20:30" becomes "10:20". A
					// value with no colon gives -1, substring throws, and the whole result becomes
					// null.
					int index = temp.lastIndexOf(":");
					comment.setDateAdded(temp.substring(0, index));
				}
				dataHolder.setComment(comment);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			dataHolder = null;
		}
		
		return dataHolder;
	}
	
}
