package com.news.entity.book;

import com.news.util.book.BookUtil;

import java.io.File;
import java.io.Serializable;

/**
 * One book of the book box, as the server lists it. It travels in the "book" extra and inside
 * Article, so it is Serializable.
 */
public class Book implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum Status {
		download, importing, downloading, reflashing, unDownload
	}

	/**
	 * The key of the service's encrypted lesson files (AES, 16 bytes).
	 */
	private static final String KEY = "NewsTVBookKey-16";

	private String bookId;
	/** The package's file name with its leading "/", e.g. "/abc" for ".../abc.zip". */
	private String bookNameEN;
	private String bookNameCN;
	/** Days of use the book needs before it opens. */
	private String limit;
	private String order;
	private String enable;
	private String downloadUrl;
	private String tabCN;
	private String unDownloadCover;
	private String downloadedCover;
	private Status status;
	private int maxLesson;

	public static String getKey() {
		return KEY;
	}

	/**
	 * The book's folder under BookUtil.BOOK_DOWNLOAD_DIR.
	 */
	public String getResPath() {
		return new File(BookUtil.BOOK_DOWNLOAD_DIR, bookNameEN).getPath();
	}

	/**
	 * The folder the package is unpacked into, the same as getResPath.
	 */
	public String getImportPath() {
		return getResPath();
	}

	public File getLessonListFile() {
		return new File(getResPath(), "list.bat");
	}

	/**
	 * position is zero-based; the files count from 1.
	 */
	public File getArticleFile(int position) {
		return new File(getResPath(), (position + 1) + ".dat");
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getBookNameEN() {
		return bookNameEN;
	}

	public void setBookNameEN(String bookNameEN) {
		this.bookNameEN = bookNameEN;
	}

	public String getBookNameCN() {
		return bookNameCN;
	}

	public void setBookNameCN(String bookNameCN) {
		this.bookNameCN = bookNameCN;
	}

	public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getEnable() {
		return enable;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getTabCN() {
		return tabCN;
	}

	public void setTabCN(String tabCN) {
		this.tabCN = tabCN;
	}

	public String getUnDownloadCover() {
		return unDownloadCover;
	}

	public void setUnDownloadCover(String unDownloadCover) {
		this.unDownloadCover = unDownloadCover;
	}

	public String getDownloadedCover() {
		return downloadedCover;
	}

	public void setDownloadedCover(String downloadedCover) {
		this.downloadedCover = downloadedCover;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public int getMaxLesson() {
		return maxLesson;
	}

	public void setMaxLesson(int maxLesson) {
		this.maxLesson = maxLesson;
	}
}
