/*
 * Loads what a detail view needs for one content ID: the content record, the agree count and up to
 * 8 reviews. It makes three requests one after another, then parses and combines them into a
 * DataHolder. All three requests finish before any parsing, and a failure at any step returns null
 * instead of a partial holder.
 */
package com.news.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.news.entity.Comment;
import com.news.entity.NewsContent;
import com.news.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetContentSyncTask extends
		AsyncTask<String, Void, GetContentSyncTask.DataHolder> {

	/**
	 * Holds the parsed NewsContent, the agree count as the raw reply text, and the review list; it
	 * is created only after every parse succeeds.
	 */
	public class DataHolder {
		private NewsContent newsContent;
		private String agreeCount;
		private List<Comment> list;

		protected DataHolder() {
		}

		public void setNewsContent(NewsContent newsContent) {
			this.newsContent = newsContent;
		}

		public NewsContent getNewsContent() {
			return newsContent;
		}

		public void setAgreeCount(String agreeCount) {
			this.agreeCount = agreeCount;
		}

		public String getAgreeCount() {
			return agreeCount;
		}

		public void setList(List<Comment> list) {
			this.list = list;
		}

		public List<Comment> getList() {
			return list;
		}
	}

	@Override
	protected DataHolder doInBackground(String... params) {
		DataHolder dataHolder = null;
		String TVContentHost = "http://www.news-api.example/api/api_IOSNews.asmx/GetTVContent";
		String agreeHost = "http://www.news-api.example/api/api_IOSNews.asmx/GetAgreeNum";
		String reviewListHost = "http://www.news-api.example/api/api_IOSNews.asmx/GetReviewList";
		// params[0] is the content ID, used in all three requests.
		final String contentID = params[0];

		try {
			String content = "contentID=" + contentID;
			String TVContentData = Utils.getDataFromNetwork(TVContentHost,
					content);
			String agreeCount = Utils.getDataFromNetwork(agreeHost, content);
			String reviewList = Utils.getDataFromNetwork(reviewListHost,
					content + "&count=" + 8);
			
			JSONArray jsonArray = new JSONArray(TVContentData);
			NewsContent newsContent = new NewsContent();
			int len = jsonArray.length();
			// Each array item overwrites the same NewsContent, so the last one wins; an empty
			// array leaves a NewsContent with no fields set.
			for (int i = 0; i < len; ++i) {
				JSONObject item = jsonArray.getJSONObject(i);

				newsContent.setMediaUrl(item.getString("MediaUrl"));
				String title = item.getString("Title");
				// strip the trailing "(视频)" marker from video titles
				if(title.endsWith("(视频)") || title.endsWith("（视频）")) {
					// The ASCII and the full-width markers are both four characters long, so
					// cutting four removes either one.
					newsContent.setTitle(title.substring(0, title.length() - 4));
				}
				else {
					newsContent.setTitle(title);
				}
				newsContent.setContentID(item.getLong("ContentID"));
				newsContent.setLangsParentCate(item.getInt("LangsParentCate"));
				newsContent.setLastUpdateTime(item.getString("LastUpdateTime"));
				newsContent.setLangsCate(item.getInt("LangsCate"));
				newsContent.setContent(item.getString("Content"));
				newsContent.setTags(item.getString("Tags"));
				newsContent.setPostType(item.getInt("PostType"));

			}
			
			jsonArray = new JSONArray(reviewList);
			List<Comment> list = new ArrayList<Comment>();
			for (int i = 0; i < jsonArray.length(); ++i) {
				Comment comment = new Comment();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// Formats each review the same way as a newly added comment: a fixed suffix after
				// the name, and DateAdded cut at its last colon, so "10:20:30" becomes "10:20".
				comment.setUserName(jsonObject.getString("Username") + "说：");
				comment.setComments(jsonObject.getString("Comments"));
				String temp = jsonObject.getString("DateAdded");
				int index = temp.lastIndexOf(":");
				comment.setDateAdded(temp.substring(0, index));

				list.add(comment);
			}
			dataHolder = new DataHolder();
			dataHolder.setNewsContent(newsContent);
			dataHolder.setAgreeCount(agreeCount);
			dataHolder.setList(list);

		} catch (Exception ex) {
			Log.e("error", ex.toString());
		}

		return dataHolder;
	}


}
