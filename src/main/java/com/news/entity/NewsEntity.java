package com.news.entity;

import java.io.Serializable;

/**
 * One entry of a news list. It travels to NewsShowActivity in the "newslist" extra, so it is
 * Serializable.
 */
public class NewsEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 文章ID */
	private long contentID;

	/** 标题 */
	private String title;

	/** 简介 */
	private String description;

	/** 图标URL */
	private String iconUrl;

	/** 更新时间 */
	private String lastUpdateTime;

	public void setContentID(long contentID) {
		this.contentID = contentID;
	}

	public long getContentID() {
		return contentID;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}
}
