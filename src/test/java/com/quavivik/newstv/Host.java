package com.quavivik.newstv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInputManagerGlobal;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadows.ShadowWindowManagerGlobal;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.LinkedList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stub.StubServer;

/**
 * The host's part, as the device does it, for the tests and the start (App): the service
 * stand-in on a free port with the proxy settings pointing at it, external storage mounted, the
 * app's data folders, media durations read from the files, web views that report a loaded page,
 * activities started from the manifest and kept on a stack, and keys handed to the foreground
 * window's view root.
 */
public class Host {

	public static final String PKG = "com.quavivik.newstv";

	public final StubServer server;
	private final LinkedList<ActivityController<? extends Activity>> stack = new LinkedList<>();

	public Host() throws Exception {
		current = this;
		server = StubServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// a TV has no touch screen: its windows are never in touch mode
		ReflectionHelpers.callStaticMethod(ShadowWindowManagerGlobal.class, "setInTouchMode",
				ClassParameter.from(boolean.class, false));
		new File("/data/data/" + PKG + "/cache").mkdirs();
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			int ms = wavMillis((String) ReflectionHelpers.getField(source, "dataSource"));
			return ms > 0 ? new ShadowMediaPlayer.MediaInfo(ms, 0) : null;
		});
	}

	/** The duration of a WAV file from its header, 0 for anything else. */
	static int wavMillis(String path) {
		try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
			byte[] header = new byte[44];
			f.readFully(header);
			ByteBuffer b = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
			return new String(header, 0, 4).equals("RIFF") ? (int) (b.getInt(40) * 1000L / b.getInt(28)) : 0;
		} catch (Exception e) {
			return 0;
		}
	}

	/** Starts what the manifest's MAIN/LAUNCHER names. */
	public Activity start() {
		return launch(pm().getLaunchIntentForPackage(PKG));
	}

	/** Starts an activity of the manifest by name, as `am start -n` does. */
	public Activity start(String name) {
		Intent intent = new Intent().setComponent(new ComponentName(PKG, name.startsWith(".") ? PKG + name : name));
		if (pm().resolveActivity(intent, 0) == null) {
			throw new IllegalArgumentException("not an activity of the manifest: " + name);
		}
		return launch(intent);
	}

	private static PackageManager pm() {
		return RuntimeEnvironment.getApplication().getPackageManager();
	}

	private Activity launch(Intent intent) {
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			if (!stack.isEmpty()) {
				stack.peek().pause().stop();
			}
			ActivityController<? extends Activity> created = Robolectric.buildActivity(cls, intent).create();
			for (WebView w : views(created.get().getWindow().getDecorView(), WebView.class, new LinkedList<>())) {
				shadowOf(w).performSuccessfulPageLoadClientCallbacks();
			}
			stack.push(created.start().postCreate(null).resume().visible().topActivityResumed(true));
			return top();
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.peek().get();
	}

	public static <T extends View> LinkedList<T> views(View v, Class<T> type, LinkedList<T> found) {
		if (type.isInstance(v)) {
			found.add(type.cast(v));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				views(((ViewGroup) v).getChildAt(i), type, found);
			}
		}
		return found;
	}

	/** The dialog in front, if one is showing. */
	public static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/**
	 * Lets the pending work finish: the tasks, the main looper, activities started or finished.
	 */
	public void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = top() == null ? null : shadowOf(top()).getNextStartedActivity();
			if (next != null) {
				launch(next);
			} else if (top() != null && top().isFinishing()) {
				stack.pop().pause().stop().destroy();
				if (!stack.isEmpty()) {
					stack.peek().restart().resume();
				}
			} else if (quiet(pool)) {
				sleep(50);
				if (quiet(pool)) {
					return;
				}
			} else {
				sleep(10);
			}
		}
		throw new AssertionError("the app did not settle in 20 s");
	}

	private static boolean quiet(ThreadPoolExecutor pool) {
		shadowOf(Looper.getMainLooper()).idle();
		return pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle();
	}

	/** Settles until cond holds, letting the clock run on. */
	public void until(BooleanSupplier cond) {
		for (int i = 0; i < 100 && !cond.getAsBoolean(); i++) {
			sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			settle();
		}
		if (!cond.getAsBoolean()) {
			throw new AssertionError("condition not met");
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Hands a key press to the foreground window through its view root, then settles. */
	public void press(int keyCode) {
		long now = SystemClock.uptimeMillis();
		deliver(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
		deliver(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
		settle();
	}

	private void deliver(InputEvent event) {
		Dialog d = dialog();
		View root = d != null ? d.getWindow().getDecorView() : top() != null ? top().getWindow().getDecorView() : null;
		if (root == null) {
			return;
		}
		if (!root.hasWindowFocus()) {
			((ShadowViewRootImpl) Shadow.extract(root.getViewRootImpl())).callWindowFocusChanged(true);
		}
		ReflectionHelpers.callInstanceMethod(root.getViewRootImpl(), "dispatchInputEvent",
				ClassParameter.from(InputEvent.class, event));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Input that the app injects (Instrumentation.sendKeySync) reaches the foreground window, as on the device. */
	@Implements(className = "android.hardware.input.InputManagerGlobal", isInAndroidSdk = false)
	public static class Injection extends ShadowInputManagerGlobal {
		@Implementation
		protected boolean injectInputEvent(InputEvent event, int mode) {
			Host host = current;
			KeyEvent k = (KeyEvent) event;
			KeyEvent key = new KeyEvent(k.getDownTime(), k.getEventTime(), k.getAction(), k.getKeyCode(), k.getRepeatCount());
			new Handler(Looper.getMainLooper()).post(() -> host.deliver(key));
			return true;
		}
	}

	private static Host current;

	/**
	 * The foreground screen as text: the activity's name, its visible texts in order (a web view's
	 * page without its tags), then any dialog and a toast shown since the last call.
	 */
	public String screen() {
		StringBuilder sb = new StringBuilder("== ").append(top().getClass().getSimpleName()).append('\n');
		View root = top().getWindow().getDecorView();
		texts(root, sb, root.findFocus(), false);
		Dialog d = dialog();
		if (d != null) {
			root = d.getWindow().getDecorView();
			texts(root, sb.append("-- dialog\n"), root.findFocus(), false);
		}
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			sb.append("-- toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		return sb.toString();
	}

	private int toasts;

	/** Texts in order; those of the focused view, or of the row selected in a focused list, start with "* ". */
	private static void texts(View v, StringBuilder sb, View focus, boolean marked) {
		if (!v.isShown()) {
			return;
		}
		marked |= v == focus && !(v instanceof AdapterView)
				|| v.getParent() == focus && focus instanceof AdapterView && ((AdapterView<?>) focus).getSelectedView() == v;
		String mark = marked ? "* " : "";
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(mark).append(((TextView) v).getText()).append('\n');
		} else if (v instanceof WebView && shadowOf((WebView) v).getLastLoadDataWithBaseURL() != null) {
			sb.append(mark).append(shadowOf((WebView) v).getLastLoadDataWithBaseURL().data
					.replaceAll("(?s)<style.*</style>|<[^>]*>", " ").replaceAll("\\s+", " ").trim()).append('\n');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb, focus, marked);
			}
		} else if (v == focus) {
			sb.append("* (").append(v.getClass().getSimpleName()).append(")\n");
		}
	}

	public void stop() {
		while (!stack.isEmpty()) {
			stack.pop().pause().stop().destroy();
		}
		server.stop();
	}
}
