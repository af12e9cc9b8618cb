/*
 * Shows one lesson article: a ViewPager of pages from ArticleTabAdapter, an optional strip of tab
 * labels with a sliding highlight, and an audio player view appended to the root layout. onCreate
 * builds everything in a fixed order. The next and previous buttons replace the article field and
 * rerun the tab, pager and player setup for the new lesson. The page-change listener and the tab
 * taps share previous and tab_TextViews, so the highlight and label colours follow the selected
 * page. The player is paused in onPause and released in onDestroy.
 */
package com.quavivik.newstv;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.news.entity.book.Article;
import com.news.util.book.AppException;
import com.news.util.book.ArticleTabAdapter;
import com.news.util.book.ContentUtil;
import com.news.util.book.FileUtil;
import com.news.util.book.Player;
import com.news.util.book.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ArticleActivity extends BaseActivity {
	private Article article;
	private LinearLayout contentView;
	private Player player;
	private ViewPager vp;
	private Button btn_next;
	private Button btn_previous;
	private LinearLayout ll_tab;
	private FrameLayout fl_tab;
	/**
	 * Index of the tab the highlight sits on; onPageSelected compares against it and updates it,
	 * and a lesson change does not reset it.
	 */
	private int previous;
	private List<TextView> tab_TextViews;
	private ViewPager.OnPageChangeListener listener;
	private int animTime = 300;
	private ImageView tab_item_bg;
	private ProgressBar pb;
	private Button btn_back;

	@Override
	protected void onPause() {
		if (player != null && player.isPlaying()) {
			player.pause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (player != null) {
			player.release();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = (LinearLayout) getLayoutInflater().inflate(
				R.layout.article, null);
		setContentView(contentView);

		// initData must run before setListener because it creates the listener that setListener
		// attaches, and findView must precede every step that touches a view; the player view is
		// added last, after the layout's own children.
		initData();
		findView();
		setListener();
		getViewData();
		initArticleTab();
		inflateView();
		initMp3Player();

	}

	// 初始化MP3播放器
	private void initMp3Player() {
		// A downloaded MP3 file takes priority; otherwise the audio comes from the asset path
		// bookId/lesson.hjmp3, e.g. book 12, lesson 3 gives 12/3.hjmp3.
		File mp3 = article.getMp3File();
		// Releases the previous lesson's player before a new one takes its place.
		if (player != null) {
			player.release();
		}
		if (FileUtil.isExists(mp3)) {
			player = new Player(getActivityContext(), mp3);
			contentView.addView(player.getPlayerView(),
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
		} else {
			try {
				// If the asset cannot be opened, the IOException is swallowed and no player view
				// is added.
				AssetFileDescriptor afd = getAssets().openFd(
						article.getBook().getBookId() + "/"
								+ article.getLesson() + ".hjmp3");
				player = new Player(getActivityContext(), afd);
				contentView.addView(player.getPlayerView(),
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
			} catch (IOException e) {
			}
		}

	}

	// 生成视图
	private void inflateView() {
		// tabView
		ArticleTabAdapter tabAdapter = new ArticleTabAdapter(article,
				getActivityContext());
		// A new adapter is built on every call, so after a lesson change the pager shows the new
		// article's pages.
		vp.setAdapter(tabAdapter);
	}

	private void getViewData() {

	}

	/**
	 * Returns the activity itself, for use inside anonymous classes where this would mean the
	 * listener.
	 */
	private Context getActivityContext() {
		return this;
	}

	private void setListener() {
		vp.setOnPageChangeListener(listener);
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The lesson loads inside the click; on failure a toast is shown and the
					// progress bar is hidden again.
					openNextLesson();
				} catch (AppException e) {
					ToastUtil.showToast(getApplicationContext(), e);
					pb.setVisibility(View.GONE);
				}
			}
		});
		btn_previous.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					openPreLesson();
				} catch (AppException e) {
					ToastUtil.showToast(getApplicationContext(), e);
					pb.setVisibility(View.GONE);
				}

			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
	}

	// 查找视图
	private void findView() {
		vp = (ViewPager) findViewById(R.id.vp_tab_content);
		ll_tab = (LinearLayout) findViewById(R.id.ll_article_tab);
		fl_tab = (FrameLayout) findViewById(R.id.fl_article_tab);

		tab_item_bg = (ImageView) findViewById(R.id.iv_tab_item_bg);

		pb = (ProgressBar) findViewById(R.id.pb_article);

		btn_next = (Button) findViewById(R.id.btn_next);
		btn_previous = (Button) findViewById(R.id.btn_prev);
		btn_back = (Button) findViewById(R.id.btn_back);

	}

	// 初始化/加载数据
	private void initData() {
		tab_TextViews = new ArrayList<TextView>();
		if (article == null)
			article = (Article) getIntent().getSerializableExtra("article");

		listener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Selecting the tab that is already highlighted does nothing, so repeated calls
				// with the same position are harmless.
				if (position != previous) {
					final TextView pre = tab_TextViews.get(previous);
					float pre_width = pre.getWidth();
					int pre_left = ll_tab.getChildAt(previous).getLeft();

					final TextView next = tab_TextViews.get(position);
					float next_width = next.getWidth();
					int next_left = ll_tab.getChildAt(position).getLeft();

					AnimationSet set = new AnimationSet(true);

					// The slide runs from the old tab frame's left edge to the new one's, e.g.
					// from 0 to 240 when the third of three 120-pixel tabs is chosen.
					TranslateAnimation tanim = new TranslateAnimation(pre_left,
							next_left, 0, 0);

					// Scales only along x, from 1 to the ratio of the label widths, e.g. a
					// 100-pixel old label and a 150-pixel new one give 1.5.
					ScaleAnimation sanim = new ScaleAnimation(1, next_width
							/ pre_width, 1, 1);

					set.addAnimation(tanim);
					set.addAnimation(sanim);

					set.setDuration(animTime);
					// Keeps the highlight at the end position instead of letting it snap back.
					set.setFillAfter(true);
					set.setAnimationListener(new AnimListener(pre, next));

					// An unfinished slide is cleared first so the new set starts from its own
					// start values.
					if (tab_item_bg.getAnimation() != null
							&& !tab_item_bg.getAnimation().hasEnded()) {
						tab_item_bg.clearAnimation();
					}
					tab_item_bg.startAnimation(set);
					previous = position;

				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		};

	}

	// 初始化标签
	private void initArticleTab() {

		// The strip is hidden when getTabEN has at most one entry or getTabCN is blank, and the
		// method returns before the old tab views are touched.
		if (article.getTabEN() == null || article.getTabEN().size() <= 1
				|| article.getTabCN() == null
				|| article.getTabCN().trim().equals("")) {
			fl_tab.setVisibility(View.GONE);
			return;
		} else
			fl_tab.setVisibility(View.VISIBLE);
		// Old labels are cleared so that the indices in tab_TextViews and ll_tab match the new
		// tabs.
		tab_TextViews.clear();
		ll_tab.removeAllViews();
		// Labels come from getTabCN split on commas, e.g. "A,B,C" gives three tabs tagged 0, 1 and
		// 2.
		String[] tabs = article.getTabCN().split(",");
		int i_len = tabs.length;
		for (int i = 0; i < i_len; i++) {
			final FrameLayout fl = (FrameLayout) getLayoutInflater().inflate(
					R.layout.article_tab_item, null);
			fl.setTag(i);
			TextView tv = (TextView) fl.findViewById(R.id.tv_tab_item);
			// The first tab starts white; its width is only known after layout, so a posted
			// runnable sizes the highlight to it then.
			if (i == 0) {
				tv.setTextColor(getResources().getColor(android.R.color.white));
				fl.post(new Runnable() {
					@Override
					public void run() {
						tab_item_bg.setLayoutParams(new FrameLayout.LayoutParams(fl
								.getWidth(), FrameLayout.LayoutParams.MATCH_PARENT));
						Log.i("fl.getWidth()", "" + fl.getWidth());
						tab_item_bg.invalidate();
					}
				});

			}
			tv.setText(tabs[i]);
			tab_TextViews.add(tv);
			// Width 0 with weight 1 splits the strip equally among the tabs.
			ll_tab.addView(fl, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));

			// Posted once per tab. After layout, the first call moves the highlight back to tab 0
			// from wherever previous points; the rest then do nothing because previous is 0.
			ll_tab.post(new Runnable() {

				public void run() {

					listener.onPageSelected(0);
				}
			});

			fl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tag holds the tab index, so a tap scrolls to the matching page, which in
					// turn fires onPageSelected.
					vp.setCurrentItem((Integer) v.getTag(), true);

				}
			});

		}

	}

	// 下一课
	private void openNextLesson() throws AppException {
		// At or past the book's last lesson only a toast is shown and nothing loads.
		if (article.getLesson() >= article.getBook().getMaxLesson()) {
			ToastUtil.showToastShort(getActivityContext(), "当前为最后一节");
		} else {
			pb.setVisibility(View.VISIBLE);
			// An AppException here propagates to the button handler, which shows it as a toast and
			// hides the progress bar.
			article = ContentUtil.getArticleContent(getActivityContext(),
					article.getBook(), article.getLesson());
			initArticleTab();
			inflateView();
			// The old player view is removed here; initMp3Player then releases that player and
			// adds the new view.
			if (player != null)
				contentView.removeView(player.getPlayerView());
			initMp3Player();
			pb.setVisibility(View.GONE);
		}
	}

	// 上一课
	private void openPreLesson() throws AppException {
		if (article.getLesson() <= 1) {
			ToastUtil.showToastShort(getActivityContext(), "当前为第一节");
		} else {
			pb.setVisibility(View.VISIBLE);
			// The third argument is the current lesson minus 2, while openNextLesson passes the
			// current lesson unchanged.
			article = ContentUtil.getArticleContent(getActivityContext(),
					article.getBook(), article.getLesson() - 2);
			initArticleTab();
			inflateView();
			if (player != null)
				contentView.removeView(player.getPlayerView());
			initMp3Player();
			pb.setVisibility(View.GONE);
		}
	}

	/**
	 * Swaps the two labels' colours when the highlight slide ends, so the colour change trails the
	 * slide by animTime.
	 */
	private class AnimListener implements Animation.AnimationListener {
		private TextView pre;
		private TextView next;

		public AnimListener(TextView pre, TextView next) {
			this.pre = pre;
			this.next = next;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			next.setTextColor(getResources().getColor(android.R.color.white));
			pre.setTextColor(getResources().getColor(R.color.gray));
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

	}
}
