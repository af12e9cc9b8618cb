package com.news.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * 数据处理：时间、流、加密和文章HTML的过滤
 */
public class DataProcessing {

	/**
	 * 当前时间，格式 yyyy-MM-dd HH:mm:ss，用作列表请求的 endTime
	 */
	public static String getStrTime1() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * Reads the stream to its end and closes it.
	 */
	public static byte[] readInputStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		try {
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}

	/**
	 * A one-way PBKDF2 digest of text with key as its salt, as Base64 text: what is stored can't
	 * be turned back into the text.
	 */
	public static String encrypt(String text, String key) throws Exception {
		byte[] digest = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(
				new PBEKeySpec(text.toCharArray(), key.getBytes("UTF-8"), 10000, 160)).getEncoded();
		return Base64.encodeToString(digest, Base64.NO_WRAP);
	}

	/**
	 * 去掉 embed 标签（电视上无法播放的插件内容）
	 */
	public static String filterEmbedContent(String html) {
		return html.replaceAll("(?is)<embed[^>]*>(\\s*</embed>)?", "");
	}

	/**
	 * 去掉 font-size 样式，让文字使用页面的字号
	 */
	public static String filterFontSize(String html) {
		return html.replaceAll("(?i)font-size\\s*:\\s*[^;\"']*;?", "");
	}

	/**
	 * 毫秒转为 mm:ss，超过一小时为 h:mm:ss
	 */
	public static String stringForTime(int ms) {
		int totalSeconds = ms / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		if (hours > 0) {
			return String.format("%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format("%02d:%02d", minutes, seconds);
	}
}
