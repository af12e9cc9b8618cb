package com.news.util.book;

import android.os.Environment;

import com.news.util.Utils;

import java.io.File;

public class FileUtil {

	public static boolean isExists(File file) {
		return file != null && file.exists();
	}

	public static File getFile(String name, String dir) {
		return new File(dir, name);
	}

	/**
	 * The external storage folder with a trailing "/"; throws when no card is mounted.
	 */
	public static String getSDCardPath() throws AppException {
		if (!Utils.getSDCardExist()) {
			throw new AppException(ExceptionType.SD_ERROR_NOTENOUGH);
		}
		return Environment.getExternalStorageDirectory().getPath() + "/";
	}

	/**
	 * Deletes a file, or a folder with everything in it.
	 */
	public static void deleteFile(String path) {
		File file = new File(path);
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child.getPath());
			}
		}
		file.delete();
	}
}
