/*
 * Shows a news recommendation screen with two pull-to-refresh lists: `listView` pages rows of the
 * top column out of the local database, and `pullToRefreshListView` holds the other columns,
 * filled first from cached rows and then from network fetches. `currentTab` comes from the
 * launching intent and picks the column. `setOtherList` loads that column's cached rows and starts
 * a fetch, and the async task subclasses then deliver results on the UI thread. Those results are
 * appended to `newsList`, or they set per-column flags that stop `refreshOtherList` from fetching
 * the same column again. Selection listeners restyle the visible rows by finding their views
 * through tags built from each entity's icon URL and content ID.
 */
package com.quavivik.newstv;

import android.app.Instrumentation;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.news.asynctask.GetHeadNewsAsyncTask;
import com.news.asynctask.GetRssByCateAndTagAsyncTask;
import com.news.controls.PullToRefreshListView;
import com.news.entity.CateIdAndListDataHolder;
import com.news.entity.Flags;
import com.news.entity.NewsEntity;
import com.news.util.DBAdapter;
import com.news.util.DataProcessing;
import com.news.util.NewsListAdapter;
import com.news.util.Utils;
import com.news.view.RecommendLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @description  推荐页
 */
public class RecommendActivity extends BaseActivityForList {

	private static final String TAG = "RecommendActivity";
	private TextView tv_error;
	private View ll_recommend_bottom;
	private TextView tv_recommend_more;
	private ImageView iv_recommend_arrow;
	/**
	 * `listView` shows the top column, backed by `hotEntityList`, and pages more rows from the
	 * database cursor. `pullToRefreshListView` shows every other column, backed by `newsList`, and
	 * pages more rows from the network using the last item's update time.
	 */
	private PullToRefreshListView listView, pullToRefreshListView;
	private RecommendLayout rootView;
	private NewsListAdapter hotListAdapter, newsListAdapter;
	/**
	 * `newsList` stays null until `setOtherList` finds cached rows or the first non-empty fetch
	 * arrives, and `GetRssByCateAndTagThread` checks for that null or empty state before building
	 * the adapter.
	 */
	private List<NewsEntity> hotEntityList = null, newsList = null;

	/**
	 * Task callbacks compare `CateIdAndListDataHolder.getCateID()` with this value, so a result
	 * that arrives after the user has switched to another column is dropped.
	 */
	private int currentTab = Flags.TOP_COLUMN_ID;
	private String from;

	/**
	 * Stays true while the column has no cached rows. A failed fetch then leaves `tv_error` up for
	 * good instead of for 4 seconds, and the loading footer only appears when this is true.
	 */
	private boolean isFirstRequest = true;
	/**
	 * Created during field initialisation on the main thread, so runnables posted with
	 * `postDelayed` in `showErrorView4s` run on the UI thread, where touching views is allowed.
	 */
	private Handler handler = new Handler() {

	};

	/**
	 * A column's flag is set once a fetch for it returns at least one item. After that,
	 * `refreshOtherList` starts no fetch for that column, while `refreshOtherListByMenu` ignores
	 * the flags entirely.
	 */
	private boolean isTopUpdate = false, isAuditionUpdate = false,
			isOralUpdate = false, isIeltsUpdate = false, isMovieUpdate = false,
			isNewsUpdate = false, isWorkUpdate = false,
			isPracticalUpdate = false, isEntertainmentUpdate = false;

