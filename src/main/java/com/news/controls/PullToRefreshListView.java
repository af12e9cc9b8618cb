/*
 * Drives a ListView from D-pad keys: each up or down press scrolls by one measured row height and
 * fires callbacks near either end. Pressing down on the second-to-last row shows the footer's
 * progress layout and asks the OnRefreshOldListener to load more. Down on the last row calls the
 * OnScrollBottomListener, and up on the first row calls the OnScrollTopListener. itemHeight comes
 * from onLayout, itemsCount is re-read from the adapter on every press, and a Timer moves the
 * selection to the last visible row shortly after a bottom scroll. setAdapter has to come before
 * any key press, because onKey reads the adapter.
 */
package com.news.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.quavivik.newstv.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 按键向下加载更多的listview
 * 
 */
public class PullToRefreshListView extends ListView implements View.OnKeyListener {

	/** item高度 **/
	private int itemHeight;

	/** 当前滑动速度 **/
	private int scrollDuration = 1000;

	/** 加载更多的listener */
	private OnRefreshOldListener mOnRefreshOldListener;

	/** LayoutInflater */
	private LayoutInflater mInflater;

	/** 到滚动到底部启动异步加载 */
	private Timer timer;

	/** adapter */
	private ListAdapter adapter;

	/** listview 底部button */
	private Button footerButton;

	/** listview 底部progressbar */
	private LinearLayout footerProgressBarLayout;

	/** listview 底部view */
	private LinearLayout viewFooter;

	/** 加载item的数量 **/
	private int itemsCount;

	/** 滑动到顶部回调接口 **/
	private OnScrollTopListener onScrollTopListener;

	/** 滑动到底部回调接口 **/
	private OnScrollBottomListener onScrollBottomListener;

	/** 是否已设置滑动到顶部回调 */
	private boolean isScrollTop;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param attrs
	 */
	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public PullToRefreshListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 初始化函数
	 * 
	 * @param context
	 */
	private void init(Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		viewFooter = (LinearLayout) mInflater.inflate(
				R.layout.listview_footer, null, false);
		footerButton = (Button) viewFooter.findViewById(R.id.button_footer);
		footerProgressBarLayout = (LinearLayout) viewFooter
				.findViewById(R.id.linearlayout_footer);
		// The listener is set on this view itself, so onKey sees each key event before ListView's
		// own key handling does.
		setOnKeyListener(this);
	}

	/**
	 * 添加adapter
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Every new adapter resets the selection to the first row. itemsCount is only a snapshot
		// here, because onKey recounts it on every press.
		setSelection(0);
		this.adapter = adapter;
		itemsCount = adapter.getCount();
	}

	/**
	 * 加载更多listener
	 * 
	 * @param onRefreshOldListener
	 */
	public void setOnRefreshOldListener(
			OnRefreshOldListener onRefreshOldListener) {
		mOnRefreshOldListener = onRefreshOldListener;
	}

	/**
	 * 点击加载更多之前的准备工作
	 */
	public void prepareForRefreshOld() {
		// Swaps the footer button for the progress layout. onRefreshOldComplete swaps them back
		// when loading ends.
		footerProgressBarLayout.setVisibility(View.VISIBLE);
		footerButton.setVisibility(View.GONE);
	}

	/**
	 * 清空底部view
	 */
	public void removeFooterViewFunc() {
		removeFooterView(viewFooter);
	}

	/**
	 * 加载更多调用者需要实现的函数
	 */
	public void onRefreshOld() {
		if (mOnRefreshOldListener != null) {
			mOnRefreshOldListener.onRefreshOld();
		}
	}

	/**
	 * 加载更多完成的工作
	 */
	public void onRefreshOldComplete() {
		footerProgressBarLayout.setVisibility(View.GONE);
		footerButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化参数
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The height is taken from the first visible child, so every scroll step uses that one
		// row's height. It stays 0 until a layout with children happens, and until then scrolls
		// move by 0 pixels.
		if (adapter != null && getChildCount() > 0) {
			itemHeight = getChildAt(0).getHeight();
		}
	}

	/**
	 * 设置滑动速度
	 * 
	 * @param scrollDuration
	 */
	public void setScrollDuration(int scrollDuration) {
		this.scrollDuration = scrollDuration;
	}

