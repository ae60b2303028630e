/*
 * Checks the start path. ChooseModeActivity sends a first start to the guide and a later start to
 * the coloring page, after loading the stored sign-in into UserData. The guide pages pass the
 * INTENT_FROMCHOOSE flag along and lead on to sign-in. Each test inspects the next activity each
 * screen starts through the next helper, which also checks its class.
 */
package com.solvara.fruitcoloringbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.solvara.fruitcoloringbook.util.ColoringConfig;
import com.solvara.fruitcoloringbook.util.UserData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The launcher and the guide. */
public class StartTest extends AppTestBase {

	private static Intent next(Activity activity, Class<?> expected) {
		// Takes the oldest activity start not yet read, so repeated calls walk through the starts
		// in order.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void firstStartOpensTheGuideFromTheLauncher() {
		// With empty preferences this counts as a first start.
		ChooseModeActivity launcher = Robolectric.setupActivity(ChooseModeActivity.class);

		assertTrue(next(launcher, Guild1Activity.class).getBooleanExtra(ColoringConfig.INTENT_FROMCHOOSE, false));
		assertTrue(launcher.isFinishing());
		// Pen mode is on after a first start.
		assertTrue(ColoringConfig.mIsPenMode);
	}

	@Test
	public void laterStartLoadsTheSignInAndOpensTheColoringPage() {
		// Marks the first start as done and stores a sign-in token and an email for the launcher
		// to load.
		RuntimeEnvironment.getApplication().getSharedPreferences(ColoringConfig.SHAREPREFERENCE_NAME, Context.MODE_PRIVATE)
				.edit().putBoolean(ColoringConfig.FIRSTENTER_KEYS, false).putString(ColoringConfig.SIGNINTOKEN_KEYS, "t1")
				.putString(ColoringConfig.USEREMAIL_KEYS, "kid@home.example").commit();

		ChooseModeActivity launcher = Robolectric.setupActivity(ChooseModeActivity.class);

		next(launcher, ColoringActivity.class);
		assertEquals("t1", UserData.mSigninToken);
		assertEquals("kid@home.example", UserData.mUserEmail);
	}

	@Test
	public void modeButtonsSetTheModeAndEnterTheSameWay() {
		ChooseModeActivity launcher = Robolectric.setupActivity(ChooseModeActivity.class);
		// Takes the start made automatically on launch, so the next checks see only the starts
		// made by the buttons.
		next(launcher, Guild1Activity.class);

		// The hand button turns pen mode off and still opens the guide.
		launcher.findViewById(R.id.modechoose_habdbtn).performClick();
		assertFalse(ColoringConfig.mIsPenMode);
		next(launcher, Guild1Activity.class);

		launcher.findViewById(R.id.modechoose_penbtn).performClick();
		assertTrue(ColoringConfig.mIsPenMode);
		next(launcher, Guild1Activity.class);
	}

	@Test
	public void guidePagesLeadToTheSignIn() {
		Intent fromChoose = new Intent().putExtra(ColoringConfig.INTENT_FROMCHOOSE, true);
		Guild1Activity guild1 = Robolectric.buildActivity(Guild1Activity.class, fromChoose).setup().get();
		guild1.findViewById(R.id.guild1_next_btn).performClick();
		Intent toGuild2 = next(guild1, Guild2Activity.class);
		// The flag is passed on to the second guide page.
		assertTrue(toGuild2.getBooleanExtra(ColoringConfig.INTENT_FROMCHOOSE, false));

		Guild2Activity guild2 = Robolectric.buildActivity(Guild2Activity.class, toGuild2).setup().get();
		// Coming from the launcher, the second page shows its next button, which leads to sign-in.
		assertEquals(View.VISIBLE, guild2.findViewById(R.id.guild2_next_btn).getVisibility());
		guild2.findViewById(R.id.guild2_next_btn).performClick();
		next(guild2, SignInActivity.class);

		// A new instance for the back test, because the earlier one has already started an
		// activity.
		guild2 = Robolectric.buildActivity(Guild2Activity.class, toGuild2).setup().get();
		guild2.findViewById(R.id.guild2_back_btn).performClick();
		// Back returns to the first page, keeps the flag and finishes the second page.
		assertTrue(next(guild2, Guild1Activity.class).getBooleanExtra(ColoringConfig.INTENT_FROMCHOOSE, false));
		assertTrue(guild2.isFinishing());
	}

	@Test
	public void guideOpenedElsewhereEndsWithoutNext() {
		Guild2Activity guild2 = Robolectric.setupActivity(Guild2Activity.class);

		// Without the flag, the second page hides its next button.
		assertEquals(View.GONE, guild2.findViewById(R.id.guild2_next_btn).getVisibility());
	}
}
