/*
 * Runs each network task through Hosted.run, which executes it, settles the app and returns its
 * result, then checks the result and what the task left in the shared preferences or the database.
 * Each test opens its own DBAdapter after the host is set up and closes it before the host stops.
 * Stopping host.server partway shows each task's result when the service cannot be reached.
 */
package com.quavivik.newstv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.news.asynctask.AddCommentSyncTask;
import com.news.asynctask.AddLinkAgreeThread;
import com.news.asynctask.CheckUpdateAsyncTask;
import com.news.asynctask.DeleteCollectionThread;
import com.news.asynctask.DownloadAudioAsyncTask;
import com.news.asynctask.GetContentSyncTask;
import com.news.asynctask.GetHeadNewsAsyncTask;
import com.news.asynctask.GetHotListAsyncTask;
import com.news.asynctask.GetListByTopicAsyncTask;
import com.news.asynctask.GetListRssAsyncTask;
import com.news.asynctask.GetThemeRssAsyncTask;
import com.news.asynctask.LoginAsyncTask;
import com.news.entity.CateIdAndListDataHolder;
import com.news.entity.NewsEntity;
import com.news.util.DBAdapter;
import com.news.util.DataProcessing;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/** The public calls, each run as its caller would, against the stub server. */
public class ServiceTasksTest extends Hosted {

	private Context context;
	private DBAdapter db;

	@Before
	public void openDatabase() {
		context = RuntimeEnvironment.getApplication();
		db = new DBAdapter(context);
		db.open();
	}

	@After
	public void closeDatabase() {
		db.close();
	}

