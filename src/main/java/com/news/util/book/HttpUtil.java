package com.news.util.book;

import com.news.util.DataProcessing;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

	/**
	 * The body of a GET as UTF-8 text; NET_ERROR on any failure.
	 */
	public static String getString(String url) throws AppException {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + conn.getResponseCode());
				}
				return new String(DataProcessing.readInputStream(conn.getInputStream()), "UTF-8");
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			throw new AppException(ExceptionType.NET_ERROR, e);
		}
	}

	/**
	 * Saves the body of a GET into file, creating its folder. It is written under a name of its
	 * own first, so two downloads of one file never mix; nothing is left there on failure.
	 */
	public static void download(String url, File file) throws AppException {
		File part = null;
		FileOutputStream out = null;
		InputStream in = null;
		try {
			file.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			in = conn.getInputStream();
			part = File.createTempFile(file.getName(), ".part", file.getParentFile());
			out = new FileOutputStream(part);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			if (!part.renameTo(file)) {
				throw new IOException("rename " + part);
			}
		} catch (IOException e) {
			if (part != null) {
				part.delete();
			}
			throw new AppException(ExceptionType.NET_ERROR, e);
		} finally {
			StreamUtil.closeIO(in);
			StreamUtil.closeIO(out);
		}
	}
}
