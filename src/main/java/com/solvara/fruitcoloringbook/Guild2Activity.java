package com.solvara.fruitcoloringbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.taltario.qic.kp2e.launcher.ControlSystembarAPI;
import com.solvara.fruitcoloringbook.util.ColoringConfig;

/**
 * Static guild activity.
 */
public class Guild2Activity extends Activity {

	private Button mNextBtn;
	private boolean mFromChoose;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mFromChoose = getIntent().getBooleanExtra(ColoringConfig.INTENT_FROMCHOOSE, false);
		
		setContentView(R.layout.activity_guild2);

		ControlSystembarAPI.HideSystembar(this);

		if(!mFromChoose) //not from 'choose' page, hide the continue button
		{
			mNextBtn = findViewById(R.id.guild2_next_btn);
			mNextBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Return btn click listener.
	 * 
	 * @param view
	 *            View instance
	 */
	public void goBack(View view) {
		Intent intent = new Intent();

		if(mFromChoose)
			intent.putExtra(ColoringConfig.INTENT_FROMCHOOSE, true);

		intent.setClass(this, Guild1Activity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Continue button click listener, link to sign in page when clicked.
	 * 
	 * @param view
	 *            View instance
	 */
	public void goNext(View view) {
		Intent intent = new Intent();

		intent.setClass(this, SignInActivity.class);
		startActivity(intent);
		finish();
	}
}
