/*
 * Deletes a saved item on the server and, only when the reply contains "True", removes the same
 * item locally through the DBAdapter given at construction. Returns the raw reply, or null if the
 * request throws.
 */
package com.news.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.news.util.DBAdapter;
import com.news.util.Utils;

public class DeleteCollectionThread extends AsyncTask<String, Void, String> {
	
	private DBAdapter dbAdapter;
	
	public DeleteCollectionThread(DBAdapter dbAdapter) {
		this.dbAdapter = dbAdapter;
	}
	
	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			String content = "collectionID=" + params[0] + 
							"&userID=" + params[1];
			String host = "http://www.news-api.example/api/api_IOSNews.asmx/DeleteCollection";
			result = Utils.getDataFromNetwork(host, content + "&valCode=YOUR_VAL_CODE");
			if (result.contains("True")) {
				// params[0] is also the local row key and must parse as a long. If it doesn't, the
				// exception is logged and the server reply is still returned.
				this.dbAdapter.deleteCollectedItem(Long.parseLong(params[0]));
			}
		} catch (Exception ex) {
			Log.e("error", ex.toString());
		}
		
		return result;
	}

}
