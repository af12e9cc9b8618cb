/*
 * Tests the launcher screen, started from the manifest's launcher entry. Key presses move a
 * highlight that shows on a tile's bottom strip colour and its bottom margin, and ENTER opens the
 * recommend screen with extras. BACK asks before quitting: the negative button keeps the app open,
 * and the positive one finishes it, leaving Host with no activity.
 */
package com.quavivik.newstv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;

public class HomeActivityTest extends Hosted {

	/**
	 * Reads the strip's background as a plain colour. The cast fails if the background is any
	 * other kind of drawable.
	 */
	private static int bottomColor(Activity a, int id) {
		return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
	}

	@Test
	public void dpadMovesTheHighlightAndATileOpensItsList() {
		Activity home = host.start();
		assertTrue(home instanceof HomeActivity);
		assertEquals(View.VISIBLE, home.findViewById(R.id.iv_xiaomilogo).getVisibility());
		// The first tile starts highlighted, with strip colour 0xfff1f7bf.
		assertEquals(0xfff1f7bf, bottomColor(home, R.id.ll_home_bottom_top));

		// RIGHT moves focus to the listen tile. The highlight colour follows the focus, and the
		// first tile's strip turns white.
		host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(home.findViewById(R.id.rd_home_listen).isFocused());
		assertEquals(0xfff1f7bf, bottomColor(home, R.id.ll_home_bottom_listen));
		assertEquals(0xffffffff, bottomColor(home, R.id.ll_home_bottom_top));
		LinearLayout.LayoutParams focused = (LinearLayout.LayoutParams) home.findViewById(R.id.ll_home_listen).getLayoutParams();
		LinearLayout.LayoutParams other = (LinearLayout.LayoutParams) home.findViewById(R.id.ll_home_top).getLayoutParams();
		// The focused tile is raised by a bottom margin of 40, against 8 for the others.
		assertEquals(40, focused.bottomMargin);
		assertEquals(8, other.bottomMargin);

		host.press(KeyEvent.KEYCODE_ENTER);
		assertTrue(host.top() instanceof RecommendActivity);
		// ENTER on the listen tile opens the recommend screen with which = 1001 and the tile's
		// title.
		assertEquals(1001, host.top().getIntent().getIntExtra("which", 0));
		assertEquals("听力", host.top().getIntent().getStringExtra("title"));
	}

	@Test
	public void backAsksBeforeQuitting() {
		host.start();
		host.press(KeyEvent.KEYCODE_BACK);
		// Host.dialog returns the latest dialog only while it is still showing.
		android.app.AlertDialog dialog = (android.app.AlertDialog) Host.dialog();
		assertTrue(host.screen().contains("确定要退出吗？"));
		// The negative button dismisses the quit dialog, and the home screen stays on top.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		host.settle();
		assertTrue(host.top() instanceof HomeActivity);

		// The positive button finishes the activity. settle then pops it, and with the stack empty
		// top() gives null.
		host.press(KeyEvent.KEYCODE_BACK);
		((android.app.AlertDialog) Host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.settle();
		assertNull(host.top());
	}
}