	/** Rows of a table the adapter has no reader for. */
	private long rows(String table) {
		// Opens the database file read-only beside the adapter's own connection, for tables the
		// adapter has no reader for.
		SQLiteDatabase raw = SQLiteDatabase.openDatabase(context.getDatabasePath("newstv.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		long n = DatabaseUtils.queryNumEntries(raw, table);
		raw.close();
		return n;
	}

	/**
	 * Closes the cursor after counting so repeated counts leave none open.
	 */
	private int count(Cursor c) {
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void loginStoresTheUserAndTheirFavourites() throws Exception {
		// A wrong password yields 0 and the right one 1.
		assertEquals(0, (int) run(new LoginAsyncTask(context, db), "reader", "wrong"));
		assertEquals(1, (int) run(new LoginAsyncTask(context, db), "reader", "secret"));
		SharedPreferences user = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		assertEquals("Reader", user.getString("username", null));
		assertEquals("1001", user.getString("userid", null));
		// The stored password is the encrypt output keyed with "password", not the plain text.
		assertEquals(DataProcessing.encrypt("secret", "password"), user.getString("password", null));
		assertNotEquals("secret", user.getString("password", null));
		// A login also stores the user's two favourites locally.
		assertEquals(2, count(db.getCollectItems()));
		host.server.stop();
		// With the server gone the same login yields 2, a result apart from a refused password.
		assertEquals(2, (int) run(new LoginAsyncTask(context, db), "reader", "secret"));
	}

	@Test
	public void aCommentIsPostedAndComesBackWithTheArticle() throws Exception {
		// The arguments are content id, user id, user name, comment text and a last flag, in that
		// order.
		AddCommentSyncTask.DataHolder posted = run(new AddCommentSyncTask(), "102", "1001", "Reader", "Clear and short.", "true");
		assertEquals("True", posted.getResult());
		assertEquals("Clear and short.", posted.getComment().getComments());
		// The posted comment comes back with the user name in the suffixed form the comment list
		// shows.
		assertEquals("Reader说：", posted.getComment().getUserName());
		// A blank comment and an unknown user both get "False".
		assertEquals("False", run(new AddCommentSyncTask(), "102", "1001", "Reader", " ", "false").getResult());
		assertEquals("False", run(new AddCommentSyncTask(), "102", "9999", "Nobody", "Hi", "false").getResult());

		GetContentSyncTask.DataHolder article = run(new GetContentSyncTask(), "102");
		// Only the accepted comment is stored with article 102.
		assertEquals(1, article.getList().size());
		assertEquals("Clear and short.", article.getList().get(0).getComments());
	}

	@Test
	public void anAgreeRaisesTheCount() throws Exception {
		assertEquals("12", run(new GetContentSyncTask(), "101").getAgreeCount());
		// The agree returns "True" and the next content fetch shows the count one higher, 12 to
		// 13.
		assertEquals("True", run(new AddLinkAgreeThread(), "101", "1001", "Reader"));
		assertEquals("13", run(new GetContentSyncTask(), "101").getAgreeCount());
	}

	@Test
	public void aDeletedFavouriteLeavesTheServerAndTheDatabase() throws Exception {
		run(new LoginAsyncTask(context, db), "reader", "secret");
		// 503 is not among the user's favourites, so the delete returns "False".
		assertEquals("False", run(new DeleteCollectionThread(db), "503", "1001"));
		assertEquals("True", run(new DeleteCollectionThread(db), "501", "1001"));
		Cursor c = db.getCollectItems();
		assertEquals(1, c.getCount());
		assertEquals(502, c.getLong(c.getColumnIndex("CollectionID")));
		c.close();
		assertEquals(1, count(db.getCollectItems()));
		// Logging in again reloads favourites from the server and 501 stays gone, so the delete
		// reached the server too.
		run(new LoginAsyncTask(context, db), "reader", "secret");
		assertEquals(1, count(db.getCollectItems()));
	}

	@Test
	public void anAudioDownloadThatFailsOrIsCancelledLeavesNoFile() throws Exception {
		String missing = "http://www.news-api.example/audio/999.wav";
		// A URL the server does not serve gives result 2.
		assertEquals(2, (int) run(new DownloadAudioAsyncTask(missing), missing));

		String url = "http://www.news-api.example/audio/101.wav";
		// Cancels the task inside doInBackground, so the download runs with the task already
		// marked cancelled.
		DownloadAudioAsyncTask cancelled = new DownloadAudioAsyncTask(url) {
			@Override
			protected Integer doInBackground(String... params) {
				cancel(false);
				return super.doInBackground(params);
			}
		};
		cancelled.execute(url);
		// run cannot serve here, as get on a cancelled task throws CancellationException; until
		// waits for the FINISHED status instead.
		host.until(() -> cancelled.getStatus() == AsyncTask.Status.FINISHED);
		// The cancelled download leaves no file in the cache.
		assertFalse(new File("/data/data/com.quavivik.newstv/cache/101.wav").exists());
	}

	@Test
	public void theUpdateCheckNamesTheNewVersion() throws Exception {
		assertEquals("http://update.news-api.example/app/newstv-2.apk|2|Faster lists and a new book box.",
				run(new CheckUpdateAsyncTask()));
		host.server.stop();
		// An unreachable server gives null.
		assertNull(run(new CheckUpdateAsyncTask()));
	}

	@Test
	public void theHotListIsStoredUnderColumn1000() throws Exception {
		List<NewsEntity> hot = run(new GetHotListAsyncTask(db));
		// All 25 returned items are also stored under column 1000.
		assertEquals(25, hot.size());
		assertEquals(104, hot.get(0).getContentID());
		assertEquals(112, hot.get(1).getContentID());
		assertEquals(25, count(db.getRecommendItems(1000)));
	}

	@Test
	public void headNewsAreStored() throws Exception {
		assertEquals(1, (int) run(new GetHeadNewsAsyncTask(db)));
		// The result is 1 on success, with 20 rows in the head news table, and 0 when the fetch
		// fails.
		assertEquals(20, rows("headnews"));
		host.server.stop();
		assertEquals(0, (int) run(new GetHeadNewsAsyncTask(db)));
	}

	@Test
	public void theLatestListPagesByEndTime() throws Exception {
		// The first page holds the 20 items up to now; the 20th item's update time as the new end
		// gives the remaining 5, starting at 121.
		List<NewsEntity> first = run(new GetListRssAsyncTask(), DataProcessing.getStrTime1());
		assertEquals(20, first.size());
		List<NewsEntity> next = run(new GetListRssAsyncTask(), first.get(19).getLastUpdateTime());
		assertEquals(5, next.size());
		assertEquals(121, next.get(0).getContentID());
	}

	@Test
	public void aTopicListHoldsItsArticles() throws Exception {
		CateIdAndListDataHolder topic = run(new GetListByTopicAsyncTask(), DataProcessing.getStrTime1(), "2");
		// The holder echoes the requested category 2 with its 5 articles.
		assertEquals(2, topic.getCateID());
		assertEquals(5, topic.getNewsList().size());
		assertEquals(104, topic.getNewsList().get(0).getContentID());
	}

	@Test
	public void allTopicsAreCountedAndStored() throws Exception {
		// The result is the number of topics stored, here 2, and -1 when the server is gone.
		assertEquals(2, (int) run(new GetThemeRssAsyncTask(db)));
		assertEquals(2, rows("topic"));
		host.server.stop();
		assertEquals(-1, (int) run(new GetThemeRssAsyncTask(db)));
	}
}
