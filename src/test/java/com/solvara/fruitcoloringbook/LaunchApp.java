/*
 * Starts the app the way a launcher does, then renders the screen it moves to into a PNG. The
 * screen is first built and made visible, and only then is its decor view drawn.
 */
package com.solvara.fruitcoloringbook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, outside the default test run (README: mvn test -Dtest=LaunchApp): starts the
 * manifest's MAIN/LAUNCHER activity in Robolectric, follows the activity it starts and writes a
 * screenshot of that screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		// getLaunchIntentForPackage resolves the manifest's MAIN/LAUNCHER entry for the package.
		Intent main = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.solvara.fruitcoloringbook");
		Activity launcher = Robolectric.buildActivity(Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main).setup().get();
		// If the launcher started no activity this is null, and the next line then throws.
		Intent next = shadowOf(launcher).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().visible().get();
		View root = screen.getWindow().getDecorView();
		// The bitmap takes the decor view's measured size, which must not be zero.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File file = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(launcher.getClass().getSimpleName() + " opened " + screen.getClass().getSimpleName()
				+ "; screenshot: " + file.getAbsolutePath());
	}
}
