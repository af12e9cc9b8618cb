/*
 * Feeds Book entries to a list view. getView inflates book_bag_item only when no recycled row is
 * given, caches the child views in a Holder tag, and bindView fills in the name and cover. The
 * cover file name is the English name plus a suffix chosen by status. The image is looked up first
 * in the book's resource directory, then in assets under the book id, and is otherwise handed to
 * ImageLoader with its URL. deleteBook changes the shared list without notifying, so callers must
 * call notifyDataSetChanged themselves.
 */
package com.news.util.book;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavivik.newstv.R;
import com.news.entity.book.Book;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class BookItemAdapter extends BaseAdapter {

	private List<Book> books;
	private LayoutInflater mInflater;
	private ImageLoader loader;

	public void deleteBook(Book book) {
		books.remove(book);
	}

	public BookItemAdapter(List<Book> books, Context context) {
		this.books = books;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loader = new ImageLoader();
		this.context = context;
	}

	@Override
	public int getCount() {
		return books.size();
	}

	@Override
	public Object getItem(int position) {
		return books.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift after deleteBook removes an entry.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent, R.layout.book_bag_item);
	}

	private View createViewFromResource(int position, View convertView, ViewGroup parent, int resource) {
		View v;
		// Only freshly inflated views get a Holder; a recycled convertView already carries one
		// from an earlier call.
		if (convertView == null) {
			v = mInflater.inflate(resource, parent, false);
			Holder item = new Holder();
			item.iv = (ImageView) v.findViewById(R.id.iv_book_cover);
			item.pb = (ProgressBar) v.findViewById(R.id.pb_book);
			item.tv = (TextView) v.findViewById(R.id.tv_book_name);
			item.fl_loading = (FrameLayout) v.findViewById(R.id.fl_book);
			v.setTag(item);
		} else {
			v = convertView;
		}
		bindView(position, v);
		return v;
	}

	private class Holder {
		public ImageView iv;
		public ProgressBar pb;
		public TextView tv;
		public FrameLayout fl_loading;
	}

	private FrameLayout fl_loading;
	private Context context;

	private void bindView(int position, View view) {
		Holder item = (Holder) view.getTag();
		Book b = books.get(position);
		item.pb.setTag(b);
		item.tv.setText(b.getBookNameCN());
		String coverUrl = null, suffix = null;
		// Only download and unDownload set a cover URL. The other states pick a suffix but leave
		// coverUrl null, so those rows keep whatever image the recycled view last showed.
		switch (books.get(position).getStatus()) {
		case download:
			coverUrl = b.getDownloadedCover();
			suffix = "_on.png";
			break;
		case importing:
			suffix = "_off.png";
			break;
		case downloading:
			suffix = "_off.png";
			break;
		case reflashing:
			suffix = "_off.png";
			break;
		case unDownload:
			coverUrl = b.getUnDownloadCover();
			suffix = "_off.png";
			break;
		}
		if (coverUrl != null) {
			item.iv.setTag(coverUrl);
			// A book parsed by BookUtil keeps a leading slash in its English name, so "/abc"
			// becomes "/abc_on.png".
			String fileName = b.getBookNameEN() + suffix;
			File cover = FileUtil.getFile(fileName, b.getResPath());
			if (FileUtil.isExists(cover)) {
				try {
					FileInputStream in = new FileInputStream(cover);
					item.iv.setBackgroundDrawable(new BitmapDrawable(in));
					StreamUtil.closeIO(in);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				try {
					InputStream in = context.getAssets().open(b.getBookId() + fileName);
					item.iv.setBackgroundDrawable(new BitmapDrawable(in));
					StreamUtil.closeIO(in);
				} catch (IOException e) {
					// Reached only when neither the stored file nor the asset could be read; the
					// loader gets the URL, the expected cover file and drawable hj as a fallback.
					loader.loadImageAsync(item.iv, coverUrl, cover, R.drawable.hj);
					e.printStackTrace();
				}
			}
		}
	}
}
