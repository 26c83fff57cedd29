package com.cyreza.team;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyreza.team.apl.BaseApplication;
import com.cyreza.team.constant.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend;

/**
 * Base of the screen tests: a fresh backend stand-in for each test with the data file go.data (the
 * sample data by default), on the port that go.server names, and helpers that wait for the app's background requests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static Backend server;

	/** Tasks handed to this test's background pool and not yet run to their end. */
	private static AtomicInteger pending;

	@Before
	public void startServer() throws Exception {
		// the app's cached pool, counting its tasks from execute (on the caller's thread) to their end
		final AtomicInteger count = pending = new AtomicInteger();
		BaseApplication.executors = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
				new SynchronousQueue<Runnable>()) {
			@Override
			public void execute(Runnable task) {
				count.incrementAndGet();
				super.execute(task);
			}

			@Override
			protected void afterExecute(Runnable task, Throwable t) {
				count.decrementAndGet();
			}
		};
		String url = System.getProperty("go.server");
		server = Backend.start(System.getProperty("go.data", "stubs/backend/sample-data.json"),
				url == null ? 0 : Integer.parseInt(url.replaceAll(".*:(\\d+)/.*", "$1")));
		System.setProperty("go.server", server.base);
		System.setProperty("go.img", server.img);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.SP_NAME, Context.MODE_PRIVATE);
	}

	/** Runs the main looper until the condition holds, while the background requests finish. */
	protected static void waitFor(Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call())
				return;
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	/** Signed in as a user of the sample data, as LoginServer leaves the preferences. */
	protected static void signIn(String uid, String mobile, int verify, String truename) {
		prefs().edit().putString("uid", uid).putString("mobile", mobile).putInt("verify", verify)
				.putString("truename", truename).commit();
	}

	/** The launcher screen, as the manifest starts the app. */
	@SuppressWarnings("unchecked")
	protected static Activity launchApp() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return start((Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch);
	}

	/** The screen that the given one started next, which must be of the expected class, run. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent i = nextStarted(from);
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return start(expected, i);
	}

	/** Hands a finished screen's result back to the screen that started it for a result. */
	protected static void returnResult(Activity from, Activity finished) {
		ShadowActivity s = shadowOf(finished);
		shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
				s.getResultCode(), s.getResultIntent());
	}

	/** The text of the latest toast. */
	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits until the app's background requests are all answered on the main thread. */
	protected static void settle() throws Exception {
		waitFor(() -> pending.get() == 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags a wheel up by the given rows (down for a negative count), as a finger would, and lets it settle. */
	protected static void spin(View w, int rows) {
		int dir = rows < 0 ? -1 : 1;
		float x = w.getWidth() / 2f, y = rows < 0 ? 1 : w.getHeight() - 1, d = dir * (20 + Math.abs(rows) * w.getHeight() / 3f);
		long t = SystemClock.uptimeMillis();
		w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		w.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y - dir * 20, 0));
		w.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, x, y - d, 0));
		w.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, x, y - d, 0));
		w.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, y - d, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent i) {
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	protected static Intent nextStarted(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}
}
