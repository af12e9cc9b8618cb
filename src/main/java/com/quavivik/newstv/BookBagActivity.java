/*
 * Shows the textbook shelf: books from the database fill a grid, a prompt with a day counter
 * slides away after a few seconds, and a refresh button fetches the list again in a GetBooksTask.
 * A receiver registered in onCreate and unregistered in onDestroy reloads the grid on a
 * DATA.HAS.FRESHED broadcast and taps the refresh button when a network becomes available. A
 * tapped book passes two gates: a login check for not-yet-downloaded books past the third, then
 * the day counter against the book's limit. book and clickedView are kept so a login result can
 * resume the tap.
 */
package com.quavivik.newstv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.news.entity.book.Book;
import com.news.util.book.BookItemAdapter;
import com.news.util.book.BookUtil;
import com.news.util.book.DateUtil;
import com.news.util.book.DialogUtil;
import com.news.util.book.GetBooksTask;
import com.news.util.book.PrefsUtil;
import com.news.util.book.StringUtil;

import java.util.Date;
import java.util.List;

/**
 * 
 * <p>
 * Title: BookBagActivity.java
 * </p>
 * <p>
 * Description: 教材界面
 * </p>
 * 
 */
public class BookBagActivity extends BaseActivityForTab {

	private GridView gv;
	private List<Book> books;
	private BookItemAdapter adapter;
	private TextView tv;
	private Runnable animCallback;
	private TranslateAnimation tanim;
	/**
	 * Day counter shown in the prompt and compared with each book's limit.
	 */
	private int count;
	protected Book book;
	private NetworkInfo info;
	private ProgressBar refresh_progressBar;
	private ImageButton refresh_btn;

	/**
	 * Rebuilds the grid from the database and puts the refresh button back in place of the
	 * spinner.
	 */
	public void refreshData() {
		initData();
		setListener();
		getViewData();
		inflateView();
		updatePrefCount();
		refresh_btn.setVisibility(View.VISIBLE);
		refresh_progressBar.setVisibility(View.GONE);
	}

	public void refrshAll(View v) {
		// Without a network only a toast appears; otherwise the button is swapped for the spinner
		// until refreshData runs.
		if (hasInternet()) {
			refresh_btn.setVisibility(View.GONE);
			refresh_progressBar.setVisibility(View.VISIBLE);
			// 重新获取数据
			GetBooksTask books = new GetBooksTask(this, true);
			books.execute();
		} else {

			longToast("亲，联网失败，请连接后手动刷新");
		}
	}

	/**
	 * MyReceiver
	 * <p>
	 * Title: MyReceiver.java
	 * </p>
	 * <p>
	 * Description: 对返回数据的广播接收器
	 * </p>
	 * 
	 */
	class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(
					"android.net.conn.CONNECTIVITY_CHANGE")) {

				ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				info = connectivityManager.getActiveNetworkInfo();
				if (info != null && info.isAvailable()) {

					// Simulates a tap, so the refresh button's click handler runs when
					// connectivity returns.
					refresh_btn.performClick();

				}
			} else if (intent.getAction().equals("DATA.HAS.FRESHED")) {

				refreshData();

			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(br);
	}

	private MyReceiver br;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.book_bag);
		initData();
		findView();
		setListener();
		getViewData();
		inflateView();
		updatePrefCount();
		// 注册广播接收器，监听数据刷新
		br = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("DATA.HAS.FRESHED");
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

		registerReceiver(br, filter);

	}

	private void initData() {
		// Moves the prompt 50 pixels up over 300 ms, then hides it when the move ends.
		tanim = new TranslateAnimation(0, 0, 0, -50);
		tanim.setDuration(300);
		tanim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				tv.setVisibility(View.GONE);
			}
		});

		animCallback = new Runnable() {

			@Override
			public void run() {
				tv.startAnimation(tanim);
			}
		};
	}

	@Override
	protected void onResume() {

		// Each resume cancels a pending or running slide, shows the prompt again and schedules the
		// slide for 4000 ms later.
		tv.removeCallbacks(animCallback);
		tv.clearAnimation();
		tv.setVisibility(View.VISIBLE);
		tv.postDelayed(animCallback, 4000);
		super.onResume();
	}

	@Override
	protected void onPause() {

		
		super.onPause();
	}

	private void findView() {
		gv = (GridView) findViewById(R.id.gv_box);
		tv = (TextView) findViewById(R.id.tv_book_prompt);
		refresh_progressBar = (ProgressBar) findViewById(R.id.refresh_progressBar);
		refresh_btn = (ImageButton) findViewById(R.id.refresh_btn);
	}

	private void setListener() {
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position,
					long arg3) {
				book = (Book) adapter.getItemAtPosition(position);
				clickedView = v;
				// Not-downloaded books at index 3 onward need a user id; without one a login
				// dialog appears whose button does nothing here.
				if (book.getStatus().equals(Book.Status.unDownload)
						&& position > 2 && StringUtil.isBlank(getUserId_2())) {
					DialogUtil.showNeedLogin(getActivityContext(),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
								}
							});
				} else {
					performClick();
				}
				
			}
		});
	}
	protected View clickedView;
	private void performClick() {
		// The limit is parsed as an integer. With limit "3", the book opens once count reaches 3,
		// and a note dialog shows while count is 1 or 2.
		if (count >= Integer.parseInt(book.getLimit())) {
			BookUtil.performClick(book,clickedView);
		} else {
			DialogUtil.showNote(getActivityContext(), book);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request 20, the saved book is retried only if the user is now logged in; otherwise a
		// toast shows and super is skipped.
		if (requestCode == 20) {
			if (!hasLogin()) {
				longToast(getString(R.string.needlogin));
				return;
			}
			performClick();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected String getUserId_2() {
		return getSharedPreferences("userInfo", MODE_PRIVATE).getString("userid", "");
	}
	
	private void getViewData() {
		BookUtil.getBookDownloadDir(this);
		// A new adapter is built on each call, so refreshData replaces the grid contents.
		books = BookUtil.getBooksFromDB(getActivityContext());
		adapter = new BookItemAdapter(books, getActivityContext());
	}

	private void inflateView() {
		gv.setAdapter(adapter);
	}

	private void updatePrefCount() {
		// The stored date is read before the first-run branch saves one, so that save does not
		// affect the check below.
		Date prefsDate = DateUtil.getDate(PrefsUtil.getString(getActivityContext(), "date"));
		count = PrefsUtil.getInt(getActivityContext(), "count");
		// A stored count of -1 starts the counter at 1 with today's date.
		if (count == -1) {
			count = 1;
			PrefsUtil.saveInt(getActivityContext(), "count", count);
			PrefsUtil.saveString(getActivityContext(), "date", DateUtil.getSystemDateString());
		}
		// An older stored date adds exactly one however many days passed, e.g. count 4 with a date
		// three days old becomes 5, and the date becomes today.
		if (prefsDate != null && prefsDate.before(DateUtil.getSystemDate())) {
			count++;
			PrefsUtil.saveInt(getActivityContext(), "count", count);
			PrefsUtil.saveString(getActivityContext(), "date", DateUtil.getSystemDateString());
		}
		tv.setText(String.format(getString(R.string.book_bag_prompt), count));
	}

	private Context getActivityContext() {
		return this;
	}
}
