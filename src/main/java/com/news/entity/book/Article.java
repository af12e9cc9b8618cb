/*
 * Holds one lesson of a book: its Book, title, Chinese tab label, image path and two lists, tabEN
 * names and tabContent texts, each grown one entry at a time through its put method. The lesson
 * number and the audio file name both come from the zero-based position, the same way
 * Book.getArticleFile numbers its files.
 */
package com.news.entity.book;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One lesson of a book. position is zero-based; the lesson number is position + 1.
 */
public class Article implements Serializable {

	private static final long serialVersionUID = 1L;

	private int position;
	private Book book;
	private String title;
	private String tabCN;
	private String imagePath;
	private ArrayList<String> tabEN = new ArrayList<String>();
	private ArrayList<String> tabContent = new ArrayList<String>();

	public Article(int position) {
		this.position = position;
	}

	public int getLesson() {
		return position + 1;
	}

	/**
	 * The lesson's audio, "<lesson>.hjmp3" in the book's folder.
	 */
	public File getMp3File() {
		// The book must be set through setBook first, or this throws NullPointerException.
		// Position 2 gives lesson 3 and so "<res path>/3.hjmp3".
		return new File(book.getResPath(), getLesson() + ".hjmp3");
	}

	public Book getBook() {
		return book;
	}

	public void setBook(Book book) {
		this.book = book;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTabCN() {
		return tabCN;
	}

	public void setTabCN(String tabCN) {
		this.tabCN = tabCN;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void putTabEN(String name) {
		tabEN.add(name);
	}

	/**
	 * This returns the field itself, not a copy, so a caller's changes to the list show up in this
	 * Article.
	 */
	public List<String> getTabEN() {
		return tabEN;
	}

	public void putTabContent(String content) {
		tabContent.add(content);
	}

	public List<String> getTabContent() {
		return tabContent;
	}
}
