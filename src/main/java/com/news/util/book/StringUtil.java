package com.news.util.book;

import java.security.MessageDigest;

public class StringUtil {

	/** The parameters of the book list request that its sign covers. */
	private static final String SIGNED_PARAMS = "appid=YOUR_APP_ID&pf=android";

	public static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}

	/**
	 * The sign of the book list request: MD5 of its parameters, in lower-case hex.
	 */
	public static String getMD5() {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					SIGNED_PARAMS.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
