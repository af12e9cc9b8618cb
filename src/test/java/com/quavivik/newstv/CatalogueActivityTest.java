/*
 * Tests the catalogue screen by driving it through Host. Presses and clicks go to the foreground
 * window, and settle lets the app's background loads against the stub server finish before
 * anything is checked. Assertions read views, adapter counts, the latest toast and the latest
 * popup. The three tests cover, in turn, paging and back navigation, a late answer for a category
 * that was left, and a tap made without a network.
 */
package com.quavivik.newstv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.news.entity.NewsEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CatalogueActivityTest extends Hosted {

	/**
	 * Looks the list up again on each call, so it always reads the activity's current view.
	 */
	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.catalogue_list2);
	}

	@Test
	public void aTileShowsItsListWhichPagesAndBackReturnsToTheTiles() {
		Activity a = host.start(".CatalogueActivity");
		// The practical tile starts with focus, so the first ENTER opens its list without any
		// navigation.
		assertTrue(a.findViewById(R.id.pratical_english_rl).isFocused());
		host.press(KeyEvent.KEYCODE_ENTER);
		assertEquals("实用英语", ((TextView) a.findViewById(R.id.button_back)).getText().toString());
		assertEquals(View.VISIBLE, list(a).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.catalogue_ll).getVisibility());
		// The first page of this category holds 20 rows.
		assertEquals(20, list(a).getAdapter().getCount());

		// Each press settles, so the next page's load also finishes inside the loop. The loop
		// stops only once the list itself has focus and row 19, the last of the first page, is
		// selected.
		while (!list(a).hasFocus() || list(a).getSelectedItemPosition() < 19) {
			host.press(KeyEvent.KEYCODE_DPAD_DOWN);
		}
		// Reaching the last row fetched the next page, which added 2 rows, giving 20 + 2 = 22.
		assertEquals(22, list(a).getAdapter().getCount());
		host.press(KeyEvent.KEYCODE_ENTER);
		// settle starts the activity that the row asked for, so top() is now the article screen.
		assertTrue(host.top() instanceof NewsShowActivity);
		// The article's back label names the catalogue as the place the user came from.
		assertEquals("目录", ((TextView) host.top().findViewById(R.id.newsbody_button_back)).getText().toString());
		// The first BACK finishes the article, and settle pops it and resumes the catalogue.
		host.press(KeyEvent.KEYCODE_BACK);

		// The second BACK, pressed inside the catalogue, hides the list and shows the tiles again
		// instead of finishing the activity.
		host.press(KeyEvent.KEYCODE_BACK);
		assertEquals(View.VISIBLE, a.findViewById(R.id.catalogue_ll).getVisibility());
		assertEquals(View.GONE, list(a).getVisibility());
		// Leaving the list did not raise the quit dialog. Only the next BACK, pressed on the
		// tiles, does.
		assertNull(Host.dialog());
		host.press(KeyEvent.KEYCODE_BACK);
		assertTrue(host.screen().contains("确定要退出吗？"));
	}

	@Test
	public void theAnswerForACategoryLeftBehindIsDropped() {
		Activity a = host.start(".CatalogueActivity");
		// Nothing settles between these two clicks, so the practical load is still pending when
		// entertainment is chosen.
		a.findViewById(R.id.pratical_english_rl).performClick();
		a.findViewById(R.id.entertainment_english_rl).performClick();
		host.settle();
		assertEquals("娱乐英语", ((TextView) a.findViewById(R.id.button_back)).getText().toString());
		// Entertainment has no rows, so a toast says so and the list stays hidden. The practical
		// answer was not shown in its place.
		assertEquals(a.getString(R.string.noAvailableData), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, list(a).getVisibility());

		a.findViewById(R.id.button_back).performClick();
		a.findViewById(R.id.basic_english_rl).performClick();
		host.settle();
		// After back and a basic tap, the list holds only basic's 2 rows, and row 1 has content id
		// 125, so no earlier rows remain.
		assertEquals(2, list(a).getAdapter().getCount());
		assertEquals(125, ((NewsEntity) list(a).getAdapter().getItem(1)).getContentID());
	}

	@Test
	public void withoutANetworkTheNoNetworkPopupShowsAndTheTileLoadsOnItsNextTap() {
		Activity a = host.start(".CatalogueActivity");
		// The practical tile is loaded once with the network up, and then the test backs out.
		a.findViewById(R.id.pratical_english_rl).performClick();
		host.settle();
		a.findViewById(R.id.button_back).performClick();
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is kept so it can be put back later. Setting it to null makes the app
		// see no connection.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		a.findViewById(R.id.test_english_rl).performClick();
		host.settle();
		// The popup is read from the application shadow's latest popup window.
		PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals(a.getString(R.string.NetWorkUnavailable), ((TextView) popup.getContentView()).getText().toString());

		a.findViewById(R.id.button_back).performClick();
		// With the network restored, a second tap on the same tile loads its single row, so the
		// failed tap left nothing that blocks a retry.
		shadowOf(cm).setActiveNetworkInfo(online);
		a.findViewById(R.id.test_english_rl).performClick();
		host.settle();
		assertEquals(View.VISIBLE, list(a).getVisibility());
		assertEquals(1, list(a).getAdapter().getCount());
	}
}
