/*
 * Collects sign-up details in two stages and sends them to the server. onCreate binds the views in
 * init, attaches listeners in initClick and sets the header in UpdateUI, in that order, since each
 * later step reads fields the earlier one fills. The phone number and country code must pass their
 * checks before the Next button reveals the rest of the form. The sign-up button then validates
 * the entries, asks the user to confirm the phone number and, on confirmation, callSignUpAPI
 * checks connectivity and speed before starting UserSignUp with values that onClick stored in
 * fields.
 */
package com.belnelix.android.traxstar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnelix.android.traxstar.iclasses.AlertClickListner;
import com.belnelix.android.traxstar.social.UserSignUp;
import com.belnelix.android.traxstar.utils.Alerts;
import com.belnelix.android.traxstar.utils.CheckInternetSpeed;
import com.belnelix.android.traxstar.utils.NetworkManager;
import com.belnelix.android.traxstar.utils.Utils;
import com.belnelix.android.traxstar.utils.Validation;

/**
 * this activity is responsible for signup
 */

public class SignUpActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener {
	public static final String TAG = SignUpActivity.class.getSimpleName();
	static int count = 0;

	EditText editTextName, editTextAddress, editTextEmail, editTextPassword,
			editTextConfirmPassword, editTextPhone, editText_country_ph_code;

	TextView headerValue, headerActionValue;
	ImageView menuImage;
	RelativeLayout menuLayout;
	private ScrollView main;

	RelativeLayout layout;
	private Activity mActivity;

	/**
	 * countryCode is the value sent to the server and is set from the country code box in onClick;
	 * the lowercase countrycode field below only carries the dialog selection into that box.
	 */
	String countryCode;
	String userName;
	String address;
	String email;
	String passowrd;
	String confirmPassword;
	String phoneNumber;
	LinearLayout ll_root;

	Button buttonSignUp, button_next;

