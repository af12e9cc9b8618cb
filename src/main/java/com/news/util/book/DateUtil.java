package com.news.util.book;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates as the book box stores them, "yyyy-MM-dd".
 */
public class DateUtil {

	private static final String FORMAT = "yyyy-MM-dd";

	/**
	 * null for null or text that is no date.
	 */
	public static Date getDate(String text) {
		if (text == null)
			return null;
		try {
			return new SimpleDateFormat(FORMAT).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Today at 00:00.
	 */
	public static Date getSystemDate() {
		return getDate(getSystemDateString());
	}

	public static String getSystemDateString() {
		return new SimpleDateFormat(FORMAT).format(new Date());
	}
}
