/*
 * Sends an agree for a link to the AddLinkAgree endpoint in the background and returns the raw
 * reply, or null if building or sending the request throws.
 */
package com.news.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.news.util.Utils;

import java.net.URLEncoder;

public class AddLinkAgreeThread extends AsyncTask<String, Void, String> {
	
	@Override
	protected String doInBackground(String... params) {
		String host = "http://www.news-api.example/api/api_IOSNews.asmx/AddLinkAgree";
		String result = null;
		try {
			// params holds the link ID, the user ID and the user name; only the name is
			// URL-encoded.
			String content = "linkID=" + params[0] + 
							"&userID=" + params[1] + 
							"&userName=" + URLEncoder.encode(params[2], "UTF-8") + 
							"&langs=en";
			result = Utils.getDataFromNetwork(host, content + "&valCode=YOUR_VAL_CODE");
		} catch (Exception ex) {
			Log.e("error", ex.toString());
		}
		return result;
	}

}
