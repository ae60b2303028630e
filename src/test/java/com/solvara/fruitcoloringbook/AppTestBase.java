package com.solvara.fruitcoloringbook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvara.fruitcoloringbook.util.ColoringConfig;
import com.solvara.fruitcoloringbook.util.UserData;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Shared set-up of the app tests: the app's static state back to a fresh start, AsyncTasks run
 * in place, and the small helpers that drive screens as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void freshApp() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ColoringConfig.setContext(RuntimeEnvironment.getApplication());
		ColoringConfig.mFirstEnter = true;
		ColoringConfig.BUCKET_DEFAULT_TOLERANCE = 0;
		ColoringConfig.CurrentColorIndex = 4;
		UserData.mUserEmail = "";
		UserData.mUserPwd = "";
		UserData.mSigninToken = "";
		ColoringActivity.mCanvasX = ColoringActivity.mCanvasY = -1;
		ColoringActivity.mCanvasWidth = ColoringActivity.mCanvasHeight = -1;
	}

	@After
	public void realExecutor() {
		ShadowPausedAsyncTask.reset();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets animations and delayed posts run. */
	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until the condition holds, for work done on other threads. */
	static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(20);
			idle();
		}
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		idle();
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * A finger tap on the middle of the view, given to its window as a user's tap is, then a
	 * second of frames with one task each, so that a scroll the tap starts runs to its end.
	 */
	static void tap(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		touch(view.getRootView(), MotionEvent.ACTION_DOWN, x, y);
		touch(view.getRootView(), MotionEvent.ACTION_UP, x, y);
		for (int frame = 0; frame < 60; frame++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
	}

	/** A straight drag across the view. */
	static void drag(View view, float x1, float y1, float x2, float y2) {
		touch(view, MotionEvent.ACTION_DOWN, x1, y1);
		touch(view, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
		touch(view, MotionEvent.ACTION_UP, x2, y2);
	}

	/** What the view shows, drawn into a bitmap. */
	static Bitmap pixels(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** All texts of the TextViews inside the view, joined by spaces. */
	static String texts(View view) {
		if (view instanceof TextView)
			return ((TextView) view).getText() + " ";
		StringBuilder texts = new StringBuilder();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.append(texts(((ViewGroup) view).getChildAt(i)));
		return texts.toString();
	}
}
