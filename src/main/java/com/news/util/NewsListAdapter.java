/*
 * Builds one row per NewsEntity, filling its title and description and starting an icon load
 * through ImageLoader. Each row part gets a tag built from the icon URL and the content ID, so
 * code holding the list view can find a row's parts by tag. Because convertView is reused, the
 * tags and texts are overwritten on every call.
 */
package com.news.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.news.entity.NewsEntity;
import com.news.util.book.ImageLoader;
import com.quavivik.newstv.R;

import java.io.File;
import java.util.List;

/**
 * Rows of a news list. The row parts carry the tags RecommendActivity looks them up by: icon URL
 * + "x" / "title" / "desc" + content ID.
 */
public class NewsListAdapter extends BaseAdapter {

	private Context context;
	private List<NewsEntity> list;
	private LayoutInflater mInflater;
	private ImageLoader loader = new ImageLoader();

	public NewsListAdapter(Context context, List<NewsEntity> list, ListView listView) {
		this.context = context;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView : mInflater.inflate(
				R.layout.listview_item, parent, false);
		NewsEntity entity = list.get(position);
		String key = entity.getIconUrl();
		long id = entity.getContentID();
		// Example: icon URL "u" and ID 42 give the tags "ux42", "utitle42" and "udesc42", while
		// the icon is tagged just "u".
		v.findViewById(R.id.rl_item_content).setTag(key + "x" + id);
		TextView title = (TextView) v.findViewById(R.id.list_text_title);
		title.setTag(key + "title" + id);
		title.setText(entity.getTitle());
		TextView desc = (TextView) v.findViewById(R.id.list_text_desc);
		desc.setTag(key + "desc" + id);
		desc.setText(entity.getDescription());
		ImageView icon = (ImageView) v.findViewById(R.id.list_image_icon);
		icon.setTag(key);
		// The cache file name comes from the URL's hashCode, so one URL always maps to the same
		// file in the cache folder. The key must not be null, or hashCode throws.
		loader.loadImageAsync(icon, key, new File(context.getCacheDir(), "icon"
				+ key.hashCode()), R.drawable.hj);
		return v;
	}
}
