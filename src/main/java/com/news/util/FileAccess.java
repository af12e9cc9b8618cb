package com.news.util;

import java.io.File;

public class FileAccess {

	/**
	 * Creates the folder and its parents when they are missing.
	 */
	public static void makeDir(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}
}
