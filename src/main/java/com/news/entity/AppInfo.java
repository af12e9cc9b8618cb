/*
 * Holds one application entry's name, icon, description, version, download address and link
 * address as plain strings, with matching getters and setters and no checks. Every field stays
 * null until it is set.
 */
package com.news.entity;

public class AppInfo {

	/** 应用名称 */
	private String appName;

	/** 应用图标 */
	private String appIcon;

	/** 描述 */
	private String desc;

	/** 版本号 */
	private String ver;

	/** 下载地址 */
	private String downUrl;

	/** 链接地址 */
	private String linkUrl;

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
	}

	public String getAppIcon() {
		return appIcon;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getVer() {
		return ver;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}
}
