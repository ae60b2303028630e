/*
 * Drives the sign-in, settings and workbook screens the way a user would, against a UfroServer
 * started for each test. The server's address goes into the ufronet.url property that UfroNet
 * reads. Assertions check the dialogs shown, the token in UserData and the preferences, and what
 * the server holds. register makes an account through UfroNet directly, so a screen can meet an
 * existing one. The tests expect an empty token at the start, which AppTestBase sets before each
 * test.
 */
package com.solvara.fruitcoloringbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.solvara.fruitcoloringbook.util.ColoringConfig;
import com.solvara.fruitcoloringbook.util.UserData;
import com.solvara.net.UfroNet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ufro.UfroServer;

/** The account at the Ufro stand-in, and the workbook's upload to it. */
public class AccountTest extends AppTestBase {

	private static final String EMAIL = "kid@home.example";
	private static final String PASSWORD = "crayons123";
	private UfroServer server;

	@Before
	public void startService() throws Exception {
		server = UfroServer.start(0);
		// UfroNet reads this property on each request, so every call in the test reaches this
		// server.
		System.setProperty("ufronet.url", server.url());
	}

	@After
	public void stopService() {
		server.stop();
	}

	private static SignInActivity openSignIn(boolean fromSettings) {
		// fromSettings picks where success leads: false opens the coloring page, true only
		// finishes.
		Intent intent = new Intent().putExtra(ColoringConfig.INTENT_FROMSETTINGS, fromSettings);
		return Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
	}

	private static void submit(SignInActivity activity, String email, String password) {
		((EditText) activity.findViewById(R.id.signin_email)).setText(email);
		((EditText) activity.findViewById(R.id.signin_pwd)).setText(password);
		activity.findViewById(R.id.signin_btn).performClick();
		// Idles the main looper so that dialogs posted after the request are shown before the
		// asserts.
		idle();
	}

	/** The notice shown, dismissed so that the next submit is taken. */
	private static String notice() {
		// The text is read before the click, while the dialog is still the latest one.
		String shown = text(dialog(), R.id.signin_fail_text1);
		click(dialog(), R.id.signin_fail_btn);
		return shown;
	}

