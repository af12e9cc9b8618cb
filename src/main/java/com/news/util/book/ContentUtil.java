/*
 * Reads decrypted book content from the book's stored files, falling back to bundled assets under
 * the book id. getLessonsTitle splits the list into one title per line. getArticleContent parses
 * an article into tabs and takes its title from that list at the same position.
 */
package com.news.util.book;

import android.content.Context;

import com.news.entity.book.Article;
import com.news.entity.book.Book;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;

public class ContentUtil {
	public static String TAG = "ContentUtil";

	public static ArrayList<String> getLessonsTitle(Context context, Book book) throws AppException {
		String lessons = null;
		try {
			lessons = AES.decode(book.getLessonListFile()); 
		} catch (AppException e) {
			try {
				lessons = AES.decode(context.getAssets().open(book.getBookId() + "/list.bat"));
			} catch (IOException e1) {
			}
			// The stored-file error is rethrown only when the asset could not be opened either.
			if (lessons == null)
				throw e;
		}
		return lessons != null ? new ArrayList<String>(Arrays.asList(lessons.split("\n"))) : null;
	}

	public static Article getArticleContent(Context context, Book book, int position) throws AppException {
		Article article = new Article(position);
		article.setBook(book);
		article.setImagePath(book.getResPath());
		article.setTabCN(book.getTabCN());
		String content = null;
		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();
		try {
			content = AES.decode(book.getArticleFile(position)); 
		} catch (AppException e) {
			try {
				// Asset files are numbered from 1, so position 0 reads "1.dat".
				content = AES.decode(context.getAssets().open(book.getBookId() + "/" + (position + 1) + ".dat"));
			} catch (IOException e1) {
			}
			if (content == null) {
				throw e;
			}
		}
		try {
			br = new BufferedReader(new StringReader(content));
			String line = null;
			while ((line = br.readLine()) != null) {
				// A line starting with "*" followed by more text names a tab. A lone "*" stores
				// the lines gathered since the previous one, joined by newlines, as that tab's
				// content. Text after the last lone "*" is never stored.
				if (line.trim().startsWith("*")) {
					if (line.trim().length() > 1)
						article.putTabEN(line.trim());
					else {
						article.putTabContent(sb.toString());
						sb = new StringBuilder();
					}
					continue;
				}
				if (sb.length() > 0)
					sb.append("\n");
				sb.append(line);
			}
		} catch (IOException e) {
			throw new AppException(ExceptionType.FILE_ERROR, e);
		} finally {
			StreamUtil.closeIO(br);
		}
		article.setTitle(getLessonsTitle(context, book).get(position));	
		return article;
	}
}
