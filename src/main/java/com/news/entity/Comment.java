/*
 * Holds one comment on an article, covering the poster's identity and icon, the comment text, the
 * agree and oppose counts, the award level and count, and the IDs that link the comment to its
 * article. Each getter and setter pair stores and returns its value unchanged, with no validation.
 * Numbers default to 0 and strings to null. The date stays a string, so any parsing or ordering is
 * up to the caller.
 */
package com.news.entity;

public class Comment {

	/** 评论用户ID */
	private long userID;

	/** 评论同意数量 */
	private int agreeNum;

	/** 文章ID */
	private long contentID;

	/** 评论ID */
	private long reviewID;

	/** 入库时间 */
	private String dateAdded;

	/** 用户名 */
	private String userName;

	/** 用户的IP */
	private String userIP;

	/** 奖赏级别 */
	private int awardLevel;

	/** 评论内容 */
	private String comments;

	/** 用户头像 */
	private String userIcon;

	/** 评论反对数量 */
	private int opposeNum;

	/** 点击奖赏任务的次数 */
	private int awardCount;

	public void setUserID(long userID) {
		this.userID = userID;
	}

	public long getUserID() {
		return userID;
	}

	public void setAgreeNum(int agreeNum) {
		this.agreeNum = agreeNum;
	}

	public int getAgreeNum() {
		return agreeNum;
	}

	public void setDateAdded(String dateAdded) {
		this.dateAdded = dateAdded;
	}

	public String getDateAdded() {
		return dateAdded;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public void setContentID(long contentID) {
		this.contentID = contentID;
	}

	public long getContentID() {
		return contentID;
	}

	public void setUserIP(String userIP) {
		this.userIP = userIP;
	}

	public String getUserIP() {
		return userIP;
	}

	public void setAwardLevel(int awardLevel) {
		this.awardLevel = awardLevel;
	}

	public int getAwardLevel() {
		return awardLevel;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setOpposeNum(int opposeNum) {
		this.opposeNum = opposeNum;
	}

	public int getOpposeNum() {
		return opposeNum;
	}

	public void setAwardCount(int awardCount) {
		this.awardCount = awardCount;
	}

	public int getAwardCount() {
		return awardCount;
	}

	/**
	 * reviewID identifies the comment itself, while contentID names the article it belongs to.
	 */
	public void setReviewID(long reviewID) {
		this.reviewID = reviewID;
	}

	public long getReviewID() {
		return reviewID;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getComments() {
		return comments;
	}
}
