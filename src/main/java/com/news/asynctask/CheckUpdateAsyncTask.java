/*
 * Asks the update service for this app's latest version. When the reply is non-empty JSON with
 * ver, url and desc, it packs them into one pipe-separated string; every other outcome returns
 * null.
 */
package com.news.asynctask;

import android.os.AsyncTask;

import com.news.util.LogUtil;
import com.news.util.Utils;

import org.json.JSONObject;

public class CheckUpdateAsyncTask extends AsyncTask<Void, Void, String> {
	
	

	@Override
	protected String doInBackground(Void... params) {
		
		try {
			String host = "http://update.news-api.example/app/api/mobile_Update.ashx?";
			String content = "appname=YOUR_APP_NAME&action=update";
			String result = Utils.getDataFromNetwork(host, content);
			// An empty reply skips parsing. Bad JSON or a missing key is caught by the inner block
			// and also ends in null.
			if(!result.equals("") ) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					int newcode = jsonObject.getInt("ver");
					String downloadurl = jsonObject.getString("url");
					String updatemsg = jsonObject.getString("desc");
					LogUtil.println(result);
					// result format: url|versionCode|description
					return downloadurl + "|" + newcode + "|" + updatemsg;
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

}
