package com.solvara.fruitcoloringbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.taltario.qic.kp2e.launcher.ControlSystembarAPI;
import com.solvara.fruitcoloringbook.util.ColoringConfig;

/**
 * Guild activity for the app, guilding by pages to know how to use the app.
 */
public class Guild1Activity extends Activity {

	private Button mNextBtn;
	private boolean mFromChoose;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mFromChoose = getIntent().getBooleanExtra(ColoringConfig.INTENT_FROMCHOOSE, false);
		
		setContentView(R.layout.activity_guild1);

		ControlSystembarAPI.HideSystembar(this);
	}

	/**
	 * Return btn click listener.
	 * 
	 * @param view
	 *            View instance
	 */
	public void goBack(View view) {
		finish();
	}

	/**
	 * Continue button click listener, link to guild2 page when clicked.
	 * 
	 * @param view
	 *            View instance
	 */
	public void goNext(View view) {
		Intent intent = new Intent();
		
		if(mFromChoose)
			intent.putExtra(ColoringConfig.INTENT_FROMCHOOSE, true);
		
		intent.setClass(this, Guild2Activity.class);
		startActivity(intent);
		finish();
	}
}
