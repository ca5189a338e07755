/*
 * Runs the login screen, which offers email-and-password login and Facebook login. If the shared
 * preference "alreadyLogin" is set, it goes straight to HomeScreen. Both login paths first check
 * that the device is online, then run a CheckInternetSpeed task, and only a result of 200 starts
 * the real request: Login for the form, FBUserSignUp for Facebook. The Facebook session is driven
 * by UiLifecycleHelper, which needs this activity's onCreate, onResume and onPause passed to it,
 * and by onActivityResult, which hands the login result to the active session.
 */
package com.belnelix.android.traxstar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.social.FBUserSignUp;
import com.belnelix.android.traxstar.social.Login;
import com.belnelix.android.traxstar.utils.CheckInternetSpeed;
import com.belnelix.android.traxstar.utils.NetworkManager;
import com.belnelix.android.traxstar.utils.Utils;
import com.belnelix.android.traxstar.utils.Validation;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

public class LoginActivity extends Activity implements View.OnClickListener, View.OnTouchListener{

	public static final String TAG = LoginActivity.class.getSimpleName();
	private  TextView headerValue,forgotPwd;
	TextView contact_txt;
	private  TextView headerActionValue;
	EditText editUsername,editPassword;
	private  Button loginButton;
	RelativeLayout menuLayout; 
	URL fb_img_url = null;
	TextView btn_signup_login_scrn;
	String fbGender,fbName,fbEmail;
	SharedPreferences prefs;
	LoginButton facebookLoginButton;
	private UiLifecycleHelper uiHelper;

	String fbUserId = "";



	boolean isConnected = false; 
	boolean isUserAlreadyLogin;
	private static final List<String> PERMISSIONS = Arrays.asList("email");


	/**
	 * Only logs session openings and closings; the sign-up flow is driven by the login button's
	 * user-info callback instead.
	 */
	private Session.StatusCallback statusCallback = 
			new Session.StatusCallback(){
		@Override
		public void call(Session session, 
				SessionState state, Exception exception) {
			if (state.isOpened()) {
				Log.d("FacebookSampleActivity", "Facebook session opened");
			} else if (state.isClosed()) {
				Log.d("FacebookSampleActivity", "Facebook session closed");
			}
		}
	};



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		////Creating shared pref to chk user already login or not through FB or I'm Already a User/////
		GlobalConfig.pref = getApplicationContext().getSharedPreferences("LoginCredential",MODE_PRIVATE);
		// GlobalConfig.pref is static, so other screens read and write this same "LoginCredential"
		// store; a missing key counts as not logged in.
		isUserAlreadyLogin = GlobalConfig.pref.getBoolean("alreadyLogin",false);
		prefs = getSharedPreferences("version_login", MODE_PRIVATE);

		prefs.getBoolean("is_version_login", false);

