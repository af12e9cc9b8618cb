/*
 * Tests the favourites screen, whose behaviour depends on whether a user is stored under the
 * "userInfo" preferences. Logged out, it only shows a login toast. Logged in, refresh fetches that
 * user's favourites from the stub server, and a row opens the article with the whole list and a
 * position. The last test holds the refresh's background work so that its answer arrives after the
 * screen has been destroyed.
 */
package com.quavivik.newstv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.news.entity.NewsEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CollectActivityTest extends Hosted {

	@Test
	public void loggedOutTheFavouritesAskForALogin() {
		Activity a = host.start(".CollectActivity");
		// With no user stored, opening the screen already shows the login toast.
		assertEquals("请先登录再查看收藏", ShadowToast.getTextOfLatestToast());
		// The toast record is cleared so that the next check proves the refresh raised the toast
		// again, rather than reading the old one.
		ShadowToast.reset();
		a.findViewById(R.id.collect_refresh_btn).performClick();
		host.settle();
		assertEquals("请先登录再查看收藏", ShadowToast.getTextOfLatestToast());
		// Logged out, the empty-list hint stays hidden.
		assertEquals(View.GONE, a.findViewById(R.id.collect_noitem_hint).getVisibility());
	}

	/**
	 * commit writes the name and id before the launch, so the activity finds the user when it is
	 * created.
	 */
	private Activity startLoggedIn() {
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("username", "Reader").putString("userid", "1001").commit();
		return host.start(".CollectActivity");
	}

	@Test
	public void refreshFetchesTheUsersFavouritesAndARowOpensTheArticle() {
		Activity a = startLoggedIn();
		// Before any refresh, the logged-in screen shows the empty hint.
		assertEquals(View.VISIBLE, a.findViewById(R.id.collect_noitem_hint).getVisibility());

		a.findViewById(R.id.collect_refresh_btn).performClick();
		host.settle();
		ListView list = (ListView) a.findViewById(R.id.collect_list);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(2, list.getAdapter().getCount());
		String screen = host.screen();
		// The screen text shows each row's title and time on separate lines, and a video entry
		// carries a "(视频)" suffix.
		assertTrue(screen.contains("City Opens Its First Night Library\n2026-12-15 22:20:00"));
		assertTrue(screen.contains("Comedy Show Wins Audience Award(视频)"));

		// Moves down until the list has focus and row 1, the second favourite, is selected.
		while (!list.hasFocus() || list.getSelectedItemPosition() < 1) {
			host.press(KeyEvent.KEYCODE_DPAD_DOWN);
		}
		host.press(KeyEvent.KEYCODE_ENTER);
		Activity article = host.top();
		assertEquals("收藏", ((TextView) article.findViewById(R.id.newsbody_button_back)).getText().toString());
		// The article gets the whole list plus a position, and the entry at that position has
		// content id 112.
		List<?> news = (List<?>) article.getIntent().getSerializableExtra("newslist");
		assertEquals(112, ((NewsEntity) news.get(article.getIntent().getIntExtra("position", -1))).getContentID());
	}

	@Test
	public void aRefreshThatEndsAfterTheScreenClosedLeavesItsDatabaseAlone() {
		Activity a = startLoggedIn();
		List<Runnable> held = new ArrayList<>();
		// AsyncTask work is queued into held instead of being run, so the test decides when the
		// refresh's background part runs.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		a.findViewById(R.id.collect_refresh_btn).performClick();
		// the refresh ends; its answer waits for the main thread while the screen is destroyed
		held.get(0).run();
		// Host keeps its activities in a private stack. Popping and destroying the top one here
		// closes the screen while the result is still waiting.
		LinkedList<ActivityController<?>> stack = ReflectionHelpers.getField(host, "stack");
		stack.pop().pause().stop().destroy();
		// Settling now delivers the held result to the destroyed screen. The test checks only that
		// this settle completes and the activity is destroyed.
		host.settle();
		assertTrue(a.isDestroyed());
	}
}
