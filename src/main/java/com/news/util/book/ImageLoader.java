package com.news.util.book;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;

/**
 * Loads an image into a view's background, through a cache file. A downloaded image is shown only
 * while the view's tag is still its URL, so a recycled row keeps its own image.
 */
public class ImageLoader {

	public void loadImageAsync(final ImageView iv, final String url, final File cache,
			int defaultResId) {
		// An image already in its cache file is shown at once: a row bound again shows no default.
		Bitmap cached = cache.exists() ? BitmapFactory.decodeFile(cache.getPath()) : null;
		if (cached != null) {
			iv.setBackgroundDrawable(new BitmapDrawable(iv.getResources(), cached));
			return;
		}
		iv.setBackgroundResource(defaultResId);
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					HttpUtil.download(url, cache);
					return BitmapFactory.decodeFile(cache.getPath());
				} catch (AppException e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null && url.equals(iv.getTag())) {
					iv.setBackgroundDrawable(new BitmapDrawable(iv.getResources(), bitmap));
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
