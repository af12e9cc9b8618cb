/*
 * Holds one article's fields as plain setters and getters with no logic of its own. The reading
 * code fills each field through its setter. Only the media URL, title, update time and body HTML
 * have getters, so the content ID, both category IDs, the tags and the post type can be written
 * but cannot be read back through this class.
 */
package com.news.entity;

/**
 * The content of one article as GetContentSyncTask reads it.
 */
public class NewsContent {

	/** 音频URL，没有音频时为"" */
	private String mediaUrl;

	/** 标题 */
	private String title;

	/** 文章ID */
	private long contentID;

	/** 大栏目ID */
	private int langsParentCate;

	/** 更新时间 */
	private String lastUpdateTime;

	/** 子栏目ID */
	private int langsCate;

	/** 正文HTML */
	private String content;

	/** 标签 */
	private String tags;

	/** 文章类型 */
	private int postType;

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setContentID(long contentID) {
		this.contentID = contentID;
	}

	public void setLangsParentCate(int langsParentCate) {
		this.langsParentCate = langsParentCate;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLangsCate(int langsCate) {
		this.langsCate = langsCate;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setPostType(int postType) {
		this.postType = postType;
	}
}