	/**
	 * Holds the last head-news task so `refreshHeadList` starts a new one only when none exists or
	 * the previous one has FINISHED. A fresh instance is needed because an AsyncTask can execute
	 * only once.
	 */
	private GetHeadNewsThread ghnt = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actvitity_recommend);

		// Without a "which" extra the screen opens on the top column.
		currentTab = getIntent().getIntExtra("which", Flags.TOP_COLUMN_ID);
		from = getIntent().getStringExtra("title");

		// Must run before `setOtherList`, which reads recommended items through `dbAdapter`.
		openDataBase();

		ll_recommend_bottom = findViewById(R.id.ll_recommend_bottom);
		tv_error = (TextView) findViewById(R.id.tv_error);
		tv_recommend_more = (TextView) findViewById(R.id.tv_recommend_more);
		iv_recommend_arrow = (ImageView) findViewById(R.id.iv_recommend_arrow);
		listView = (PullToRefreshListView) findViewById(R.id.recommend_list1);
		listView.setSmoothScrollbarEnabled(true);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.recommend_list2);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Passes the whole backing list and the clicked position, so the detail screen
				// knows where the item sits in the list.
				startNewsShowActivity(position, hotEntityList, from);
			}

		});

		listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Only rows between the first and last visible positions are restyled, because
				// rows outside that range have no attached views for `findViewWithTag` to find.
				// Each visible row must carry three tags: for icon URL "a.png" and content ID 7
				// they are "a.pngx7", "a.pngtitle7" and "a.pngdesc7". A missing tag leaves a null
				// view, and the following call throws.
				int lastVisiblePosition = parent.getLastVisiblePosition();
				// 第一个可见item的position
				int firstVisiblePosition = parent.getFirstVisiblePosition();
				// 只更新当前可见范围
				for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
					NewsEntity entity = (NewsEntity) parent
							.getItemAtPosition(i);
					if (i != position) {
						// 非当前选中项
						RelativeLayout rl = (RelativeLayout) parent
								.findViewWithTag(entity.getIconUrl() + "x"
										+ entity.getContentID());
						TextView title = (TextView) parent
								.findViewWithTag(entity.getIconUrl() + "title"
										+ entity.getContentID());
						TextView desc = (TextView) parent
								.findViewWithTag(entity.getIconUrl() + "desc"
										+ entity.getContentID());

						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl
								.getLayoutParams();
						// Unselected rows sit 40 px in from the left with white text, while the
						// selected row below moves to the opposite margin and darker text, so the
						// selection appears shifted 40 px to the left.
						lp.leftMargin = 40;
						lp.rightMargin = 0;
						title.setTextColor(Color.parseColor("#ffffff"));
						desc.setTextColor(Color.parseColor("#ffffff"));
						rl.setLayoutParams(lp);
					} else {
						// 选中项,代码相同,但条件不同
						RelativeLayout rl = (RelativeLayout) parent
								.findViewWithTag(entity.getIconUrl() + "x"
										+ entity.getContentID());
						TextView title = (TextView) parent
								.findViewWithTag(entity.getIconUrl() + "title"
										+ entity.getContentID());
						TextView desc = (TextView) parent
								.findViewWithTag(entity.getIconUrl() + "desc"
										+ entity.getContentID());

						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl
								.getLayoutParams();
						// Swapping the margins (left 0, right 40) moves the selected row's block
						// 40 px left of its neighbours.
						lp.leftMargin = 0;
						lp.rightMargin = 40;
						title.setTextColor(Color.parseColor("#00544f"));
						desc.setTextColor(Color.parseColor("#00544f"));
						rl.setLayoutParams(lp);
					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		pullToRefreshListView
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Uses the same tag lookup and margin and colour rules as the top list's
						// selection listener, so both lists highlight the focused row identically.
						int lastVisiblePosition = parent.getLastVisiblePosition();
						// 第一个可见item的position
						int firstVisiblePosition = parent.getFirstVisiblePosition();
						// 只更新当前可见范围
						for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
							NewsEntity entity = (NewsEntity) parent
									.getItemAtPosition(i);
							if (i != position) {
								// 非当前选中项
								RelativeLayout rl = (RelativeLayout) parent
										.findViewWithTag(entity.getIconUrl()
												+ "x" + entity.getContentID());
								TextView title = (TextView) parent
										.findViewWithTag(entity.getIconUrl()
												+ "title"
												+ entity.getContentID());
								TextView desc = (TextView) parent
										.findViewWithTag(entity.getIconUrl()
												+ "desc" + entity.getContentID());

								RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl
										.getLayoutParams();
								lp.leftMargin = 40;
								lp.rightMargin = 0;
								title.setTextColor(Color.parseColor("#ffffff"));
								desc.setTextColor(Color.parseColor("#ffffff"));
								rl.setLayoutParams(lp);
							} else {
								// 选中项,代码相同,但条件不同
								RelativeLayout rl = (RelativeLayout) parent
										.findViewWithTag(entity.getIconUrl()
												+ "x" + entity.getContentID());
								TextView title = (TextView) parent
										.findViewWithTag(entity.getIconUrl()
												+ "title"
												+ entity.getContentID());
								TextView desc = (TextView) parent
										.findViewWithTag(entity.getIconUrl()
												+ "desc" + entity.getContentID());

								RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl
										.getLayoutParams();
								lp.leftMargin = 0;
								lp.rightMargin = 40;
								title.setTextColor(Color.parseColor("#00544f"));
								desc.setTextColor(Color.parseColor("#00544f"));
								rl.setLayoutParams(lp);
							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

				});

		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				startNewsShowActivity(position, newsList, from);
			}
		});

		listView.setOnRefreshOldListener(new PullToRefreshListView.OnRefreshOldListener() {
			@Override
			public void onRefreshOld() {
				// Re-reads the whole top column from the database on each page request and copies
				// at most 20 new rows, starting at the current list size. For example, with 45
				// rows and 20 shown, indexes 20–39 are added and `j` reaches 20, so the footer
				// stays. The next call adds 40–44 with `j` = 5, so the footer is removed.
				Cursor mCursor = dbAdapter.getRecommendItems(Flags.TOP_COLUMN_ID);
				// The activity takes over this cursor's lifecycle, so it is not closed here.
				startManagingCursor(mCursor);
				int len = 0;
				// `len` stays 0 when the cursor holds no more rows than the list, which falls into
				// the "no more data" branch below.
				if (mCursor.getCount() > hotEntityList.size()) {
					len = mCursor.getCount();
				}
				if (len > 0) {
					int i = hotEntityList.size(), j = 0;
					for (; i < len && j < 20; i++, j++) {
						hotEntityList
								.add(Utils.setEntityByCursor(mCursor, i));
					}
					hotListAdapter.notifyDataSetChanged();
					if (j < 20) {
						listView.removeFooterViewFunc();
					} else {
						listView.onRefreshOldComplete();
					}
				} else {
					listView.removeFooterViewFunc();
					tv_recommend_more.setText("没有更多数据了");
				}
			}
		});

		pullToRefreshListView
				.setOnRefreshOldListener(new PullToRefreshListView.OnRefreshOldListener() {
					@Override
					public void onRefreshOld() {
						// The timestamp of the last loaded item marks where the next page starts,
						// so `newsList` must be non-empty here or `get(size - 1)` throws. The
						// column-to-query mapping matches `refreshOtherList`, and a tab outside
						// this chain starts no task.
						GetMoreRssByCateAndTagThread gmrbcatt = new GetMoreRssByCateAndTagThread();
						String time = newsList.get(newsList.size() - 1)
								.getLastUpdateTime();

						if (currentTab == Flags.AUDITION_COLUMN_ID) {
							gmrbcatt.execute("listen", "", time);
						} else if (currentTab == Flags.ORAL_COLUMN_ID) {
							gmrbcatt.execute("cateID", "1042", time);
						} else if (currentTab == Flags.IELTS_COLUMN_ID) {
							gmrbcatt.execute("cateID", "1048", time);
						} else if (currentTab == Flags.ENTERTAINMENT_COLUMN_ID) {
							gmrbcatt.execute("tag", getString(R.string.musictag), time);
						} else if (currentTab == Flags.PRACTICAL_COLUMN_ID) {
							gmrbcatt.execute("tag", getString(R.string.readtag), time);
						}else if (currentTab == Flags.MOVIE_COLUMN_ID) {
							gmrbcatt.execute("tag", getString(R.string.movietag), time);
						} else if (currentTab == Flags.NEWS_COLUMN_ID) {
							gmrbcatt.execute("tag", getString(R.string.newstag), time);

						} else if (currentTab == Flags.WORK_COLUMN_ID) {
							gmrbcatt.execute("cateID", "1044", time);
						}
					}
				});

		// Fills the list for the column chosen by the intent as soon as the views and listeners
		// are ready.
		setOtherList();

	}

	@Override
	protected void onPause() {
		super.onPause();
 
		dimissNoNetPop();

		// Ends the analytics page and session here, matching the `onPageStart` and `onResume`
		// calls in `onResume`.
		MobclickAgent.onPageEnd("RecommendActivity");
		MobclickAgent.onPause(this);
		Log.i(TAG, "onPause");
	}

	private void onRefreshHeadNews() {

	}

	@Override
	protected void onResume() {
		super.onResume();
	 
		onRefreshHeadNews();

		MobclickAgent.onPageStart("RecommendActivity");
		MobclickAgent.onResume(this);
		Log.i(TAG, "onResume");
	}

	@Override
	protected void onDestroy() {
		// Closes the database opened in `onCreate` before the base class finishes tearing down.
		closeDataBase();
		super.onDestroy();
	}

	private void refreshContentList() {

		// The top column refreshes through the head-news task, while any other column forces a
		// fetch whatever its update flag says.
		if (currentTab == Flags.TOP_COLUMN_ID) {
			refreshHeadList();
		} else {
			refreshOtherListByMenu();
		}
	}

	private void setTopList() {
	}

	private void refreshHeadList() {
		// Does nothing while offline, and does nothing while an earlier head-news task is still
		// pending or running.
		if (Utils.networkIsAvailable(this)) {
			if (ghnt == null) {
				ghnt = new GetHeadNewsThread(dbAdapter);
				ghnt.execute();
			} else if (ghnt.getStatus() == AsyncTask.Status.FINISHED) {
				ghnt = new GetHeadNewsThread(dbAdapter);
				ghnt.execute();
			}
		}
	}

	private void setHeadList() {
		if (!isTopUpdate)
			refreshHeadList();
	}

	private void refreshOtherList() {
		// Maps the current column to a query type, a value and the current time string. For
		// example, the oral column becomes ("cateID", "1042", now) and the entertainment column
		// becomes ("tag", the music tag string, now). If the column is the top column or its flag
		// is already set, the task is created but never executed.
		GetRssByCateAndTagThread grbcat = new GetRssByCateAndTagThread(
				dbAdapter);
		if (currentTab == Flags.AUDITION_COLUMN_ID && !isAuditionUpdate) {
			grbcat.execute("listen", "",
					DataProcessing.getStrTime1());
		} else if (currentTab == Flags.ORAL_COLUMN_ID && !isOralUpdate) {
			grbcat.execute("cateID", "1042",
					DataProcessing.getStrTime1());
		} else if (currentTab == Flags.IELTS_COLUMN_ID && !isIeltsUpdate) {
			grbcat.execute("cateID", "1048",
					DataProcessing.getStrTime1());
		} else if (currentTab == Flags.ENTERTAINMENT_COLUMN_ID && !isEntertainmentUpdate) {
			grbcat.execute("tag", getString(R.string.musictag),
					DataProcessing.getStrTime1());
		}  else if (currentTab == Flags.PRACTICAL_COLUMN_ID && !isPracticalUpdate) {
			grbcat.execute("tag", getString(R.string.readtag),
					DataProcessing.getStrTime1());
		}else if (currentTab == Flags.MOVIE_COLUMN_ID && !isMovieUpdate) {
			grbcat.execute("tag", getString(R.string.movietag),
					DataProcessing.getStrTime1());
		} else if (currentTab == Flags.NEWS_COLUMN_ID && !isNewsUpdate) {
			grbcat.execute("tag", getString(R.string.newstag),
					DataProcessing.getStrTime1());
		} else if (currentTab == Flags.WORK_COLUMN_ID && !isWorkUpdate) {
			grbcat.execute("cateID", "1044",
					DataProcessing.getStrTime1());
		}
	}

	// 不检查更新标志,直接刷新当前分类
	private void refreshOtherListByMenu() {
		// Uses the same column-to-query mapping as `refreshOtherList`, without the update-flag
		// conditions.
		GetRssByCateAndTagThread grbcat = new GetRssByCateAndTagThread(
				dbAdapter);
		if (currentTab == Flags.AUDITION_COLUMN_ID) {
			grbcat.execute("listen", "",
					DataProcessing.getStrTime1());
		} else if (currentTab == Flags.ORAL_COLUMN_ID) {
			grbcat.execute("cateID", "1042",
					DataProcessing.getStrTime1());
		} else if (currentTab == Flags.IELTS_COLUMN_ID) {
			grbcat.execute("cateID", "1048",
					DataProcessing.getStrTime1());
		} else if (currentTab == Flags.ENTERTAINMENT_COLUMN_ID) {
			grbcat.execute("tag", getString(R.string.musictag),
					DataProcessing.getStrTime1());
		}  else if (currentTab == Flags.PRACTICAL_COLUMN_ID) {
			grbcat.execute("tag", getString(R.string.readtag),
					DataProcessing.getStrTime1());
		}else if (currentTab == Flags.MOVIE_COLUMN_ID) {
			grbcat.execute("tag", getString(R.string.movietag),
					DataProcessing.getStrTime1());
		} else if (currentTab == Flags.NEWS_COLUMN_ID) {
			grbcat.execute("tag", getString(R.string.newstag),
					DataProcessing.getStrTime1());
		} else if (currentTab == Flags.WORK_COLUMN_ID) {
			grbcat.execute("cateID", "1044",
					DataProcessing.getStrTime1());
		}
	}

	private void setOtherList() {
		// Both lists are hidden first so that only the list for the chosen column becomes visible
		// again.
		listView.setVisibility(View.GONE);
		pullToRefreshListView.setVisibility(View.GONE);

		if (currentTab == Flags.TOP_COLUMN_ID) {
			setTopList();
		} else {
			Cursor mCursor = dbAdapter.getRecommendItems(currentTab);
			startManagingCursor(mCursor);
			// With no cached rows, this counts as a first request, so a failure keeps the error
			// text shown and the loading footer appears.
			if (mCursor.getCount() == 0) {
				isFirstRequest = true;
				refreshOtherList();
			} else {
				// Copies every cached row into a new list and binds a new adapter, replacing
				// whatever the previous column showed.
				newsList = new ArrayList<NewsEntity>();
				int len = mCursor.getCount();
				for (int i = 0; i < len; i++) {
					newsList.add(Utils.setEntityByCursor(mCursor, i));
				}
				newsListAdapter = new NewsListAdapter(this, newsList,
						pullToRefreshListView);
				pullToRefreshListView.setAdapter(newsListAdapter);

				pullToRefreshListView.setVisibility(View.VISIBLE);
				pullToRefreshListView.onRefreshOldComplete();
				showBottomView("向下加载更多");
				// Refreshes in the background only when online. `isFirstRequest` is false here, so
				// a failure shows the 4-second error and leaves the cached list in place.
				if (Utils.networkIsAvailable(this)) {
					isFirstRequest = false;
					refreshOtherList();
				}
			}
		}
	}

	/**
	 * Reveals the bottom bar and sets its text. Callers use it for the "loading" and "pull down
	 * for more" states.
	 */
	private void showBottomView(String text) {
		ll_recommend_bottom.setVisibility(View.VISIBLE);
		tv_recommend_more.setText(text);
	}

	private RadioGroup rg_toolbar;
	private RadioButton[] rbs = new RadioButton[6];
	private int[] rbIds = { R.id.recommend_btn_top,
			R.id.recommend_btn_audition, R.id.recommend_btn_oral,
			R.id.recommend_btn_ielts, R.id.recommend_btn_movie,
			R.id.recommend_btn_work, };
	private int[] columnIds = { Flags.TOP_COLUMN_ID, Flags.AUDITION_COLUMN_ID,
			Flags.ORAL_COLUMN_ID, Flags.IELTS_COLUMN_ID, Flags.MOVIE_COLUMN_ID,
			Flags.WORK_COLUMN_ID, };

	private int[] stringIds = { R.string.top, R.string.audition, R.string.oral,
			R.string.ielts, R.string.movie, R.string.work, };

	private void toolbar_radioSet() {
		rg_toolbar = (RadioGroup) findViewById(R.id.recommend_toolbar_radio);

		int len = rbs.length;
		for (int i = 0; i < len; i++) {
			rbs[i] = (RadioButton) findViewById(rbIds[i]);
		}
		rbs[0].setChecked(true);
		rg_toolbar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkID) {
				int len = rbs.length;
				for (int i = 0; i < len; i++) {
					if (rbs[i].getId() == checkID) {
						currentTab = columnIds[i];
						setOtherList();
						break;
					}
				}
			}
		});

	}

	private TranslateAnimation ta;

	private void floatAnimation(int fromXDelta, int toXDelta) {
		ta = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
		ta.setDuration(200);
		ta.setFillAfter(true);
		ta.setInterpolator(new AccelerateInterpolator());
	}

	/**
	 * Fetches the next page for a non-top column. It passes no `DBAdapter` and `false` to the base
	 * task, unlike the first-page task below.
	 */
	private class GetMoreRssByCateAndTagThread extends
			GetRssByCateAndTagAsyncTask {
		public GetMoreRssByCateAndTagThread() {
			super(null, false);
		}

		protected void onPostExecute(CateIdAndListDataHolder result) {
			super.onPostExecute(result);
			// A failed page hides the footer and shows the error for 4 seconds, and the list keeps
			// what it already had.
			if (result == null) {
				ll_recommend_bottom.setVisibility(View.INVISIBLE);
				showErrorView4s();
			} else if (result.getCateID() == currentTab) {
				int len = result.getNewsList().size();
				if (len > 0) {
					showBottomView("向下加载更多");
					for (int i = 0; i < len; i++) {
						newsList.add(result.getNewsList().get(i));
					}
					newsListAdapter.notifyDataSetChanged();
				} else
					tv_recommend_more
							.setText("没有更多数据了");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showBottomView("加载中...");
		}
	}

	/**
	 * Wraps the head-news task and calls `onRefreshHeadNews` only when the task reports result 1.
	 */
	private class GetHeadNewsThread extends GetHeadNewsAsyncTask {

		public GetHeadNewsThread(DBAdapter dbAdapter) {
			super(dbAdapter);
		}

		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 1) {
				onRefreshHeadNews();
			}
		}

	}

	/**
	 * Fetches the first page for a non-top column. Unlike the load-more task, it hands the base
	 * task `dbAdapter` and `true`.
	 */
	private class GetRssByCateAndTagThread extends GetRssByCateAndTagAsyncTask {
		public GetRssByCateAndTagThread(DBAdapter dbAdapter) {
			super(dbAdapter, true);
		}

		protected void onPostExecute(CateIdAndListDataHolder result) {
			super.onPostExecute(result);
			if (result == null) {
				// On a first request, the failure text stays visible and the flag is cleared, so
				// later failures use the timed error instead.
				if (isFirstRequest) {
					tv_error.setVisibility(View.VISIBLE);
					ll_recommend_bottom.setVisibility(View.INVISIBLE);
					isFirstRequest = false;
				} else {
					showErrorView4s();
				}
			} else if (result.getCateID() == currentTab) {
				int len = result.getNewsList().size();
				if (len > 0) {
					showBottomView("向下加载更多");
					// The list and adapter are built only when nothing is shown yet. If cached
					// rows are already displayed, the fetched items are not merged here, although
					// the column's flag is still set below.
					if (newsList == null || newsList.size() == 0) {
						newsList = new ArrayList<NewsEntity>();
						for (int i = 0; i < len; i++) {
							newsList.add(result.getNewsList().get(i));
						}
						newsListAdapter = new NewsListAdapter(
								RecommendActivity.this, newsList,
								pullToRefreshListView);
						pullToRefreshListView.setAdapter(newsListAdapter);
						pullToRefreshListView
								.setVisibility(View.VISIBLE);
						pullToRefreshListView.onRefreshOldComplete();
						// 模拟按下方向键,使列表获得焦点
						new Thread() {
							public void run() {
								try {
									Instrumentation inst = new Instrumentation();
									inst.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_DOWN);
								} catch (Exception e) {
									Log.e("Exception when sendKeyDownUpSync",
											e.toString());
								}
							}
						}.start();
					}

					// Marking the column as updated makes later `setOtherList` calls skip fetching
					// it again while this activity lives.
					if (currentTab == Flags.AUDITION_COLUMN_ID) {
						isAuditionUpdate = true;
					} else if (currentTab == Flags.ORAL_COLUMN_ID) {
						isOralUpdate = true;
					} else if (currentTab == Flags.IELTS_COLUMN_ID) {
						isIeltsUpdate = true;
					} else if (currentTab == Flags.MOVIE_COLUMN_ID) {
						isMovieUpdate = true;
					} else if (currentTab == Flags.WORK_COLUMN_ID) {
						isWorkUpdate = true;
					}

					else if (currentTab == Flags.ENTERTAINMENT_COLUMN_ID) {
						isEntertainmentUpdate = true;
					}  else if (currentTab == Flags.PRACTICAL_COLUMN_ID) {
						isPracticalUpdate = true;
					}else if (currentTab == Flags.NEWS_COLUMN_ID) {
						isNewsUpdate = true;
					}

				} else {
					// A successful but empty response only shows a toast and sets no flag, so the
					// column is fetched again next time.
					RecommendActivity.this
							.shortToast(R.string.noAvailableData);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading footer appears only on a first request, so a background refresh over
			// cached rows leaves the footer text unchanged.
			if (isFirstRequest) {
				showBottomView("加载中...");
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Any touch dismisses the no-network popup before normal touch handling continues.
		dimissNoNetPop();

		return super.onTouchEvent(event);
	}

 
	@Override  
    public void onConfigurationChanged(Configuration newConfig) {
		try{
			super.onConfigurationChanged(newConfig);
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				
			} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				
			}
		}catch (Exception e) {

		}
    }

	private void showErrorView4s() {

		// Each call shows the error text and posts its own hide after 4000 ms. Overlapping calls
		// can therefore hide the text earlier than 4 seconds after the latest call.
		tv_error.setVisibility(View.VISIBLE);
		Log.i(TAG, "显示errorview");
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				tv_error.setVisibility(View.GONE);
				Log.i(TAG, "4秒后隐藏errorview");
			}
		}, 4000);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	
			switch (keyCode) {
			// DPAD_DOWN pulls focus into `pullToRefreshListView` when the list does not already
			// have it, and the key event is still passed on to the base class.
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (!pullToRefreshListView.hasFocus()) {
					pullToRefreshListView.requestFocus();
				}
				break;
			}
			return super.onKeyDown(keyCode, event);

	}

}
