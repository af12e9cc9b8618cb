/*
 * Decrypts a stored resource into text. The File overload checks that the file exists and opens
 * it, and the stream overload reads every byte into memory and closes the stream. The private
 * overload then runs AES/CBC/PKCS5Padding with the key from Book.getKey() and a fixed 16-byte IV.
 * A missing or unreadable input becomes an AppException with FILE_ERROR, while a failed decryption
 * only prints its trace and yields an empty string.
 */
package com.news.util.book;

import com.news.entity.book.Book;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES {

	public static String decode(File file) throws AppException {
		if (!FileUtil.isExists(file)) {
			throw new AppException(ExceptionType.FILE_ERROR);
		}
		InputStream ips = null;
		try {
			ips = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new AppException(ExceptionType.FILE_ERROR, e);
		}
		// The stream opened here is closed by the finally block of the stream overload.
		return decode(ips);
	}

	public static String decode(InputStream ips) throws AppException {
		BufferedInputStream bis = null;
		byte[] buffer = new byte[1024];
		int len = 0;
		ByteArrayOutputStream writeText = new ByteArrayOutputStream();
		try {
			bis = new BufferedInputStream(ips);
			// read returns -1 only at end of stream, so the loop copies the whole input in chunks
			// of up to 1024 bytes.
			while ((len = bis.read(buffer)) != -1) {
				writeText.write(buffer, 0, len);
			}
			return decode(writeText.toByteArray(), Book.getKey());
		} catch (IOException e) {
			e.printStackTrace();
			throw new AppException(ExceptionType.FILE_ERROR, e);
		} finally {
			StreamUtil.closeIO(bis);
		}
	}

	private static String decode(byte[] input, String keyStr) {
		try {
			IvParameterSpec ivSpec = new IvParameterSpec(new byte[] { 0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0 });
			// The key bytes come from the default charset, and AES accepts only 16, 24 or 32 of
			// them; any other length makes init throw, which lands in the catch below.
			SecretKeySpec key = new SecretKeySpec(keyStr.getBytes(), "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
			byte[] result = cipher.doFinal(input);
			return new String(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
