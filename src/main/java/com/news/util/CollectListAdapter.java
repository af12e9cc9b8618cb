/*
 * Feeds a list view one row per Collect, showing its title and date added. A row reuses
 * convertView when the list view hands one back and inflates collect_item otherwise. The list is
 * held by reference, so a caller that changes it must call notifyDataSetChanged for the rows to
 * follow.
 */
package com.news.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.news.entity.Collect;
import com.quavivik.newstv.R;

import java.util.List;

/**
 * 收藏列表：每行标题和收藏时间
 */
public class CollectListAdapter extends BaseAdapter {

	private List<Collect> list;
	private LayoutInflater mInflater;

	public CollectListAdapter(Context context, List<Collect> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's position serves as its ID.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView : mInflater.inflate(
				R.layout.collect_item, parent, false);
		Collect collect = list.get(position);
		((TextView) v.findViewById(R.id.collect_text_title)).setText(collect.getTitle());
		((TextView) v.findViewById(R.id.collect_text_time)).setText(collect.getDateAdded());
		return v;
	}
}
