/*
 * Shows four category tiles; tapping one hides the tiles, shows a back button and a refresh
 * button, and loads that category's news into a pull-to-refresh list through GetRssThread, while
 * pulling for older items runs GetMoreRssThread to append to the same list. currentCateID holds
 * the category chosen last and listCateID the category whose items the list actually holds, and
 * the two together decide whether a tap needs a new request. Both tasks drop any result whose
 * category differs from currentCateID, so a slow reply for an earlier choice cannot replace the
 * current list. The back button or back key returns to the tiles and keeps the list; the back key
 * on the tiles opens the quit dialog instead.
 */
package com.quavivik.newstv;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.news.asynctask.GetCatalogueListAsyncTask;
import com.news.controls.PullToRefreshListView;
import com.news.entity.CateIdAndListDataHolder;
import com.news.entity.InitInfo;
import com.news.entity.NewsEntity;
import com.news.util.DataProcessing;
import com.news.util.NewsListAdapter;
import com.news.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class CatalogueActivity extends BaseActivityForTab implements
		View.OnClickListener {
	private PullToRefreshListView pullToRefreshListView;
	private LinearLayout catalogue_ll;
	/**
	 * 实用英语
	 */
	private RelativeLayout pratical_rl;
	/**
	 * 考试英语
	 */
	private RelativeLayout test_rl;
	/**
	 * 娱乐英语
	 */
	private RelativeLayout entertainment_rl;
	/**
	 * 基础英语
	 */
	private RelativeLayout basic_rl;
	/**
	 * 返回按钮
	 */
	private Button button_back;
	private ProgressBar progressBar;
	private ImageButton refresh_btn;

	/**
	 * Replaced by a fresh list on each non-empty GetRssThread result, appended to by
	 * GetMoreRssThread, and handed whole to startNewsShowActivity on a tap; null until the first
	 * category has loaded.
	 */
	private List<NewsEntity> newsEntityList;

	/**
	 * Category picked last; sent with every request and compared against each result's category,
	 * starting at 0 before any tile is tapped.
	 */
	private int currentCateID = 0;

	/** Category whose items the list holds: 0 until one has loaded. */
	private int listCateID = 0;

	private NewsListAdapter newsListAdapter;

	/**
	 * Each tile's layout carries the same title and image ids, so they are looked up inside the
	 * tile rather than from the activity.
	 */
	private void init() {
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		refresh_btn = (ImageButton) findViewById(R.id.catalogue_refresh_btn);
		// Reloads whatever currentCateID is, including a category already shown.
		refresh_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshCatalogueContent();
			}
		});
		catalogue_ll = (LinearLayout) findViewById(R.id.catalogue_ll);
		pratical_rl = (RelativeLayout) findViewById(R.id.pratical_english_rl);
		// 设置标题
		((TextView) pratical_rl.findViewById(R.id.catalogue_text_title))
				.setText(R.string.practicalEnglish);
		((ImageView) pratical_rl.findViewById(R.id.catalogue_image_title))
				.setImageResource(R.drawable.practical_english);
		pratical_rl.setOnClickListener(this);

		test_rl = (RelativeLayout) findViewById(R.id.test_english_rl);
		((TextView) test_rl.findViewById(R.id.catalogue_text_title))
				.setText(R.string.testEnglish);
		((ImageView) test_rl.findViewById(R.id.catalogue_image_title))
				.setImageResource(R.drawable.test_english);
		test_rl.setOnClickListener(this);

		entertainment_rl = (RelativeLayout) findViewById(R.id.entertainment_english_rl);
		((TextView) entertainment_rl.findViewById(R.id.catalogue_text_title))
				.setText(R.string.entertainmentEnglish);
		((ImageView) entertainment_rl.findViewById(R.id.catalogue_image_title))
				.setImageResource(R.drawable.entertainment_english);
		entertainment_rl.setOnClickListener(this);

		basic_rl = (RelativeLayout) findViewById(R.id.basic_english_rl);
		((TextView) basic_rl.findViewById(R.id.catalogue_text_title))
				.setText(R.string.basicEnglish);
		((ImageView) basic_rl.findViewById(R.id.catalogue_image_title))
				.setImageResource(R.drawable.basic_english);
		basic_rl.setOnClickListener(this);

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.catalogue_list2);
		// The tapped position is passed with the whole list, so the list order must match the
		// adapter's order.
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				startNewsShowActivity(position, newsEntityList,
						getString(R.string.catalogue));
			}
		});

		button_back = (Button) findViewById(R.id.button_back);
		button_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Restores the tile screen but keeps newsEntityList and listCateID, so tapping the
				// same tile again shows the list without a request.
				v.setVisibility(View.GONE);
				refresh_btn.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				pullToRefreshListView.setVisibility(View.GONE);
				catalogue_ll.setVisibility(View.VISIBLE);
				dimissNoNetPop();
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dimissNoNetPop();
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// The back button's visibility tells the screens apart: GONE means the tiles are
			// showing, so the key leads to the quit dialog.
			if (button_back.getVisibility() == View.GONE) {
				Utils.quitHintDialog(CatalogueActivity.this);
			} else {
				button_back.setVisibility(View.GONE);
				refresh_btn.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				pullToRefreshListView.setVisibility(View.GONE);
				catalogue_ll.setVisibility(View.VISIBLE);
			}
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.catalogue);
		init();
		// Older items are requested with the last item's update time as the starting point and the
		// current category, e.g. a list ending at time t in category 3 sends {t, "3"}; this needs
		// a non-empty newsEntityList.
		pullToRefreshListView.setOnRefreshOldListener(new PullToRefreshListView.OnRefreshOldListener() {
			@Override
			public void onRefreshOld() {
				GetMoreRssThread gmrt = new GetMoreRssThread();
				String time = newsEntityList.get(newsEntityList.size() - 1)
						.getLastUpdateTime();
				gmrt.execute(new String[] { time,
						String.valueOf(currentCateID) });
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		dimissNoNetPop();
	}

	@Override
	public void onClick(View v) {
		// Starts at the practical category so an id not matched below still loads that category.
		int cateID = InitInfo.PRACTICAL_ENGLISH_CATE_ID;
		switch (v.getId()) {
		case R.id.pratical_english_rl:
			// 实用英语
			cateID = InitInfo.PRACTICAL_ENGLISH_CATE_ID;
			button_back.setText(getString(R.string.practicalEnglish));
			break;
		case R.id.test_english_rl:
			// 考试英语
			cateID = InitInfo.TEST_ENGLISH_CATE_ID;
			button_back.setText(getString(R.string.testEnglish));
			break;
		case R.id.entertainment_english_rl:
			// 娱乐英语
			cateID = InitInfo.ENTERTAINMENT_ENGLISH_CATE_ID;
			button_back.setText(getString(R.string.entertainmentEnglish));
			break;
		case R.id.basic_english_rl:
			// 基础英语
			cateID = InitInfo.BASIC_ENGLISH_CATE_ID;
			button_back.setText(getString(R.string.basicEnglish));
			break;
		default:
			break;
		}

		// The tile screen hides and the list screen's controls appear before any data arrives.
		catalogue_ll.setVisibility(View.GONE);
		button_back.setVisibility(View.VISIBLE);
		refresh_btn.setVisibility(View.VISIBLE);

		// Same category as last time, with its list loaded: the earlier list is shown again without
		// a request. Only the refresh button reloads it.
		if (cateID == currentCateID && cateID == listCateID)
			pullToRefreshListView.setVisibility(View.VISIBLE);// 由于数据没有更新，直接显示上次的结果
		else {
			// Set before the request so the result's category check compares against this new
			// choice.
			currentCateID = cateID;
			refreshCatalogueContent();
		}
	}

	// 刷新目录内容
	private void refreshCatalogueContent() {
		// Without a network no task starts and a toast is shown, leaving currentCateID set but
		// listCateID unchanged.
		if (Utils.networkIsAvailable(this)) {
			GetRssThread grt = new GetRssThread();
			grt.execute(new String[] { DataProcessing.getStrTime1(),
					String.valueOf(currentCateID) });
		} else
			shortToast(R.string.NetWorkUnavailable, pullToRefreshListView);
	}

	private class GetRssThread extends GetCatalogueListAsyncTask {
		@Override
		protected void onPostExecute(CateIdAndListDataHolder result) {
			// Progress and refresh controls are restored first, so even a null or discarded result
			// ends the loading state.
			progressBar.setVisibility(View.GONE);
			refresh_btn.setVisibility(View.VISIBLE);
			if (result == null) {
				shortToast(R.string.NetWorkUnavailable, pullToRefreshListView);
			} else if (result.getCateID() != currentCateID) {
				// 如果前一次执行异步任务。用户立马点击了另一个分类，这样获取的数据可能需要丢弃
				return;
			} else {
				int len = result.getNewsList().size();
				if (len > 0) {// 有数据
					// A new list and adapter replace the old ones, so items of a previous category
					// never mix in.
					newsEntityList = new ArrayList<NewsEntity>();
					for (int i = 0; i < len; i++)
						newsEntityList.add(result.getNewsList().get(i));
					newsListAdapter = new NewsListAdapter(
							CatalogueActivity.this, newsEntityList,pullToRefreshListView);
					pullToRefreshListView.setAdapter(newsListAdapter);
					// Set only when items arrived: if category 5 returns nothing, listCateID keeps
					// its old value and a later tap on category 5 requests again instead of
					// showing a stale list.
					listCateID = currentCateID;
					// 考虑到刷新和进入到App时，记录了之前点击的标签。按了返回之后可能不需要显示下一页
					if (button_back.isShown())
						pullToRefreshListView.setVisibility(View.VISIBLE);
				} else
					shortToast(R.string.noAvailableData);
			}
		}

		@Override
		protected void onPreExecute() {
			// 显示刷新的进度条并且隐藏刷新图标
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
			refresh_btn.setVisibility(View.GONE);
		}
	}

	private class GetMoreRssThread extends GetCatalogueListAsyncTask {
		@Override
		protected void onPostExecute(CateIdAndListDataHolder result) {
			super.onPostExecute(result);
			// The pull indicator is closed before any checks, so it stops even for null or stale
			// results.
			pullToRefreshListView.onRefreshOldComplete();
			if (result == null) {
				shortToast(R.string.NetWorkUnavailable, pullToRefreshListView);
			} else if (result.getCateID() != currentCateID) {
				return;
			} else {
				int len = result.getNewsList().size();
				if (len > 0) {// 有数据
					// Appends into the list the adapter already holds, so notifying the adapter is
					// enough to show the new rows.
					for (int i = 0; i < len; i++)
						newsEntityList.add(result.getNewsList().get(i));
					newsListAdapter.notifyDataSetChanged();
				} else
					shortToast(R.string.noAvailableData);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
}
