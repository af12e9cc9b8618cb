/*
 * Logs a user in from a background thread. doInBackground posts the credentials through
 * verifyAccount and reads the JSON reply. On success it signals the UI with publishProgress(1),
 * then saves the server's name, an encrypted copy of the password and the uid in the "userInfo"
 * preferences. It then downloads up to 40 saved collection entries for that uid into the database.
 * The result is 1 on success, 0 when the server answers with a result other than 1, and 2 on an
 * empty reply or any exception.
 */
package com.news.asynctask;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.news.util.DBAdapter;
import com.news.util.DataProcessing;
import com.news.util.Utils;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginAsyncTask extends AsyncTask<String, Integer, Integer> {
	private Context context;
	private DBAdapter dbAdapter;
	/**
	 * Filled by detectProxy only on a mobile connection that has a default proxy host; it is never
	 * cleared, so later calls on this task keep using it.
	 */
	private Proxy mProxy = null;

	public LoginAsyncTask(Context context, DBAdapter dbAdapter) {
		this.dbAdapter = dbAdapter;
		this.context = context;
	}

	/**
	 * Posts the form-encoded credentials to the account endpoint and returns the raw reply body.
	 * The proxy is checked before the connection is opened so it applies to this request. Connect
	 * and read each time out after 5000 ms and throw, which doInBackground maps to 2.
	 */
	private String verifyAccount(String username, String password)
			throws Exception {
		StringBuilder loginContent = new StringBuilder();
		loginContent.append("user=").append(
				URLEncoder.encode(username, "UTF-8")).append("&pwd=").append(
				URLEncoder.encode(password, "UTF-8"));
		detectProxy();
		URL myUrl = new URL("http://m.account.example/api/UserHandler.ashx?action=user.info2");
		HttpURLConnection conn;
		if (null != mProxy) {
			conn = (HttpURLConnection) myUrl.openConnection(mProxy);
		} else {
			conn = (HttpURLConnection) myUrl.openConnection();
		}
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		conn.setRequestMethod("POST");
		conn.setUseCaches(false);
		conn.setInstanceFollowRedirects(true);
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		conn.connect();
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		String content = loginContent.toString();
		out.writeBytes(content);
		out.flush();
		out.close();

		byte[] bytes = DataProcessing.readInputStream(conn.getInputStream());
		// UTF-8字符集
		String dataString = new String(bytes);
		conn.disconnect();
		return dataString;
	}

	/**
	 * Uses the system default proxy only for mobile connections; on Wi-Fi, or when no default host
	 * is set, mProxy is left unchanged.
	 */
	public void detectProxy() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null && ni.isAvailable()
				&& ni.getType() == ConnectivityManager.TYPE_MOBILE) {
			String proxyHost = android.net.Proxy.getDefaultHost();
			int port = android.net.Proxy.getDefaultPort();
			if (proxyHost != null) {
				InetSocketAddress sa = new InetSocketAddress(proxyHost, port);
				mProxy = new Proxy(java.net.Proxy.Type.HTTP, sa);
			}
		}
	}

	@Override
	protected Integer doInBackground(final String... params) {
		// 0 stays the result when the server replies but its result field is not 1.
		int verify = 0;
		String uid = "";
		String username = params[0];
		String password = params[1];
		try {// 防止myUrl.openConnection出错
			try {
				String userString = verifyAccount(username, password);
				if (!TextUtils.isEmpty(userString)) {
					JSONObject userjsonObject = new JSONObject(userString);
					// A reply without a numeric "result" key throws and becomes 2 in the catch
					// below.
					int usernamepwd = userjsonObject.getInt("result");
					if (usernamepwd == 1)// 成功
					{
						verify = 1;
						// The name returned by the server replaces the one the user typed, and it
						// is what gets saved.
						username = userjsonObject.getString("name");
						uid = userjsonObject.getString("uid");
					}
				} else {
					// An empty reply counts as a failure, the same as a network error.
					verify = 2;
				}
				if (verify == 1) {
					// Sent before the preferences and collections are written, so the UI can react
					// while the sync continues.
					publishProgress(1);// 用于子线程调用回到主线程处理UI
					SharedPreferences userinfoSharedPreferences = context
							.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = userinfoSharedPreferences
							.edit();// 获取编辑器
					editor.putString("username", username);
					// Only the encrypted password, with "password" as the key argument, is kept in
					// preferences.
					String encryptPsd = DataProcessing.encrypt(
							password, "password");
					editor.putString("password", encryptPsd);
					editor.putString("userid", uid);
					// commit writes synchronously, which is acceptable here because this runs off
					// the main thread.
					editor.commit();// 提交修改

					String userID = uid;
					String langs = "en";
					String count = "40";
					// The uid from the server is appended unencoded.
					String content = "userID=" + userID + "&langs=" + langs
							+ "&count=" + count;
					String dataString=Utils.getDataFromNetwork("http://api.news.example/api/api_IOSNews.asmx/GetCollectioListByUserID", content);
					try{
						JSONArray  jsArray=new JSONArray(dataString);
		
						List<ContentValues> contentValuesList=new ArrayList<ContentValues>();
						int len=jsArray.length();
						for (int i = 0; i < len; i++) {
							JSONObject dataJsonObject=jsArray.getJSONObject(i);
							
							ContentValues contentValues=new ContentValues();
							contentValues.put("CollectionID",dataJsonObject.getLong("CollectionID"));
							contentValues.put("ContentID", dataJsonObject.getLong("ContentID"));
							contentValues.put("DateAdded", dataJsonObject.getString("DateAdded"));
							contentValues.put("Title", dataJsonObject.getString("Title"));
							contentValuesList.add(contentValues);
						}
						dbAdapter.insertCollectItemFromNet(contentValuesList);
					} catch (JSONException e) {
						// Failures in the collection sync are only logged; verify stays 1 because
						// the login itself succeeded.
						Log.e("error",e.toString());
					}catch (Exception e) {
						Log.e("error",e.toString());
					}
				}
			} catch (ConnectTimeoutException te) {
				// Timeouts and all other failures inside the login give the same result, 2.
				verify = 2;
				return verify;
			} catch (Exception e) {
				verify = 2;
				return verify;
			}
		} catch (Exception e) {
			verify = 2;
			return verify;
		}
		return verify;
	}
}