		if(isUserAlreadyLogin){			
			// finish() only marks the activity to close, so onCreate goes on to build the views
			// and listeners below.
			finish();
			startActivity(new Intent(LoginActivity.this, HomeScreen.class) .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));			
		}

		// The helper must receive the lifecycle calls forwarded in onCreate, onResume and onPause.
		uiHelper = new UiLifecycleHelper(this, statusCallback);
		uiHelper.onCreate(savedInstanceState);

		init();

		updateUI();

		initClick();


	}//oncreate





	//XML initialization

	private void init() {
		menuLayout = (RelativeLayout) findViewById(R.id.view_header_button_relative_layout);
		headerValue = (TextView) findViewById(R.id.textView_header);
		headerActionValue = (TextView) findViewById(R.id.textView_header_action);
		facebookLoginButton = (LoginButton) findViewById(R.id.facebook_login);
		btn_signup_login_scrn	=  (TextView)  findViewById(R.id.btn_signup_login_scrn);

		contact_txt = (TextView) findViewById(R.id.contact_txt);

		loginButton = (Button) findViewById(R.id.button_logIn);
		editUsername = (EditText) findViewById(R.id.userName);
		editPassword = (EditText) findViewById(R.id.editText_password);

		forgotPwd = (TextView) findViewById(R.id.forgotPassword);

		// Must run after editUsername is found above, because it writes into that field.
		getEmail();
	}


	//	Function used for OnClick functionalities 
	private void initClick() {

		btn_signup_login_scrn.setOnClickListener(this);
		contact_txt.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		forgotPwd.setOnClickListener(this);



		// Asks Facebook for the email permission that the user-info callback later reads as the
		// "email" key.
		facebookLoginButton.setReadPermissions(PERMISSIONS);

		facebookLoginButton.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {

			@Override
			public void onUserInfoFetched(GraphUser user) {

				// The callback runs each time Facebook reports user info, and it checks
				// connectivity again every time.
				isConnected = NetworkManager.getInstance(LoginActivity.this).isOnline();

				if(isConnected) {

					if(user != null) {
						Utils.showLogs(TAG, "FB user:  " + user.toString());
						String fbUserId = user.getId();

						try {
							
							// getString throws JSONException when a key is absent, for example
							// when email was not granted; the catch then skips sign-up and says
							// so. The gender, only logged, may be absent.
							final String fbEmail =  user.getInnerJSONObject().getString("email");							
							final String fbName  =  user.getInnerJSONObject().getString("name");	
							String fbGender = user.getInnerJSONObject().optString("gender");
							try {
								fb_img_url = new URL("https://graph.facebook.com/"+fbUserId+"/picture?type=large");

							} catch (MalformedURLException e) {
								e.printStackTrace();
							}

							Utils.showLogs(TAG, "FB User email: " + fbEmail);
							Utils.showLogs(TAG, " FB name: " + fbName);
							Utils.showLogs(TAG, "FB gender: " + fbGender);
							Utils.showLogs(TAG, "FB img_url:  " + fb_img_url.toString());
							Utils.showLogs(TAG, "FB Response: " + user);


							new CheckInternetSpeed(LoginActivity.this, true){
								@Override
								protected void onPostExecute(Integer result) {
									super.onPostExecute(result);

									// Any code other than 200 counts as a slow connection.
									if(result == 200) {
										Utils.showLogs(TAG, "Result200");
										// The picture URL goes to the task's constructor, and the
										// email and name go in as execute arguments in that order.
										new FBUserSignUp(LoginActivity.this,fb_img_url.toString()).execute(fbEmail, fbName);

									}
									else {

										try{

											// If no session is active, the call below throws, and
											// the generic catch swallows it; the slow-connection
											// toast still shows.
											Session session = Session.getActiveSession();
											session.closeAndClearTokenInformation();

											Utils.showLogs(TAG, "cleaning fb session");

										}catch(Exception e){
											e.printStackTrace();
										}

										Toast.makeText(LoginActivity.this, getResources().getString(R.string.slow_connection), Toast.LENGTH_SHORT).show();	
									}
								}
							}.execute();


						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(LoginActivity.this, getResources().getString(R.string.try_again), Toast.LENGTH_SHORT).show();
						}					
					} 
					else {
						Utils.showLogs(TAG, "FB Graph user is NULL");
					}
				}//isConnected
				else {			
					Toast.makeText(LoginActivity.this, getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
				}



			}
		});

	}

	//UpdateUI for visibility,text 
	private void updateUI() {
		menuLayout.setVisibility(View.GONE);
		headerActionValue.setVisibility(View.GONE);
		headerValue.setText(getResources().getString(R.string.header_log_in));		
	}


	//get Pref email from usr_data shared pref
	private void getEmail(){
		// Reads the email saved under "usr_data"; if none is stored, the field is set to empty
		// text.
		prefs = getSharedPreferences("usr_data", MODE_PRIVATE);
		String useremail=prefs.getString("usr_email", "");
		editUsername.setText(useremail);

	}


	//Onclick for login button and sign up

	@Override
	public void onClick(View view) {

		Utils.hideKeyboard(LoginActivity.this);

		if(view == btn_signup_login_scrn) {
			Intent intent=new Intent(this,SignUpActivity.class);
			startActivity(intent);
		}

		else if(view == contact_txt) {
			Intent intent=new Intent(this,ContactUsScreen.class);
			startActivity(intent);
		}


		else if(view == loginButton) {

			// If either check fails, no request is sent and this method shows no toast.
			boolean hasUsername = Validation.isEmailAddress( editUsername, true);
			boolean hasPassword = Validation.hasText( editPassword);

			isConnected = NetworkManager.getInstance(LoginActivity.this).isOnline();


			if(hasUsername && hasPassword) {
				if(isConnected) {
					new CheckInternetSpeed(this,true){
						@Override
						protected void onPostExecute(Integer result) {
							super.onPostExecute(result);

							if(result == 200) {
								Utils.showLogs(TAG, "Result200");
								// The fields are read when the speed check finishes, not at the
								// moment of the click, so any edits made in between are sent.
								new Login(LoginActivity.this).execute(editUsername.getText().toString(),editPassword.getText().toString());	
							}
							else {
								Toast.makeText(LoginActivity.this, getResources().getString(R.string.slow_connection), Toast.LENGTH_SHORT).show();
							}
						}
					}.execute();											
				} 
				else {
					Toast.makeText(this,getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();  
				}
			}//if
		}

		else if(view == forgotPwd) {
			startActivity(new Intent(LoginActivity.this, ForgotPassword.class) .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the Facebook login activity's result on to the session so that it can finish
		// opening; without a session, the result is ignored.
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().onActivityResult(this, requestCode,
					resultCode, data); 
		}  


	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Utils.hideKeyboard(LoginActivity.this);
		// Returning false leaves the touch unconsumed, so the view still handles it normally.
		return false;
	}

	public boolean checkPermissions() {
		Session s = Session.getActiveSession();
		if (s != null) {
			// True only when a session exists and "email" is among its granted permissions.
			return s.getPermissions().contains("email");
		} else
			return false;
	}

	public void requestPermissions() {
		Session s = Session.getActiveSession();
		// With no active session, this does nothing.
		if (s != null)
			s.requestNewReadPermissions(new Session.NewPermissionsRequest(this,
					PERMISSIONS));
	}




	@Override
	public void onResume() {
		super.onResume();
		uiHelper.onResume();


	}



	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();

	}

	private void openTermCondDialog() {

		final Dialog terms = new Dialog(LoginActivity.this);
		terms.setTitle(getResources().getString(R.string.app_name));

		// A window feature must be requested before setContentView, so this call has to stay ahead
		// of it; it hides the title set just above.
		terms.requestWindowFeature(Window.FEATURE_NO_TITLE);
		terms.setContentView(R.layout.terms_cond);

		Button btnOk = (Button) terms.findViewById(R.id.btnOk);
		Button btnCancel = (Button) terms.findViewById(R.id.btnCancel);
		TextView message = (TextView) terms.findViewById(R.id.tvMessage);


		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				// Accepting the terms starts Facebook login by clicking the login button in code.
				facebookLoginButton.performClick();
				terms.dismiss();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				terms.dismiss();
			}
		});

		message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),TermsAndConditions.class);
				startActivity(intent);
			}
		});

		terms.show();
	}

}
