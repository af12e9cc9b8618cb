/*
 * Pairs a category ID with a list of NewsEntity items. The list starts empty rather than null, and
 * setNewsList swaps in the caller's list reference.
 */
package com.news.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑cateID及List集合的entity类
 * 
 */
public class CateIdAndListDataHolder {

	/** 专辑ID **/
	private int cateID = 0;

	/** List集合 **/
	private List<NewsEntity> list = new ArrayList<NewsEntity>();

	public void setCateID(int CateID) {
		cateID = CateID;
	}

	public int getCateID() {
		return cateID;
	}

	public void setNewsList(List<NewsEntity> list) {
		this.list = list;
	}

	public List<NewsEntity> getNewsList() {
		return list;
	}

}
