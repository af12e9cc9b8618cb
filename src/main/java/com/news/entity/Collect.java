/*
 * Holds one saved-article record: the article ID, the collection's own ID, a title and the stored
 * date as an unparsed string. Values pass through plain setters and getters, and both IDs default
 * to 0.
 */
package com.news.entity;

public class Collect {

	/** 文章ID */
	private long contentID;

	/** 入库时间 */
	private String dateAdded;

	/** 标题 */
	private String title;

	/** 收藏的ID **/
	private long collectionID;

	public void setContentID(long contentID) {
		this.contentID = contentID;
	}

	public long getContentID() {
		return contentID;
	}

	public void setDateAdded(String dateAdded) {
		this.dateAdded = dateAdded;
	}

	public String getDateAdded() {
		return dateAdded;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setCollectionID(long collectionID) {
		this.collectionID = collectionID;
	}

	public long getCollectionID() {
		return collectionID;
	}

}
