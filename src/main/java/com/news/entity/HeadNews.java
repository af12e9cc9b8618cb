/*
 * Holds one headline entry: the article ID plus the image title, image URL and image link,
 * returned exactly as they were set. contentID defaults to 0 and the strings to null.
 */
package com.news.entity;

public class HeadNews {

	/** 文章ID */
	private long contentID;

	/** 图片链接 */
	private String imageLink;

	/** 文章标题 */
	private String imageTitle;

	/** 图片URL */
	private String imageUrl;

	public void setContentID(long contentID) {
		this.contentID = contentID;
	}

	public long getContentID() {
		return contentID;
	}

	public void setImageLink(String imageLink) {
		this.imageLink = imageLink;
	}

	public String getImageLink() {
		return imageLink;
	}

	public void setImageTitle(String imageTitle) {
		this.imageTitle = imageTitle;
	}

	public String getImageTitle() {
		return imageTitle;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