	private static SharedPreferences preferences() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(ColoringConfig.SHAREPREFERENCE_NAME,
				Context.MODE_PRIVATE);
	}

	private static String register() throws Exception {
		UfroNet.signUp(EMAIL, PASSWORD, PASSWORD);
		// Sign-up's answer is ignored; the token comes from the sign-in JSON.
		return new JSONObject(UfroNet.signIn(EMAIL, PASSWORD)).getString("access_token");
	}

	@Test
	public void newEmailIsSignedUpSignedInAndStored() {
		SignInActivity activity = openSignIn(false);
		// One submit of an unknown email both creates the account and signs in.
		submit(activity, EMAIL, PASSWORD);

		assertEquals(EMAIL, text(dialog(), R.id.signin_success_email2));
		assertTrue(server.hasToken(UserData.mSigninToken));
		assertEquals(UserData.mSigninToken, preferences().getString(ColoringConfig.SIGNINTOKEN_KEYS, ""));
		assertEquals(EMAIL, preferences().getString(ColoringConfig.USEREMAIL_KEYS, ""));
		// The password stays in memory only; just the email and token are stored.
		assertFalse(preferences().contains(ColoringConfig.USEREPWD_KEYS));
		assertEquals(PASSWORD, UserData.mUserPwd);
		click(dialog(), R.id.signin_success_btn);
		assertEquals(ColoringActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void knownEmailSignsInOnlyWithItsPassword() throws Exception {
		// The email exists before the screen opens, so a wrong password must be refused.
		register();
		SignInActivity activity = openSignIn(true);
		submit(activity, EMAIL, "wrong-crayons");
		assertEquals(activity.getString(R.string.signin_wrong), notice());
		// A refused sign-in leaves no token.
		assertEquals("", UserData.mSigninToken);

		submit(activity, EMAIL, PASSWORD);
		assertTrue(server.hasToken(UserData.mSigninToken));
		click(dialog(), R.id.signin_success_btn);
		// Opened from settings, success starts nothing and only finishes.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void fieldsAreCheckedBeforeAnyRequest() {
		SignInActivity activity = openSignIn(false);
		// Each bad field gets its own notice, in this order: empty, then the address form, then
		// the password length.
		submit(activity, "", PASSWORD);
		assertEquals(activity.getString(R.string.signin_fail_empty), notice());
		submit(activity, "kid@ho", PASSWORD);
		assertEquals(activity.getString(R.string.signin_fail_email_wrongformat), notice());
		submit(activity, "ki@home.example", PASSWORD);
		assertEquals(activity.getString(R.string.signin_fail_email_wrongformat), notice());
		submit(activity, EMAIL, "short");
		// The short-password notice has a second line, read before notice dismisses the dialog.
		assertEquals(activity.getString(R.string.signin_fail_pwdtooshort_2), text(dialog(), R.id.signin_fail_text2));
		assertEquals(activity.getString(R.string.signin_fail_pwdtooshort_1), notice());
	}

	@Test
	public void noNetworkOrNoServiceGivesTheConnectError() {
		SignInActivity activity = openSignIn(false);
		// With the server stopped the request can't connect, and the connect-error notice is
		// expected.
		server.stop();
		submit(activity, EMAIL, PASSWORD);
		assertEquals(activity.getString(R.string.signin_connect_error), notice());

		// Then, with no active network at all, the same notice is expected.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		submit(activity, EMAIL, PASSWORD);
		assertEquals(activity.getString(R.string.signin_connect_error), notice());
		assertEquals("", UserData.mSigninToken);
	}

	@Test
	public void forgotPasswordAsksForTheMailAndSaysToCheckIt() throws Exception {
		register();
		SignInActivity activity = openSignIn(false);
		activity.findViewById(R.id.signin_forget_pwd_btn).performClick();
		((EditText) dialog().findViewById(R.id.forgot_email)).setText(EMAIL);
		click(dialog(), R.id.forgot_btn);

		// For a registered address, the notice says to check the mail.
		assertEquals(activity.getString(R.string.check_mail), notice());
	}

	@Test
	public void skipOpensTheColoringPageAndBackCloses() {
		SignInActivity activity = openSignIn(false);
		// Skip goes to the coloring page and closes sign-in; back only closes it.
		activity.findViewById(R.id.skip_btn).performClick();
		assertEquals(ColoringActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());

		activity = openSignIn(false);
		activity.findViewById(R.id.signin_back_btn).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void settingsOpensTheGuideSignsInAndLogsOut() throws Exception {
		ColoringActivity coloring = Robolectric.buildActivity(ColoringActivity.class).setup().get();
		// The coloring page's info button starts settings, and that intent builds the screen under
		// test.
		coloring.findViewById(R.id.info).performClick();
		Intent toSettings = shadowOf(coloring).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), toSettings.getComponent().getClassName());
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, toSettings).setup().get();
		// the white button labels stand on a dark enough screen to be read
		int[] label = new int[2];
		((ViewGroup) settings.findViewById(R.id.manual_button)).getChildAt(1).getLocationInWindow(label);
		// Dark enough means a luminance under 0.4 at the label's top-left pixel.
		assertTrue(Color.luminance(pixels(settings.getWindow().getDecorView()).getPixel(label[0], label[1])) < 0.4f);

		settings.findViewById(R.id.manual_button).performClick();
		Intent guide = shadowOf(settings).getNextStartedActivity();
		assertEquals(Guild1Activity.class.getName(), guide.getComponent().getClassName());
		Guild1Activity guild1 = Robolectric.buildActivity(Guild1Activity.class, guide).setup().get();
		guild1.findViewById(R.id.guild1_next_btn).performClick();
		Activity guild2 = Robolectric.buildActivity(Guild2Activity.class, shadowOf(guild1).getNextStartedActivity()).setup().get();
		// Reached from settings, the guide's second page has no next button.
		assertEquals(android.view.View.GONE, guild2.findViewById(R.id.guild2_next_btn).getVisibility());

		settings.findViewById(R.id.logout_button).performClick();
		// Signed out, the button starts sign-in marked as coming from settings.
		Intent signIn = shadowOf(settings).getNextStartedActivity();
		assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
		assertTrue(signIn.getBooleanExtra(ColoringConfig.INTENT_FROMSETTINGS, false));

		String token = register();
		UserData.mSigninToken = token;
		// Puts the token and email where a sign-in stores them, so logout has something to clear.
		preferences().edit().putString(ColoringConfig.SIGNINTOKEN_KEYS, token).putString(ColoringConfig.USEREMAIL_KEYS, EMAIL).commit();
		// Signed in, the same button logs out instead of starting a screen.
		settings.findViewById(R.id.logout_button).performClick();
		assertNull(shadowOf(settings).getNextStartedActivity());
		assertEquals("", UserData.mSigninToken);
		assertFalse(preferences().contains(ColoringConfig.SIGNINTOKEN_KEYS) || preferences().contains(ColoringConfig.USEREMAIL_KEYS));
		// The service hears of the logout on a background thread, so the test waits for it.
		await(() -> !server.hasToken(token));

		settings.findViewById(R.id.close_settings).performClick();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void workbookUploadSendsThePageWithItsDateTimeName() throws Exception {
		// The names are dates, so name order is page order: day 1 green through day 4 yellow.
		int[] colors = { Color.GREEN, Color.RED, Color.BLUE, Color.YELLOW };
		for (int page = 0; page < colors.length; page++)
			WorkbookTest.savePage("2026010" + (page + 1) + "_101500.png", colors[page]);
		WorkbookActivity workbook = Robolectric.buildActivity(WorkbookActivity.class).setup().get();
		idle();
		workbook.findViewById(R.id.ufro_wrokbook).performClick();
		idle();
		// With no token yet, the upload after the code is refused with the sign-in notice.
		WorkbookTest.enterCode(workbook, "7592");
		assertEquals(workbook.getString(R.string.workbook_signin_please), notice());

		UserData.mSigninToken = register();
		// browsed to the last page and back to page 2, whose item is built again
		FancyCoverFlow flow = workbook.findViewById(R.id.coverflow);
		// A Gallery holds only its visible children, so a position becomes a child index by
		// subtracting the first visible position.
		for (int page : new int[] { 1, 2, 3, 2 })
			tap(flow.getChildAt(page - flow.getFirstVisiblePosition()));
		assertEquals(2, flow.getSelectedItemPosition());
		workbook.findViewById(R.id.ufro_wrokbook).performClick();
		idle();
		assertEquals(workbook.getString(R.string.workbook_upload_urfo), notice());
		// Position 2 is the third file; await polls because the image may reach the server after
		// the looper is idle.
		await(() -> server.image("20260103_101500") != null);
		byte[] png = server.image("20260103_101500");
		assertEquals(Color.BLUE, BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(5, 5));
		// Only the selected page is sent, not its neighbor.
		assertNull(server.image("20260102_101500"));

		// Offline, the upload gives the connect error and the stored image stays.
		shadowOf((ConnectivityManager) workbook.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		workbook.findViewById(R.id.ufro_wrokbook).performClick();
		idle();
		assertEquals(workbook.getString(R.string.signin_connect_error), notice());
		assertNotNull(server.image("20260103_101500"));
	}
}
