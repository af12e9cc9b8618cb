package com.quavivik.newstv;

import android.os.AsyncTask;

import com.news.util.book.BookUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/** Each test gets its own host and stub server, as a fresh start of the app. */
@RunWith(RobolectricTestRunner.class)
public abstract class Hosted {

	protected Host host;

	@Before
	public void startHost() throws Exception {
		BookUtil.BOOK_DOWNLOAD_DIR = null;
		host = new Host();
	}

	@After
	public void stopHost() {
		host.stop();
	}

	/** The task's result, after its own onPostExecute ran. */
	@SafeVarargs
	protected final <P, R> R run(AsyncTask<P, ?, R> task, P... params) throws Exception {
		task.execute(params);
		host.settle();
		return task.get(20, TimeUnit.SECONDS);
	}
}
