/*
 * Builds three parallel string lists one entry at a time through the add methods. Nothing keeps
 * them the same length, so code that reads them by index must add to all three together. The
 * getters hand back the live lists.
 */
package com.news.entity;

import java.util.ArrayList;
import java.util.List;

public class Details {

	/** 介绍栏目1 */
	private List<String> tab_tag = new ArrayList<String>();

	/** 介绍栏目2 **/
	private List<String> tab_cn = new ArrayList<String>();

	/** 栏目介绍内容 **/
	private List<String> tab_content = new ArrayList<String>();

	public void addTabTag(String tag) {
		this.tab_tag.add(tag);
	}

	public void addTabCN(String cn) {
		this.tab_cn.add(cn);
	}

	public void addTabContent(String content) {
		this.tab_content.add(content);
	}

	public List<String> getTabTag() {
		return tab_tag;
	}

	public List<String> getTabCn() {
		return tab_cn;
	}

	public List<String> getTabContent() {
		return tab_content;
	}

}
