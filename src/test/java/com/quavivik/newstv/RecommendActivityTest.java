/*
 * Checks the home tiles' lists: paging as the selection nears the end, opening a row, highlighting
 * the selected row, and what shows when a fetch fails or returns nothing. Each test starts home
 * afresh through openTile and moves only by key presses, each settled.
 */
package com.quavivik.newstv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.news.entity.NewsEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RecommendActivityTest extends Hosted {

	/** Home, then the tile `right` presses to the right of the first. */
	private Activity openTile(int right) {
		host.start();
		for (int i = 0; i < right; i++) {
			host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		host.press(KeyEvent.KEYCODE_ENTER);
		return host.top();
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.recommend_list2);
	}

	/**
	 * The first presses may only bring focus into the list, so it presses until the list is
	 * focused and the selection reaches position.
	 */
	private void selectRow(ListView list, int position) {
		while (!list.hasFocus() || list.getSelectedItemPosition() < position) {
			host.press(KeyEvent.KEYCODE_DPAD_DOWN);
		}
	}

	@Test
	public void listLoadsPagesDownToTheEndAndOpensARow() {
		Activity a = openTile(0);
		ListView list = list(a);
		assertEquals(20, list.getAdapter().getCount());
		assertEquals(101, ((NewsEntity) list.getAdapter().getItem(0)).getContentID());

		// Reaching the last row of the first page of 20 fetches the next page, which adds 2 rows
		// for 22.
		selectRow(list, 19);
		assertEquals(22, list.getAdapter().getCount());
		selectRow(list, 21);
		// Selecting the final row shows the no-more-data text and fetches nothing further, so the
		// count stays 22.
		assertEquals("没有更多数据了", ((TextView) a.findViewById(R.id.tv_recommend_more)).getText().toString());
		assertEquals(22, list.getAdapter().getCount());

		host.press(KeyEvent.KEYCODE_ENTER);
		assertTrue(host.top() instanceof NewsShowActivity);
		// The article screen gets the selected position and the whole loaded list of 22, not just
		// one page.
		assertEquals(21, host.top().getIntent().getIntExtra("position", -1));
		assertEquals(22, ((java.util.List<?>) host.top().getIntent().getSerializableExtra("newslist")).size());
	}

	@Test
	public void theSelectedRowIsHighlighted() {
		ListView list = list(openTile(0));
		selectRow(list, 1);
		View selected = list.getSelectedView();
		// Takes whichever of the first two children is not the selected row.
		View other = list.getChildAt(list.getChildAt(0) == selected ? 1 : 0);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) selected.findViewById(R.id.rl_item_content).getLayoutParams();
		assertEquals(0, lp.leftMargin);
		assertEquals(40, lp.rightMargin);
		assertEquals(0xff00544f, ((TextView) selected.findViewById(R.id.list_text_title)).getCurrentTextColor());
		assertEquals(40, ((RelativeLayout.LayoutParams) other.findViewById(R.id.rl_item_content).getLayoutParams()).leftMargin);
		assertEquals(0xffffffff, ((TextView) other.findViewById(R.id.list_text_desc)).getCurrentTextColor());
		Drawable.ConstantState placeholder = list.getContext().getDrawable(R.drawable.hj).getConstantState();
		// The icon starts as the placeholder drawable; until waits for a loaded image to replace
		// its constant state.
		host.until(() -> list.getSelectedView().findViewById(R.id.list_image_icon).getBackground()
				.getConstantState() != placeholder);
	}

	@Test
	public void cachedRowsShowWhenTheFetchFails() {
		openTile(1);
		assertEquals(6, list(host.top()).getAdapter().getCount());
		host.press(KeyEvent.KEYCODE_BACK);
		// With the server stopped, reopening the tile falls back to the 6 rows stored by the first
		// fetch while also showing the error.
		host.server.stop();

		Activity again = openTile(1);
		assertEquals(View.VISIBLE, list(again).getVisibility());
		assertEquals(6, list(again).getAdapter().getCount());
		assertEquals(View.VISIBLE, again.findViewById(R.id.tv_error).getVisibility());
	}

	@Test
	public void aFailedFirstFetchShowsTheError() {
		// Stopping the server before any fetch leaves no stored rows, so only the error shows.
		host.server.stop();
		Activity a = openTile(0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_error).getVisibility());
		assertEquals(View.GONE, list(a).getVisibility());
	}

	@Test
	public void anEmptyListSaysSo() {
		Activity a = openTile(4);
		assertEquals(a.getString(R.string.noAvailableData), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, list(a).getVisibility());
	}
}
