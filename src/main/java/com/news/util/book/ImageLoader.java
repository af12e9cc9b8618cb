package com.news.util.book;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;

/**
 * Loads an image into a view's background, through a cache file. The image is shown only while
 * the view's tag is still its URL, so a recycled row keeps its own image.
 */
public class ImageLoader {

	public void loadImageAsync(final ImageView iv, final String url, final File cache,
			int defaultResId) {
		iv.setBackgroundResource(defaultResId);
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					if (!cache.exists()) {
						HttpUtil.download(url, cache);
					}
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
