package com.quavivik.newstv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.news.entity.book.Book;
import com.news.util.book.BookUtil;
import com.news.util.book.DateUtil;
import com.news.util.book.PrefsUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BookBoxTest extends Hosted {

	private Activity box;
	private GridView grid;

	private void openRefreshedBox() {
		box = host.start(".BookBagActivity");
		grid = (GridView) box.findViewById(R.id.gv_box);
		box.findViewById(R.id.refresh_btn).performClick();
		host.settle();
	}

	private void tap(int position) {
		grid.performItemClick(grid.getChildAt(position), position, position);
		host.settle();
	}

	private static void answer(int button) {
		((AlertDialog) Host.dialog()).getButton(button).performClick();
	}

	private Book book(int position) {
		return (Book) grid.getAdapter().getItem(position);
	}

	/** The first book: its size asked, Wi-Fi asked, downloaded. */
	private void downloadFirstBook() {
		openRefreshedBox();
		tap(0);
		assertTrue(host.screen().matches("(?s).*数据包大小为\\d+\\.\\dKB是否下载？.*"));
		answer(DialogInterface.BUTTON_POSITIVE);
		host.settle();
		assertTrue(host.screen().contains("没有连接到WIFI，继续下载吗？"));
		answer(DialogInterface.BUTTON_POSITIVE);
		host.settle();
	}

	@Test
	public void refreshListsTheBooksAndATapDownloadsAndOpensOne() {
		downloadFirstBook();
		assertEquals("你已经使用宝盒1天了", ((TextView) box.findViewById(R.id.tv_book_prompt)).getText().toString());
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals("新闻听力", book(3).getBookNameCN());
		assertEquals(Book.Status.download, book(0).getStatus());
		assertEquals(Book.Status.download, BookUtil.getBooksFromDB(box).get(0).getStatus());
		assertTrue(new File(BookUtil.BOOK_DOWNLOAD_DIR, "daily/3.dat").exists());

		box.findViewById(R.id.refresh_btn).performClick();
		host.settle();
		assertEquals(Book.Status.download, book(0).getStatus());
		assertEquals(Book.Status.unDownload, book(1).getStatus());

		tap(0);
		assertTrue(host.top() instanceof LessonListActivity);
		ListView lessons = (ListView) host.top().findViewById(R.id.lv_lesson);
		assertEquals(3, lessons.getAdapter().getCount());
		assertEquals("Lesson 2 At the Bakery", lessons.getAdapter().getItem(1));
	}

	@Test
	public void aLessonShowsItsTabsStyledTextAndAudioAndMovesOn() {
		downloadFirstBook();
		tap(0);
		host.press(KeyEvent.KEYCODE_DPAD_DOWN);
		host.press(KeyEvent.KEYCODE_ENTER);
		Activity lesson = host.top();
		assertTrue(lesson instanceof ArticleActivity);
		ViewGroup tabs = (ViewGroup) lesson.findViewById(R.id.ll_article_tab);
		assertEquals(2, tabs.getChildCount());
		assertEquals("词汇", ((TextView) tabs.getChildAt(1).findViewById(R.id.tv_tab_item)).getText().toString());
		ViewPager pager = (ViewPager) lesson.findViewById(R.id.vp_tab_content);
		assertEquals(2, pager.getAdapter().getCount());
		TextView text = (TextView) pager.getChildAt(0).findViewById(R.id.tv_tab_content);
		assertEquals("Lesson 1 Meeting a Neighbour", ((TextView) pager.getChildAt(0).findViewById(R.id.tv_tab_title)).getText().toString());
		assertTrue(text.getText().toString().startsWith("Meeting a Neighbour\nA: Hi, I'm Tom."));
		assertFalse(text.getText().toString().contains("[b]"));
		Spanned styled = (Spanned) text.getText();
		StyleSpan bold = styled.getSpans(0, styled.length(), StyleSpan.class)[0];
		assertEquals("Welcome!", styled.subSequence(styled.getSpanStart(bold), styled.getSpanEnd(bold)).toString());
		assertEquals("00:03", ((TextView) lesson.findViewById(R.id.tv_total_time)).getText().toString());

		lesson.findViewById(R.id.btn_prev).performClick();
		assertEquals("当前为第一节", ShadowToast.getTextOfLatestToast());
		lesson.findViewById(R.id.btn_next).performClick();
		lesson.findViewById(R.id.btn_next).performClick();
		host.settle();
		assertEquals("Lesson 3 Asking the Way", ((TextView) lesson.findViewById(R.id.tv_tab_title)).getText().toString());
		assertEquals(1, host.views(lesson.getWindow().getDecorView(), TextView.class, new java.util.LinkedList<>()).stream()
				.filter(t -> t.getId() == R.id.tv_total_time).count());
		lesson.findViewById(R.id.btn_next).performClick();
		assertEquals("当前为最后一节", ShadowToast.getTextOfLatestToast());
		lesson.findViewById(R.id.btn_back).performClick();
		host.settle();
		assertTrue(host.top() instanceof LessonListActivity);
	}

	@Test
	public void booksPastTheThirdNeedALogin() {
		openRefreshedBox();
		tap(3);
		assertTrue(host.screen().contains("亲，下载更多宝贝需要登录哦~"));
		answer(DialogInterface.BUTTON_NEGATIVE);
		box.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("userid", "1001").commit();
		tap(3);
		assertTrue(host.screen().contains("是否下载？"));
	}

	@Test
	public void theDaysLimitHoldsABookBack() {
		String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(DateUtil.getSystemDate().getTime() - 1));
		box = host.start(".BookBagActivity");
		PrefsUtil.saveInt(box, "count", 1);
		PrefsUtil.saveString(box, "date", yesterday);
		host.press(KeyEvent.KEYCODE_BACK);
		openRefreshedBox();
		assertEquals("你已经使用宝盒2天了", ((TextView) box.findViewById(R.id.tv_book_prompt)).getText().toString());
		assertEquals(DateUtil.getSystemDateString(), PrefsUtil.getString(box, "date"));
		tap(2);
		assertTrue(host.screen().contains("亲，宝贝需使用宝盒3天才能激活哦，继续努力吧~"));
		assertFalse(host.screen().contains("是否下载？"));
	}

	@Test
	public void onWifiAFailedDownloadPutsTheBookBack() {
		box = host.start(".BookBagActivity");
		grid = (GridView) box.findViewById(R.id.gv_box);
		ConnectivityManager cm = (ConnectivityManager) box.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		box.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		host.settle();
		assertEquals(4, grid.getAdapter().getCount());

		tap(1);
		host.server.stop();
		answer(DialogInterface.BUTTON_POSITIVE);
		host.settle();
		assertFalse(host.screen().contains("WIFI"));
		assertEquals("网络错误，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertEquals(Book.Status.unDownload, book(1).getStatus());
	}

	@Test
	public void withoutACardTheBoxSaysSo() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		host.start(".BookBagActivity");
		assertEquals("SD卡不可用", ShadowToast.getTextOfLatestToast());
	}
}
