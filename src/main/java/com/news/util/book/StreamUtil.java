package com.news.util.book;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtil {

	/**
	 * Closes quietly; null is allowed.
	 */
	public static void closeIO(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