	/**
	 * listview按键事件监听器
	 */
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean isLast = false;
		// Only key-down is handled. Returning false lets ListView still move the selection itself.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			return isLast;
		}
		// 当前选中的item
		int currentItemPosition = getSelectedItemPosition();
		// The recount on every press picks up rows added by a load-more. With 10 items, down on
		// index 8 starts a load, and down on index 9 fires the bottom callback.
		itemsCount = adapter.getCount();
		// 向下键
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			// 当前选中的item是否是加载更多的项(next home)
			if (currentItemPosition == itemsCount - 2) {
				// 是否已经到最底部
				if (getLastVisiblePosition() == itemsCount - 2
						|| (getLastVisiblePosition() == itemsCount - 1 && timer != null)) {
					// 滚动一行
					smoothScrollBy(itemHeight, scrollDuration);
					// Only one delayed selection is kept. A pending timer is cancelled before
					// smoothScrollToBottom replaces it, so two tasks never race to set the
					// selection.
					if (timer == null) {
						smoothScrollToBottom();
					} else {
						timer.cancel();
						timer = null;
						smoothScrollToBottom();
					}
				}
				// 加载更多
				prepareForRefreshOld();
				// prepareForRefreshOld runs before the callback, so the progress layout shows even
				// when no listener is set.
				onRefreshOld();
			} else if (currentItemPosition == itemsCount - 1
					|| currentItemPosition == itemsCount) {
				if (onScrollBottomListener != null) {
					onScrollBottomListener.onScrollBottom();
				}
				smoothScrollBy(itemHeight, scrollDuration);
			} else {
				smoothScrollBy(itemHeight, scrollDuration);
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			// On the second row, the list scrolls up one row only when the first child cannot take
			// focus.
			if (currentItemPosition == 1) {
				if (!getChildAt(0).isFocusable()) {
					smoothScrollBy(-itemHeight, scrollDuration);
				}
			} else if (currentItemPosition == 0) {
				if (onScrollTopListener != null) {
					onScrollTopListener.onScrollTop();
				}
				// The up press is consumed only on the first row and only after
				// setOnScrollTopListener has run. Returning true there keeps ListView from
				// handling that press.
				isLast = isScrollTop;
			} else {
				smoothScrollBy(-itemHeight, scrollDuration);
			}
		}
		return isLast;
	}

	/**
	 * 异步加载，防止加载数据过快，item取不到
	 */
	private void smoothScrollToBottom() {
		// The TimerTask runs on a timer thread, so post() brings setSelection back to the UI
		// thread. The delay is scrollDuration / 3 in integer division, for example 333 ms for the
		// default 1000.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				post(new Runnable() {
					public void run() {
						setSelection(getLastVisiblePosition());
					}
				});
			}
		}, scrollDuration / 3);
	}

	/**
	 * The last delayed selection's timer ends with the view.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The field is left non-null after cancel, so a later bottom press may cancel this same
		// timer again.
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * 设置滑动到底部回调函数
	 */
	public void setOnScrollBottomListener(
			OnScrollBottomListener onScrollBottomListener) {
		this.onScrollBottomListener = onScrollBottomListener;
	}

	/**
	 * 设置滑动到顶部回调函数
	 */
	public void setOnScrollTopListener(OnScrollTopListener onScrollTopListener) {
		// Calling this with any argument, even null, turns on consumption of the up key at the top
		// row, and nothing sets isScrollTop back to false.
		isScrollTop = true;
		this.onScrollTopListener = onScrollTopListener;
	}

	/** 滑动到顶部实现接口 **/
	public interface OnScrollTopListener {
		void onScrollTop();
	}

	/**
	 * 滑动到底部实现接口
	 * 
	 */
	public interface OnScrollBottomListener {
		void onScrollBottom();
	}

	/**
	 * 加载更多实现接口
	 */
	public interface OnRefreshOldListener {
		void onRefreshOld();
	}

	/**
	 * 加载更多点击监听器
	 */
	private class OnClickRefreshOldListener implements View.OnClickListener {
		public void onClick(View v) {
			// Runs the same load-more steps as a down press on the second-to-last row.
			prepareForRefreshOld();
			onRefreshOld();
		}
	}
}
