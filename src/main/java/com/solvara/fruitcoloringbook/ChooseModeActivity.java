/*
 * Moves the user from the entry screen into the app. onCreate turns pen mode on and forwards at
 * once, while handMode and penMode record a choose-mode click event with Google Analytics, set the
 * global pen-mode flag and forward the same way. enterApp loads the saved sign-in data and
 * first-enter flag into static holders. It then starts Guild1Activity on a first entry or
 * ColoringActivity otherwise, and finishes this activity.
 */
package com.solvara.fruitcoloringbook;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.taltario.qic.kp2e.launcher.ControlSystembarAPI;
import com.solvara.fruitcoloringbook.util.ColoringConfig;
import com.solvara.fruitcoloringbook.util.GATag;
import com.solvara.fruitcoloringbook.util.UserData;

public class ChooseModeActivity extends Activity {
	@Override
		public void onStop() {
			super.onStop();
			// Pairs with the activityStart call in onCreate so the tracker sees the whole visit.
			EasyTracker.getInstance(this).activityStop(this);  
		}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enter);
		EasyTracker.getInstance(this).activityStart(this);
		ControlSystembarAPI.ShowSystembar(this);
		// Pen mode is the default when the screen forwards without a choice.
		ColoringConfig.mIsPenMode = true;
		enterApp();
	}
	
	public void handMode(View view){
		EasyTracker.getInstance(this).send(MapBuilder
			      .createEvent(GATag.CATEGORY_CHOOSE_MODE,     
			                   GATag.ACTION_CLICK,  
			                   GATag.LABEL_HAND_MODE,       
			                   null)  
			      .build());
		ColoringConfig.mIsPenMode = false;
		enterApp();
	}

	public void penMode(View view){
		EasyTracker.getInstance(this).send(MapBuilder
			      .createEvent(GATag.CATEGORY_CHOOSE_MODE,     
			                   GATag.ACTION_CLICK,  
			                   GATag.LABEL_PEN_MODE,       
			                   null)  
			      .build());
		ColoringConfig.mIsPenMode = true;
		enterApp();
	}
	private void enterApp(){
		// This must run first, because mFirstEnter is read right after it.
		getUserData();
		if(ColoringConfig.mFirstEnter){
			Intent intent = new Intent();
			// The extra tells the first guide screen that it was opened from this screen.
			intent.putExtra(ColoringConfig.INTENT_FROMCHOOSE, true);
			intent.setClass(ChooseModeActivity.this, Guild1Activity.class);
			startActivity(intent);
		}else{
			Intent intent = new Intent();
			intent.setClass(ChooseModeActivity.this, ColoringActivity.class);
			startActivity(intent);
		}
		// Finishing removes this screen, so going back from the next activity does not return
		// here.
		finish();
	}
	
	
	private void getUserData(){
		// ColorManager uses the same preferences file. Missing keys read as empty strings, and a
		// missing first-enter flag reads as true.
		SharedPreferences settings = getSharedPreferences(ColoringConfig.SHAREPREFERENCE_NAME, MODE_PRIVATE);
		UserData.mSigninToken = settings.getString(ColoringConfig.SIGNINTOKEN_KEYS, "");
		UserData.mUserEmail = settings.getString(ColoringConfig.USEREMAIL_KEYS, "");
		UserData.mUserPwd = settings.getString(ColoringConfig.USEREPWD_KEYS, "");
		ColoringConfig.mFirstEnter = settings.getBoolean(ColoringConfig.FIRSTENTER_KEYS, true);
	}
}
