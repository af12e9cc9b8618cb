/*
 * Downloads an audio file in the background to a cache path named after the URL's last segment. It
 * reports progress in whole percents and deletes the partial file on cancel or error.
 * doInBackground returns 0 when no SD card is reported, 1 when the download finishes, and 2 on
 * cancel or failure.
 */
package com.news.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.news.util.FileAccess;
import com.news.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class DownloadAudioAsyncTask extends AsyncTask<String, Integer, Integer> {
	
	protected String outFilename = "";

	/**
	 * The file name comes from this URL, while the bytes come from params[0] of execute; nothing
	 * ties the two together.
	 */
	public DownloadAudioAsyncTask(String url) {
		super();
		outFilename = "/data/data/" + "com.quavivik.newstv" + "/cache/";
		outFilename = outFilename + url.substring(url.lastIndexOf("/") + 1);
	}

	@Override
	protected Integer doInBackground(String... params) {
		String urlStr = params[0];
		if (Utils.getSDCardExist()) {
			try {
				File outFile = new File(outFilename);
				FileAccess.makeDir("/sdcard/NewsApp/News/Audio/");					
				// re-encode each path segment of the url, spaces as %20; the scheme, the host and
				// the query stay as they are
				String query = urlStr.contains("?") ? urlStr.substring(urlStr.indexOf("?")) : "";
				String linkStr = urlStr.substring(urlStr.indexOf("://") + 3, urlStr.length() - query.length());
				String[] links = linkStr.split("/");
				StringBuffer sb = new StringBuffer();
				sb.append(urlStr.substring(0, urlStr.indexOf("://") + 3));
				for(int i = 0; i < links.length; ++i) {
					if(i == links.length - 1) {
						sb.append(URLEncoder.encode(links[i]).replaceAll("\\+", "%20"));
					}
					else {
						sb.append((i == 0 ? links[i] : URLEncoder.encode(links[i])) + "/");
					}
				}
				URL url = new URL(sb.toString() + query);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// getContentLength gives -1 when the length is unknown; percent then stays
				// negative and no progress is published.
				int fileLength = conn.getContentLength();   //get the lenght of the output stream

	 			InputStream is = conn.getInputStream();
				
				FileOutputStream outStream = new FileOutputStream(outFilename);

				byte[] buf = new byte[8 * 1024];
				int lastLength = 0;				
				int loadLength = 0;
				int percent = 0;
				int currentPercent = 0;
				while (true) {
					lastLength = is.read(buf);
					if (lastLength == -1) {
						break;
					}
					// Cancellation is checked only after a read returns data. The partial file is
					// closed and removed before returning 2.
					if (isCancelled()) {
						outStream.flush();
						outStream.close();
						is.close();
						outFile.delete();
						return 2;
					}
					else {
						outStream.write(buf, 0, lastLength);
						loadLength += lastLength;
						// Multiplies in long so that loadLength*100 cannot overflow int on large
						// files. For example, 8,192 bytes read of 81,920 gives 10.
						percent = (int) (loadLength * 100L / fileLength);
						// 如果光标变化时，才发出消息publishProgress
						if (percent > currentPercent) {
							currentPercent = percent;
							publishProgress(percent);
						}
					}						
				}
	       
				outStream.flush();
				outStream.close();
				is.close();	
	        
			} catch (Exception ex) {
				Log.e("error", ex.toString());
				// Removes the partial file so a failed download leaves nothing at outFilename.
				new File(outFilename).delete();
				return 2;
			}
			return 1;			
		}
		
		return 0;

	}
}
