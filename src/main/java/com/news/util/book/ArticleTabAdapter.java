/*
 * Serves ViewPager pages, one per entry of the article's tabContent list. Each page is inflated
 * from article_tab_content and shows the lesson title and the tab's text run through
 * SpannableStringUtil. The page view is also the key object the pager hands back, so destroyItem
 * and isViewFromObject work on the view directly.
 */
package com.news.util.book;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.news.entity.book.Article;
import com.quavivik.newstv.R;

/**
 * One page per tab of the lesson, its text styled by SpannableStringUtil; images come from the
 * book's folder, else from the assets folder named by the book id.
 */
public class ArticleTabAdapter extends PagerAdapter {

	private Article article;
	private Context context;

	public ArticleTabAdapter(Article article, Context context) {
		this.article = article;
		this.context = context;
	}

	@Override
	public int getCount() {
		return article.getTabContent().size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = LayoutInflater.from(context).inflate(R.layout.article_tab_content,
				container, false);
		((TextView) page.findViewById(R.id.tv_tab_title)).setText(article.getTitle());
		// A new SpannableStringUtil is built for each page, passed half the screen width in
		// pixels: a 1920-pixel-wide screen gives 960. article.getBook() must be set, or this
		// throws NullPointerException.
		SpannableStringUtil util = new SpannableStringUtil(context, article.getImagePath(),
				article.getBook().getBookId(),
				context.getResources().getDisplayMetrics().widthPixels / 2);
		((TextView) page.findViewById(R.id.tv_tab_content)).setText(util
				.string2SpanStr(article.getTabContent().get(position)));
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
