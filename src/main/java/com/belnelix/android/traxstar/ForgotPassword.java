/*
 * A screen where the user enters an email address to request a password reset. onCreate hides the
 * keyboard, sets the layout, looks up the views, wires the listeners and sets the header. The
 * header button goes back to LoginActivity. Submit validates the email, checks connectivity and
 * starts the reset request with the trimmed address. Touching the scroll view hides the keyboard.
 */
package com.belnelix.android.traxstar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnelix.android.traxstar.social.ForgotPasswordAPI;
import com.belnelix.android.traxstar.utils.NetworkManager;
import com.belnelix.android.traxstar.utils.Utils;
import com.belnelix.android.traxstar.utils.Validation;

public class ForgotPassword extends Activity implements OnClickListener, OnTouchListener{

	public static final String TAG = ForgotPassword.class.getSimpleName();
	TextView headerValue,headerActionValue;
	EditText editTextEmail;
	Button buttonSubmit;
	boolean isConnected=false;
	String email;
	RelativeLayout layout,menuLayout;
	private ScrollView main;
	ImageView menuImage;


	/**
	 * The soft input mode is set before super.onCreate and setContentView. Any setup exception is
	 * only printed.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		try{
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.forgot_pwd);
			init();
			initClick();
			UpdateUI();
		}catch (Exception e) {
			e.printStackTrace();
		}  
	}

	private void UpdateUI() {

		headerValue.setText("Forgot Password");
		headerActionValue.setVisibility(View.GONE);
		menuImage.setBackgroundResource(R.drawable.back_blue);

	}

	private void initClick() {
		menuLayout.setOnClickListener(this);
		buttonSubmit.setOnClickListener(this);
		layout.setOnClickListener(this);
		main.setOnTouchListener(this);

	}

	private void init() {
		headerValue = (TextView)findViewById(R.id.textView_header);
		menuLayout=(RelativeLayout)findViewById(R.id.view_header_button_relative_layout);
		menuImage=(ImageView)findViewById(R.id.menuImage);
		headerActionValue = (TextView)findViewById(R.id.textView_header_action);
		main = (ScrollView)findViewById(R.id.main);
		editTextEmail = (EditText)findViewById(R.id.editText_mail);
		buttonSubmit = (Button)findViewById(R.id.button_submit);
		// layout uses the same id as menuLayout, so both hold one view, and onClick matches it as
		// menuLayout.
		layout = (RelativeLayout)findViewById(R.id.view_header_button_relative_layout);
	}

	public void onClick(View v) {

		if(v==menuLayout){
			Intent intent = new Intent(ForgotPassword.this, LoginActivity.class);
			// CLEAR_TOP finishes the activities above an existing LoginActivity instead of
			// stacking a new one on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}else if(v==buttonSubmit){
			try {
				// Nothing is sent when the email fails validation.
				boolean mail = Validation.isEmailAddress(editTextEmail, true);
				if(mail){
					email = editTextEmail.getText().toString().trim();
					isConnected = NetworkManager.getInstance(ForgotPassword.this).isOnline();
					if(isConnected){
						new ForgotPasswordAPI(ForgotPassword.this).execute(email);
					}else{
						Toast.makeText(ForgotPassword.this, getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}


	
	/**
	 * Returning false lets the scroll view still handle the touch after the keyboard is hidden.
	 */
	public boolean onTouch(View arg0, MotionEvent arg1) {
		Utils.hideKeyboard(ForgotPassword.this);
		return false;
	}

}
