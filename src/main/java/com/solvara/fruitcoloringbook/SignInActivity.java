package com.solvara.fruitcoloringbook;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.taltario.qic.kp2e.launcher.ControlSystembarAPI;
import com.solvara.fruitcoloringbook.util.ColoringConfig;
import com.solvara.fruitcoloringbook.util.UserData;
import com.solvara.net.InternetDetector;
import com.solvara.net.UfroNet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SignInActivity class for the app. This class is for connect to ufronet.
 */
public class SignInActivity extends Activity {

	private EditText mEmail;
	private EditText mPassword;
	private String mEmailString = "";
	private String mPwdString="";
	private String mToken = "";
	private boolean mIsSignUp=false;
	private int mId = 0;
	private boolean mFromSetting=false;
	private boolean mBtnClick = false;
	

	private static int mStatus = 1;  //0=signup, 1= signin, 2.logout   3 forgotpwd
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_signin);
		ControlSystembarAPI.HideSystembar(this);
		
		mEmail = findViewById(R.id.signin_email);
		mPassword = findViewById(R.id.signin_pwd);
		mFromSetting = getIntent().getBooleanExtra(ColoringConfig.INTENT_FROMSETTINGS, false);
	}
	
	/**
	 * Message box to notice the user that sign in succeeded.
	 */
	private void popupSuccessDialog()
	{
        final Dialog dialog = new Dialog(this, R.style.PopupDialog);
        dialog.setContentView(R.layout.dialog_singin_success);
        
        //get the user email string, set to the email string.
        TextView textview1 = dialog.findViewById(R.id.signin_success_email2);
        textview1.setText(mEmailString);

        Button okBtn = dialog.findViewById(R.id.signin_success_btn);  
        okBtn.setOnClickListener(new View.OnClickListener() {  
  
            @Override  
            public void onClick(View v) {
            	mBtnClick = false;
                dialog.dismiss();
                finish(); 
                
                if(!mFromSetting)
                {
	                Intent intent = new Intent();
	                intent.setClass(SignInActivity.this, ColoringActivity.class);
	                startActivity(intent);
                }
            }
        });
        
        if (!SignInActivity.this.isFinishing() && !SignInActivity.this.isDestroyed())
        	dialog.show();  
	}
	
	/**
	 * Message box for a failed request to ufronet, e.g. caused by a wrong email or password.
	 */
	private void popupFailDialog(String text1, String text2)
	{
		if (!SignInActivity.this.isDestroyed()) {
	        final Dialog dialog = new Dialog(this, R.style.PopupDialog);
	        dialog.setContentView(R.layout.dialog_singin_fail);
	        
	        //Get the text view from layout xml and set the string to display.
	        TextView textview1 = dialog.findViewById(R.id.signin_fail_text1);
	        textview1.setText(text1);
	        
	        //Set the second line string when given.
	        if(text2 != null)
	        {
	        	TextView textview2 = dialog.findViewById(R.id.signin_fail_text2);
		        textview2.setText(text2);
	        }
	        
	        //Set click listener to the OK button of message box.
	        Button okBtn = dialog.findViewById(R.id.signin_fail_btn);  
	        okBtn.setOnClickListener(new View.OnClickListener() {  
	  
	            @Override  
	            public void onClick(View v) {
	            	mBtnClick = false;
	                dialog.dismiss();  
	            }
	        });   
	        if (!SignInActivity.this.isFinishing() && !SignInActivity.this.isDestroyed())
	        	dialog.show();  
		}
	}
	
	/**
	 * Forgot password box for user to input their email to retrieve the password.
	 */
	private void popupForgotDialog() {
		final Dialog dialog = new Dialog(this, R.style.PopupDialog);
		dialog.setContentView(R.layout.dialog_forgot);

		//Declared final so the click listener below can access the edit text.
		final EditText editEmail = dialog.findViewById(R.id.forgot_email);
		Button okBtn = dialog.findViewById(R.id.forgot_btn);
		okBtn.setOnClickListener(new View.OnClickListener() {

			// Request forgot password.
			@Override
			public void onClick(View v) {
				
				mBtnClick = false;
				mStatus = 3;
				new AsyncPost().execute(editEmail.getText().toString(), "", "");
				dialog.dismiss();
			}
		});
		if (!SignInActivity.this.isFinishing()
				&& !SignInActivity.this.isDestroyed())
			dialog.show();
	}
	
	public void popupConnectError() {
		popupFailDialog(getResources().getString(R.string.signin_connect_error), null);
	}
	
	/**
	 * Click listener for go back button click event.
	 * @param View instance
	 */
	public void goBack(View view) {
		finish(); 
	}
	
	/**
	 * Click listener for skip button click event.
	 * @param View instance
	 */
	public void skip(View view) {
		if(!mFromSetting)
		{
	        Intent intent = new Intent();
	        intent.setClass(this, ColoringActivity.class);
	        startActivity(intent);
		}
        finish();
	}
	
	/**
	 * Request for sign up event, if the input is null or wrong format then display a message box for display the sign up state.
	 * Checks the email and password format before sending the request.
	 * @param View instance
	 */
	public void signUp(View view) {
		
		if(!mBtnClick)
		{
			mBtnClick = true;
			mEmailString = mEmail.getText().toString();
			mPwdString = mPassword.getText().toString();
				if( (mEmailString.length() < 1) || (mPwdString.length() < 1))
				{							
					popupFailDialog(getResources().getString(R.string.signin_fail_empty), null);
				}
				else
				{					
					if( (mEmailString.length() < 8) || !mEmailString.contains("@") || (mEmailString.indexOf("@") < 3) || (mEmailString.indexOf("@") == (mEmailString.length()-1)) )
						popupFailDialog(getResources().getString(R.string.signin_fail_email_wrongformat), null);
					else
					{
						if(mPwdString.length() < 8)
							popupFailDialog(getResources().getString(R.string.signin_fail_pwdtooshort_1), getResources().getString(R.string.signin_fail_pwdtooshort_2));
						else //try sign in first, sign up follows if it fails
						{
							mIsSignUp = false;
							signIn();
						}
					}
				}
	    }
	}
	
	/**
	 * Send the server request to sign up, and would display a sign up result after the server response.
	 * Also will check the internet connecting(wifi).
	 */
	private void signUp()
	{
		// If connected to internet, start the AsyncTask service.
		if(InternetDetector.isConnectingToInternet(this))
		{			
			mStatus = 0;
			new AsyncPost().execute(mEmailString, mPwdString, "");
		}
		else  // Display connect to internet error message box.
			popupConnectError();
	}
	
	/**
	 * Send the server request to sign in, and would display a sign in result after the server response.
	 * Also will check the internet connecting(wifi).
	 */
	private void signIn()
	{
		if(InternetDetector.isConnectingToInternet(this))
		{			
			mStatus = 1;
			new AsyncPost().execute(mEmailString, mPwdString, "");
		}	
		else  // Display connect to internet error message box.
			popupConnectError();
	}
	
	/**
	 * ForgotPassword click event listener, check the internet then popup the ForgotDialog.
	 * Also will check the internet connecting(wifi).
	 * @param View instance
	 */
	public void forgotPwd(View view)
	{
		if(InternetDetector.isConnectingToInternet(this))		
			popupForgotDialog();
		else  // Display connect to internet error message box.
			popupConnectError();
	}
		
	/**
	 * Update the sign in data after sign in successed, use shared preferences to storage data.
	 */
	private void updateSigninData()
	{
		//Storage the email and token for the shared preferences; the password stays in memory only.
		SharedPreferences settings = getSharedPreferences(ColoringConfig.SHAREPREFERENCE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(ColoringConfig.USEREMAIL_KEYS, mEmailString);
        editor.remove(ColoringConfig.USEREPWD_KEYS);
        editor.putString(ColoringConfig.SIGNINTOKEN_KEYS, mToken);
        editor.commit();  
        
        //Store the sign in information to application file data to use.
        UserData.mUserEmail = mEmailString;
        UserData.mUserPwd = mPwdString;
        UserData.mSigninToken = mToken;
	}
		
	/**
	 * Asynchronous task for large request to get from ufronet server.
	 * Will display different message box by different status.
	 */
	class AsyncPost extends AsyncTask<String, Void, String> {

		// The request this task was started for; a later request changes the activity's status.
		private final int mStatus = SignInActivity.mStatus;

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Get the different request result by the error status.
			if(result.contains("ECONNRESET"))	// Get ufronet state, cant connect to ufronet then popup error dialog.
				popupFailDialog(getResources().getString(R.string.signin_connect_error), "");
			else
			{
				if (mStatus == 1) // Sign in request
				{
					JSONObject job;
					mToken = "";
					try {
						job = new JSONObject(result);
						mToken = job.getString("access_token");
						
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (mToken.length() > 1) // Sign in successed
					{
						updateSigninData();
						popupSuccessDialog();
					}
					// If it was just signed up and sign in is still unauthorized, show the wrong info state; otherwise request sign up.
					else if(result.contains("Unauthorized") && mIsSignUp)
						popupFailDialog(getResources().getString(R.string.signin_wrong), "");
					else
					{
						signUp();
					}
				} else if (mStatus == 0) // Sign up request 
				{
					mIsSignUp = true;
					JSONObject job;
					mId = 0;
					try {
						job = new JSONObject(result);
						mId = job.getInt("id");
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Get user`s id, if greater than 0 means sign up successed, then start sign in request to get token.
					if (mId > 0) 
						signIn();							
					else
						popupFailDialog(getResources().getString(R.string.signin_wrong), "");		
				}
				else if (mStatus == 3) // Forget request 
				{
					JSONObject job;
					String state = "";
					try {
						job = new JSONObject(result);
						state = job.getString("result");
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (state.equals("true")) 						
						popupFailDialog(getResources().getString(R.string.check_mail), "");
				}
			}
		}

		@Override
		protected String doInBackground(String... params) {
			
			String jsonString = "";
			String userName = params[0];
			String password = params[1];
			String tokenString = params[2];
			if (mStatus == 0) // Sign up request 
				jsonString = UfroNet.signUp(userName, password, password);
			else if (mStatus == 1) // Sign in request
				jsonString = UfroNet.signIn(userName, password);
			else if (mStatus == 2) // Logout request
				jsonString = UfroNet.logOut(tokenString);
			else if (mStatus == 3) // Forget password request
				jsonString = UfroNet.forgotPwd(userName);
			
			return jsonString;
		}
	}
}