	RelativeLayout signup_rl;
	ImageView checkbox;
	TextView terms_and_conditions;
	String countrycode;
	boolean isConnected = false;
	/**
	 * Tracks the terms checkbox, which is an ImageView toggled by hand; sign-up is refused while
	 * this is false.
	 */
	boolean isCheckboxChecked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// set the window state
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_up);
		// init must run first, because initClick and UpdateUI dereference the views it looks up
		// and would throw NullPointerException without it.
		init();
		initClick();
		UpdateUI();
	}

	/**
	 * this method update the UI
	 */

	private void UpdateUI() {
		headerValue.setText("Sign Up");
		headerActionValue.setVisibility(View.GONE);
		menuImage.setBackgroundResource(R.drawable.back_blue);

	}

	/**
	 * intializing onClick listener
	 */
	private void initClick() {
		menuLayout.setOnClickListener(this);
		buttonSignUp.setOnClickListener(this);
		button_next.setOnClickListener(this);
		layout.setOnClickListener(this);
		// The scroll view gets a touch listener rather than a click listener, so any touch in the
		// form hides the keyboard (see onTouch).
		main.setOnTouchListener(this);
		checkbox.setOnClickListener(this);
		terms_and_conditions.setOnClickListener(this);
		editText_country_ph_code.setOnClickListener(this);
		ll_root.setOnClickListener(this);

	}

	/**
	 * intializing UI objects
	 */

	private void init() {
		mActivity = SignUpActivity.this;
		headerValue = (TextView) findViewById(R.id.textView_header);
		menuLayout = (RelativeLayout) findViewById(R.id.view_header_button_relative_layout);
		menuImage = (ImageView) findViewById(R.id.menuImage);
		headerActionValue = (TextView) findViewById(R.id.textView_header_action);
		main = (ScrollView) findViewById(R.id.main);
		editTextName = (EditText) findViewById(R.id.editText_name);
		editTextAddress = (EditText) findViewById(R.id.editText_address);
		editTextEmail = (EditText) findViewById(R.id.editText_mail);
		editTextPassword = (EditText) findViewById(R.id.editText_password);
		editTextConfirmPassword = (EditText) findViewById(R.id.editText_confirm_password);
		terms_and_conditions = (TextView) findViewById(R.id.terms_and_conditions_textview);
		checkbox = (ImageView) findViewById(R.id.terms_checkbox);
		editTextPhone = (EditText) findViewById(R.id.editText_contact_number);
		buttonSignUp = (Button) findViewById(R.id.button_signup);
		button_next = (Button) findViewById(R.id.button_next);
		// This looks up the same id as menuLayout, so both fields hold the same view and its
		// clicks are handled by the menuLayout branch in onClick.
		layout = (RelativeLayout) findViewById(R.id.view_header_button_relative_layout);
		editText_country_ph_code = (EditText) findViewById(R.id.country_ph_code);
		signup_rl = (RelativeLayout) findViewById(R.id.signup_rl);
		ll_root = (LinearLayout) findViewById(R.id.ll_root);
	}

	/**
	 * onClick method for handling onclick listeners
	 */

	@Override
	public void onClick(View v) {
		// Dispatch compares view references, so each branch matches only the exact view bound in
		// init.
		if (v == menuLayout) {
			Intent i = new Intent(this, LoginActivity.class);
			// If LoginActivity is already in the task, CLEAR_TOP finishes the activities above it,
			// this one included, instead of stacking a second copy.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		} else if (v == button_next) {

			boolean isPhoneNumber = Validation.isPhoneNumber(editTextPhone);
			boolean phoneNumberValue = Validation.checkZeroes(editTextPhone);
			boolean cc = Validation.hasText(editText_country_ph_code);
			// All three checks run on the lines above before this test, so every failing field is
			// checked at once; the second stage is shown only when all three pass.
			if (isPhoneNumber & phoneNumberValue & cc) {

				button_next.setVisibility(View.GONE);
				signup_rl.setVisibility(View.VISIBLE);
				buttonSignUp.setVisibility(View.VISIBLE);

			} else {
				// On failure only a log line is written; this branch shows nothing to the user
				// itself.
				Utils.showErrorLogs(TAG, "Pleasze fill the feilds");
			}

		} else if (v == ll_root) {
			// Avoids hiding the keyboard for an activity that is already finishing.
			if (mActivity != null && !mActivity.isFinishing()) {
				Utils.hideKeyboard(SignUpActivity.this);
			}
		} else if (v == buttonSignUp) {
			// The name length check runs only when the name is non-empty, and its result, like the
			// name itself, plays no part in deciding whether to sign up.
			if (Validation.hasText(editTextName)) {
				Validation.signupNameLength(editTextName);
			}
			Boolean isEmail = Validation.isEmailAddress(editTextEmail, true);
			Boolean isPassword = Validation.hasText(editTextPassword);
			Boolean isPasswordLength = false;
			// Password length is checked only for a non-empty password, so an empty one leaves
			// isPasswordLength false and fails the combined test below.
			if (isPassword) {
				isPasswordLength = Validation.passwordLength(editTextPassword);
			}

			// these checks only mark their fields, they do not block sign up
			Validation.hasText(editTextConfirmPassword);
			Validation.passwordMatch(editTextPassword,
					editTextConfirmPassword);
			boolean isPhone = Validation.isPhoneNumber(editTextPhone);
			boolean isphoneZeroes = Validation.checkZeroes(editTextPhone);
			boolean iscc = Validation.hasText(editText_country_ph_code);

			// Sign up also needs the terms checkbox ticked; unticked, a toast asks for it.
			if (isEmail & isPassword & isPasswordLength & isPhone
					& isphoneZeroes & iscc & isCheckboxChecked) {

				// The boxes are read only after every check passes; these field values, not the
				// text boxes, are what callSignUpAPI later sends.
				passowrd = editTextPassword.getText().toString().trim();
				phoneNumber = editTextPhone.getText().toString().trim();

				String complete_cc = editText_country_ph_code.getText()
						.toString().trim();
				// The stored code is whatever Utils.subString returns for the box text, and that
				// same value appears in the confirmation message.
				countryCode = Utils.subString(complete_cc);

				email = editTextEmail.getText().toString().trim();

				Utils.showLogs(TAG, "values before sign up: " + "email: "
						+ email + "countryCode: "
						+ countryCode + "phoneNumber: " + phoneNumber);

				// Sign-up waits for the user to confirm the phone number in a two-button alert;
				// only the positive choice calls callSignUpAPI, and cancel leaves the form
				// unchanged.
				new Alerts(SignUpActivity.this).showChoiceAlert(
						getResources().getString(R.string.please_confirm_phone)
								+ " " + countryCode + " " + phoneNumber + " "
								+ getResources().getString(R.string.alert_phone),
						getResources().getString(R.string.confirm),
						getResources().getString(R.string.cancel), false, -1,
						new AlertClickListner() {

							@Override
							public void onPositveClick(int command) {
								callSignUpAPI();

							}

							@Override
							public void onNegativeClick(int command) {

							}
						});

			} else if (!isCheckboxChecked) {
				// This toast appears whenever the box is unticked, even if other fields also
				// failed; with the box ticked, failing fields produce no toast here.
				Toast.makeText(this, "Please accept the Terms and Conditions", Toast.LENGTH_SHORT).show();
			}
		}

		else if (v == checkbox) {

			// Each tap swaps the drawable and flips isCheckboxChecked, which is the only checkbox
			// state the sign-up branch reads.
			if (isCheckboxChecked) {
				checkbox.setBackgroundResource(R.drawable.defaultdevicefade);
				isCheckboxChecked = false;
				Utils.showLogs("ischeckboxChecked",
						"" + isCheckboxChecked);
			} else {

				checkbox.setBackgroundResource(R.drawable.defaultdevice);
				isCheckboxChecked = true;
				Utils.showLogs("ischeckboxChecked",
						"" + isCheckboxChecked);

			}

		} else if (v == terms_and_conditions) {
			Intent intent = new Intent(SignUpActivity.this,
					TermsAndConditions.class);
			startActivity(intent);
		} else if (v == editText_country_ph_code) {
			showCountryCode();

		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent src) {
		// Returning false leaves the event unconsumed, so the scroll view still scrolls after the
		// keyboard is hidden.
		Utils.hideKeyboard(this);
		return false;
	}

	/**
	 * this method showing country code in alert dialog
	 */

	protected void showCountryCode() {
		// A new TypedArray is obtained each time the dialog opens and is recycled by whichever
		// button closes it; setCancelable(false) below leaves those buttons as the user's only way
		// out.
		try {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this,
					AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			final TypedArray country_codes = getResources()
					.obtainTypedArray(R.array.country_codes);
			int selected = -1;
			// Positions in R.array.country_names are used as indexes into R.array.country_codes,
			// so both arrays must list countries in the same order; selecting row 3, for example,
			// stores entry 3 of the codes in countrycode.
			dialogBuilder.setSingleChoiceItems(R.array.country_names, selected,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							countrycode = country_codes.getString(item);
						}
					});
			dialogBuilder.setPositiveButton("ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// If OK is pressed with no row selected, the box receives whatever
							// countrycode already held, which is null until a first selection is
							// made.
							editText_country_ph_code.setText(countrycode);
							country_codes.recycle();
						}
					});
			dialogBuilder.setNegativeButton("cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							country_codes.recycle();
						}
					});
			dialogBuilder.setTitle(R.string.app_name);
			dialogBuilder.setCancelable(false);
			AlertDialog alert1 = dialogBuilder.show();
			alert1.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * call the sign up API
	 */
	private void callSignUpAPI() {
		// Connectivity is checked first; when offline, a toast is shown and no task starts.
		isConnected = NetworkManager.getInstance(SignUpActivity.this)
				.isOnline();
		if (isConnected) {

			/** Call the check speed AsyncTask */
			new CheckInternetSpeed(SignUpActivity.this, true) {
				@Override
				protected void onPostExecute(Integer result) {
					super.onPostExecute(result);
					/** If speed is slow then an error message is shown */
					if (result == 200) {
						Utils.showLogs(TAG, "Result200");
						new UserSignUp(SignUpActivity.this).execute(" ", " ",
								email, passowrd, phoneNumber, countryCode);
					} else {
						Toast.makeText(
								SignUpActivity.this,
								getResources().getString(
										R.string.slow_connection),
								Toast.LENGTH_SHORT).show();
					}
				}

			}.execute();

		} else {
			Toast.makeText(SignUpActivity.this,
					getResources().getString(R.string.checkInternet),
					Toast.LENGTH_SHORT).show();
		}

	}
}
