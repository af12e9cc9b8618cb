/*
 * Drives the article screen as a remote would, from home through a list into an article, and
 * checks its page, comments, audio player, call handling and previous/next stepping. Each test
 * gets a fresh Host from Hosted, so the activity stack, the host's server and the cache folder
 * start over. Every key goes through host.press, which settles the app afterwards, so each
 * assertion reads the state after pending tasks, looper work and activity starts have run.
 */
package com.quavivik.newstv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.news.controls.MediaController;
import com.news.entity.Mp3Player;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.time.Duration;

public class NewsShowActivityTest extends Hosted {

	/** From home: the tile `right` presses along, then the list's row. */
	private Activity openArticle(int right, int row) {
		// Starts the launcher activity only on the first call; later calls, as from
		// openLastOfThree, go on from the screen in front.
		if (host.top() == null) {
			host.start();
		}
		for (int i = 0; i < right; i++) {
			host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		host.press(KeyEvent.KEYCODE_ENTER);
		ListView list = (ListView) host.top().findViewById(R.id.recommend_list2);
		// The first presses may only move focus into the list, so it presses until the list is
		// focused and its selection has reached row; row must exist in the list.
		while (!list.hasFocus() || list.getSelectedItemPosition() < row) {
			host.press(KeyEvent.KEYCODE_DPAD_DOWN);
		}
		host.press(KeyEvent.KEYCODE_ENTER);
		return host.top();
	}

	private static String page(Activity a) {
		// Reads the HTML last handed to the content web view through loadDataWithBaseURL.
		return shadowOf((WebView) a.findViewById(R.id.newsbody_webview_content)).getLastLoadDataWithBaseURL().data;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void anArticleShowsItsTextCommentsAndAudio() {
		Activity a = openArticle(0, 0);
		assertTrue(a instanceof NewsShowActivity);
		assertEquals("头条", text(a, R.id.newsbody_button_back));
		assertTrue(page(a).contains("<h1>City Opens Its First Night Library</h1>"));
		assertTrue(page(a).contains("2026-12-15 20:10:00"));

		WebView web = (WebView) a.findViewById(R.id.newsbody_webview_content);
		// The footer is the comment list's parent; sharing the web view's parent means the
		// comments sit beside the page, not inside it.
		View footer = (View) a.findViewById(R.id.comment_ll).getParent();
		assertEquals(web.getParent(), footer.getParent());
		assertEquals(View.VISIBLE, footer.getVisibility());
		assertEquals("12", text(a, R.id.btn_agree));
		assertEquals("最新评论", text(a, R.id.txt_comment_title));
		ViewGroup comments = (ViewGroup) a.findViewById(R.id.comment_ll);
		assertEquals(3, comments.getChildCount());
		assertEquals("Reader说：", ((TextView) comments.getChildAt(0).findViewById(R.id.text_username)).getText().toString());
		assertEquals("2026-12-15 22:15", ((TextView) comments.getChildAt(0).findViewById(R.id.text_time)).getText().toString());

		// The article's audio has been downloaded into the cache folder the Host creates.
		assertTrue(new File("/data/data/com.quavivik.newstv/cache/101.wav").exists());
		assertEquals(View.VISIBLE, a.findViewById(R.id.play_sound_bar).getVisibility());
		// Host takes the duration as data length times 1000 over byte rate, and the time shows
		// truncated minutes and seconds, so any duration from 3000 to 3999 ms reads 00:03.
		assertEquals("00:03", text(a, R.id.textView_total_time));
		Mp3Player player = ReflectionHelpers.getField(a, "mp3player");
		assertTrue(player.isPlaying());
		a.findViewById(R.id.imageButton_play).performClick();
		host.settle();
		assertFalse(player.isPlaying());
		// leaving the screen and coming back keeps the pause
		host.start(".CollectActivity").finish();
		host.settle();
		assertFalse(player.isPlaying());
		a.findViewById(R.id.imageButton_play).performClick();
		host.settle();
		assertTrue(player.isPlaying());

		TelephonyManager phone = (TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		host.settle();
		assertFalse(player.isPlaying());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		host.settle();
		assertTrue(player.isPlaying());
		// Moving the main looper's clock on lets the progress updates run; until then waits for
		// the shown time to reach 00:02.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		host.until(() -> text(a, R.id.textView_current_time).equals("00:02"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Two more seconds pass the end, after which the screen drops its player and resets the
		// shown time.
		host.settle();
		assertNull(ReflectionHelpers.getField(a, "mp3player"));
		assertEquals("00:00", text(a, R.id.textView_current_time));
		// a call, then a drag of the seek bar, after the end
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		MediaController controller = ReflectionHelpers.getField(a, "mediaController");
		SeekBar bar = (SeekBar) a.findViewById(R.id.mediacontroller_progress);
		// Calls the controller's listener directly, as a drag would: a user progress change, then
		// the end of tracking; the test only requires that settle then completes.
		controller.onProgressChanged(bar, 50, true);
		controller.onStopTrackingTouch(bar);
		host.settle();

		host.press(KeyEvent.KEYCODE_BACK);
		assertTrue(host.top() instanceof RecommendActivity);
		// Leaving the article deletes its audio from the cache and leaves no call-state listener
		// registered.
		assertFalse(new File("/data/data/com.quavivik.newstv/cache/101.wav").exists());
		Iterable<?> listening = ReflectionHelpers.callInstanceMethod(shadowOf(phone), "getListenersForFlags",
				ClassParameter.from(int.class, PhoneStateListener.LISTEN_CALL_STATE));
		assertFalse(listening.iterator().hasNext());
	}

	@Test
	public void previousAndNextStopAtTheEnds() {
		Activity a = openArticle(0, 0);
		((Button) a.findViewById(R.id.btn_prev)).performClick();
		host.settle();
		assertEquals("已经是第一篇了", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.btn_next).performClick();
		host.settle();
		assertTrue(page(a).contains("Rail Line Cuts Travel Time in Half"));
		// The second article has no audio, so the sound bar is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.play_sound_bar).getVisibility());

		a.findViewById(R.id.btn_next).performClick();
		host.settle();
		assertTrue(page(a).contains("Orders arrive before the vegetables are picked."));
		// The third article's embed tags and 12px font sizes are filtered out before loading.
		assertFalse(page(a).contains("<embed"));
		assertFalse(page(a).contains("font-size:12px"));

		Activity last = openLastOfThree();
		assertFalse(page(last).contains("(视频)"));
		last.findViewById(R.id.btn_next).performClick();
		host.settle();
		// The first next from the second row goes to the third; the second shows the last-article
		// toast and keeps that page.
		last.findViewById(R.id.btn_next).performClick();
		host.settle();
		assertTrue(page(last).contains("How to Prepare for a Listening Test"));
		assertEquals("已经是最后一篇了", ShadowToast.getTextOfLatestToast());
	}

	/** The US series list (104, 112, 123) at its second row. */
	private Activity openLastOfThree() {
		// Two backs close the article and the list, leaving the launcher activity in front.
		host.press(KeyEvent.KEYCODE_BACK);
		host.press(KeyEvent.KEYCODE_BACK);
		host.press(KeyEvent.KEYCODE_DPAD_LEFT);
		return openArticle(2, 1);
	}

	@Test
	public void audioThatCannotBePlayedSaysSo() {
		Activity a = openArticle(0, 4);
		// Host gives a duration only to files with a RIFF header; this row's audio gets the
		// unplayable hint and no bar.
		assertEquals("音频无法播放", text(a, R.id.play_sound_hint));
		assertEquals(View.GONE, a.findViewById(R.id.play_sound_bar).getVisibility());
	}

	@Test
	public void withoutACardTheAudioAsksForOne() {
		// Host mounts external storage on creation, so the removal must come before the article
		// opens.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Activity a = openArticle(0, 0);
		assertEquals("请插入SD卡后收听音频", text(a, R.id.play_sound_hint));
	}
}
