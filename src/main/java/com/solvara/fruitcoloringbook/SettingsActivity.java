/*
 * Shows a settings page with close, guide and one button that signs in or out depending on whether
 * UserData holds a token. Signing in goes to SignInActivity with INTENT_FROMSETTINGS set. Signing
 * out clears the user fields and stored keys at once and tells ufronet on a background thread.
 * onResume relabels the button each time the screen returns.
 */
package com.solvara.fruitcoloringbook;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.taltario.qic.kp2e.launcher.ControlSystembarAPI;
import com.solvara.fruitcoloringbook.util.ColoringConfig;
import com.solvara.fruitcoloringbook.util.UserData;
import com.solvara.net.UfroNet;

/**
 * Settings screen: the guide, and signing in to or out of ufronet.
 */
public class SettingsActivity extends Activity {

	private IconButton mLogoutBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		ControlSystembarAPI.HideSystembar(this);

		findViewById(R.id.close_settings).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Opened without INTENT_FROMCHOOSE, the guide ends without a next button.
		findViewById(R.id.manual_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SettingsActivity.this, Guild1Activity.class);
				startActivity(intent);
			}
		});

		mLogoutBtn = findViewById(R.id.logout_button);
		mLogoutBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isSignedIn()) {
					logOut();
				} else {
					Intent intent = new Intent();
					intent.putExtra(ColoringConfig.INTENT_FROMSETTINGS, true);
					intent.setClass(SettingsActivity.this, SignInActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The sign-in screen may have signed in since this screen was shown.
		mLogoutBtn.setButtonText(isSignedIn() ? R.string.logout : R.string.signin_btn);
	}

	private boolean isSignedIn() {
		// An empty token means signed out, which logOut restores.
		return UserData.mSigninToken.length() > 0;
	}

	/**
	 * Tells ufronet off the UI thread, then forgets the stored sign-in.
	 */
	private void logOut() {
		// Read before the fields are cleared below, since the thread may run after that.
		final String token = UserData.mSigninToken;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The answer is ignored; the local sign-out below happens whatever the service
				// replies.
				UfroNet.logOut(token);
			}
		}).start();

		UserData.mUserEmail = "";
		UserData.mUserPwd = "";
		UserData.mSigninToken = "";
		SharedPreferences settings = getSharedPreferences(ColoringConfig.SHAREPREFERENCE_NAME, MODE_PRIVATE);
		// commit writes before returning, so the keys are gone once logOut ends.
		settings.edit().remove(ColoringConfig.USEREMAIL_KEYS).remove(ColoringConfig.USEREPWD_KEYS)
				.remove(ColoringConfig.SIGNINTOKEN_KEYS).commit();
		// Set here because a click brings no onResume.
		mLogoutBtn.setButtonText(R.string.signin_btn);
	}
}
