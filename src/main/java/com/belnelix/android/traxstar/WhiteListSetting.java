/*
 * Shows and edits up to three whitelist entries (name, country code, number) for the currently
 * selected device. onCreate binds the views and reads the device id and user type from Utils. It
 * then starts a FetchWhiteNumbers task, whose onPostExecute hands the reply to renderResponse;
 * that method fills four parallel lists and then the nine fields. The header action label works as
 * a small state machine: "Edit" unlocks the fields, and "Save" or "Add" runs performValidation and
 * then updateNumbers or addNumbers, depending on areNumberAdded. The Name/CountryCode/Number
 * strings are shared: renderResponse, the country-code picker and the save methods all write to
 * them.
 */
package com.belnelix.android.traxstar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.social.EditWhiteNumber;
import com.belnelix.android.traxstar.social.FetchWhiteNumbers;
import com.belnelix.android.traxstar.social.WhiteList;
import com.belnelix.android.traxstar.utils.Alerts;
import com.belnelix.android.traxstar.utils.NetworkManager;
import com.belnelix.android.traxstar.utils.Utils;
import com.belnelix.android.traxstar.utils.Validation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhiteListSetting extends Activity implements View.OnClickListener,
		View.OnTouchListener {
	
	/**
	 * Only performValidation logs under this tag; the other methods pass the literal class name.
	 */
	private static final String TAG = "WhiteListSetting";

	ImageView headerBackButton;
	InputMethodManager mImManager;
	TextView headerValue, headerActionValue;
	EditText editTextName_one, editTextName_two, editTextName_three,
			editTextCountryCode_one, editTextCountryCode_two,
			editTextCountryCode_three, editTextNumber_one, editTextNumber_two,
			editTextNumber_three;
	RelativeLayout headerBackButtonLayout;
	ScrollView WhiteListSettingScrollView;
	/**
	 * These four lists stay index-aligned, so index i in each one describes the same server entry.
	 * renderResponse appends to them, and the back button clears them.
	 */
	ArrayList<String> name_ID = new ArrayList<String>();
	ArrayList<String> whiteList_names = new ArrayList<String>();
	ArrayList<String> whiteList_numbers = new ArrayList<String>();
	ArrayList<String> whiteList_CCodes = new ArrayList<String>();
	/**
	 * The entry ids are set only for entries the server returned and stay null otherwise.
	 * updateNumbers sends them next to each name and number.
	 */
	String Name_one_ID,Name_two_ID,Name_three_ID,Name_one, Name_two, Name_three;
	String CountryCode_one, CountryCode_two, CountryCode_three;
	String Number_one, Number_two, Number_three;
	String selectedDeviceID;
	/**
	 * Compared case-insensitively against "Secondary" to lock the screen into read-only mode.
	 * updateUI calls equalsIgnoreCase on it directly, so it has to be non-null by then.
	 */
	String device_user_type;
	boolean isConnected = false;
	/**
	 * Set from the size of the fetched data array. It decides whether saving calls updateNumbers
	 * (true) or addNumbers (false).
	 */
	boolean areNumberAdded = false;
	private JSONArray jsonArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.white_list_settings);
		try {
			// Adds this activity to a global list of opened activities. A failure here is only
			// printed and does not stop setup.
			GlobalConfig.activity_opened.add(WhiteListSetting.this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The views have to be bound first, because disableEditing, initClick and updateUI below
		// all use them.
		init();
		selectedDeviceID = Utils.getDeviceId();
		device_user_type = Utils.getDevice_user_type();
		try {
			isConnected = NetworkManager.getInstance(this).isOnline();
			if (isConnected) {
				try {
					// The fetch finishes after onCreate has returned, so the label and locking
					// chosen by renderResponse ("Add" plus enabled fields) override what updateUI
					// sets below.
					new FetchWhiteNumbers(WhiteListSetting.this) {
						@Override
						protected void onPostExecute(Boolean result) {
							super.onPostExecute(result);
							Utils.showLogs("WhiteListSetting", jsonObject
									.toString());
							// Passes the task's parsed reply, which may be null; renderResponse
							// treats null as a connectivity failure.
							renderResponse(jsonObject);
						}

					}.execute(selectedDeviceID);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.checkInternet),
						Toast.LENGTH_SHORT).show();
			}
		} catch (NullPointerException e) {
			Utils.showLogs("WhiteListSetting", e + "");
		} catch (Exception e) {
			Utils.showLogs("WhiteListSetting", e + "");
		}
		disableEditing();
		initClick();
		updateUI();
	}

	// parsing the json
	@SuppressLint("LongLogTag")
	protected void renderResponse(JSONObject result) {

		// Starts out false, so a null result or a reply without a readable "status" takes the
		// failure branch.
		boolean status = false;
		try {
			if (result != null) {
				status = result.getBoolean("status");
				Utils.showLogs("WhiteListSetting", result.toString());
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.checkInternet),
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();

		}

		if (status == true) {
			if (result != null) {
				try {
					jsonArray = result.getJSONArray("data");
					Utils.showLogs("WhiteListSetting", jsonArray.toString());
					// An empty data array means no entries exist on the server yet, so the next
					// save must create them rather than update them.
					if(0 == jsonArray.length()){
						areNumberAdded = false;
					}
					else
					{
						areNumberAdded = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if (jsonArray.length() > 0) {
				for (int index = 0; index < jsonArray.length(); index++) {
					Utils.showLogs("WhiteListSetting", jsonArray.toString());
					try {
						JSONObject data_Object = jsonArray.getJSONObject(index);
						Utils.showLogs("WhiteListSetting", data_Object.toString());
						// Reads the four keys in this order for each entry. If a key is missing,
						// the exception is printed and the loop moves on to the next entry.
						name_ID.add(data_Object.getString("whitesettingId"));
						whiteList_names.add(data_Object
								.getString("whitesettingName"));
						whiteList_numbers.add(data_Object
								.getString("whitesettingNumber"));
						whiteList_CCodes.add(data_Object
								.getString("whitesettingCountrycode"));
						Utils.showLogs(" name_ID", name_ID.get(index));
						Utils.showLogs(" whiteList_CCodes",
								whiteList_CCodes.get(index));

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				if (jsonArray.length() > 0) {
					try {
						// Only the first three entries reach the fields. For example, with five
						// entries, indices 0 to 2 fill the Name/ID/CountryCode strings and indices
						// 3 and 4 stay only in the lists.
						if(name_ID.size() > 0){
							Name_one_ID = name_ID.get(0);}
						if(name_ID.size() > 1){
							Name_two_ID = name_ID.get(1);}
						if(name_ID.size() > 2){
							Name_three_ID = name_ID.get(2);}							
						if(whiteList_names.size() > 0){
							Name_one = whiteList_names.get(0);}
						if(whiteList_names.size() > 1){
							Name_two = whiteList_names.get(1);}
						if(whiteList_names.size() > 2){
							Name_three = whiteList_names.get(2);}
						if(whiteList_CCodes.size() > 0){
							CountryCode_one = whiteList_CCodes.get(0);}
						if(whiteList_CCodes.size() > 1){
							CountryCode_two = whiteList_CCodes.get(1);}
						if(whiteList_CCodes.size() > 2){
							CountryCode_three = whiteList_CCodes.get(2);}
					} catch (Exception e) {
						Utils.showLogs("WhiteListSetting", e + "");
					}
					try {
						// A number that is blank after trimming leaves Number_one unchanged, so
						// the field shows whatever that string already held.
						if (whiteList_numbers.size() > 0) {
							if (whiteList_numbers.get(0).trim()
									.equalsIgnoreCase("")) {

							} else {
								try {
									Number_one = whiteList_numbers.get(0);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						if (whiteList_numbers.size() > 1) {
							if (whiteList_numbers.get(1).trim()
									.equalsIgnoreCase("")) {

							} else {
								try {
									Number_two = whiteList_numbers.get(1);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						if (whiteList_numbers.size() > 2) {
							if (whiteList_numbers.get(2).trim()
									.equalsIgnoreCase("")) {

							} else {
								try {
									Number_three = whiteList_numbers.get(2);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						// The fields are filled only after all strings are set. An exception while
						// filling them is logged, and the fields set before it keep their text.
						editTextName_one.setText(Name_one);
						editTextName_two.setText(Name_two);
						editTextName_three.setText(Name_three);
						editTextNumber_one.setText(Number_one);
						editTextNumber_two.setText(Number_two);
						editTextNumber_three.setText(Number_three);
						editTextCountryCode_one.setText(CountryCode_one);
						editTextCountryCode_two.setText(CountryCode_two);
						editTextCountryCode_three.setText(CountryCode_three);
					} catch (Exception e) {
						Utils.showLogs("WhiteListSetting", e + "");
					}
				}
				// Existing entries start out locked behind an "Edit" label.
				headerActionValue.setText("Edit");
			}
			else{
				// With no entries, a non-secondary user gets editable fields and an "Add" label.
				// Because onClick treats any label other than "Edit" as a save, the first tap goes
				// straight to validation.
				if(!device_user_type.equalsIgnoreCase("Secondary")){
				headerActionValue.setText("Add");
				enableEditing();
				}
			}
		} else if (status == false) {
			if (result != null) {
				try {
					// On failure, the server's "data" string is shown as an alert. If the key is
					// missing, getString throws, and the exception is caught and printed.
					if (result.getString("data") != null) {
						new Alerts(this).showAlert(result.getString("data"),
								false);
					} else {
						Utils.showLogs("WhiteListSetting",
								"Null pointer in Add Device Screen");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Runs before the fetch result arrives. A secondary user gets a hidden action label and locked
	 * fields; everyone else sees "Edit" until renderResponse changes it.
	 */
	private void updateUI() {
		headerValue.setText("White List");
		headerBackButton.setBackgroundResource(R.drawable.back_blue);
		if(device_user_type.equalsIgnoreCase("Secondary")){
			headerActionValue.setVisibility(View.INVISIBLE);
			disableEditing();
		}else{
		headerActionValue.setText("Edit");
		}
	}

	private void init() {
		editTextName_one = (EditText) findViewById(R.id.editText_white_name1);
		editTextName_two = (EditText) findViewById(R.id.editText_white_name2);
		editTextName_three = (EditText) findViewById(R.id.editText_white_name3);
		editTextNumber_one = (EditText) findViewById(R.id.editText_white_number1);
		editTextNumber_two = (EditText) findViewById(R.id.editText_white_number2);
		editTextNumber_three = (EditText) findViewById(R.id.editText_white_number3);
		headerValue = (TextView) findViewById(R.id.textView_header);
		headerActionValue = (TextView) findViewById(R.id.textView_header_action);
		headerBackButton = (ImageView) findViewById(R.id.menuImage);
		headerBackButtonLayout = (RelativeLayout) findViewById(R.id.view_header_button_relative_layout);
		WhiteListSettingScrollView = (ScrollView) findViewById(R.id.mainlayout_family_number);

		// The country-code fields are picked from a dialog in showCountryCode instead of being
		// typed into.
		editTextCountryCode_one = (EditText) findViewById(R.id.prefix_1);
		editTextCountryCode_two = (EditText) findViewById(R.id.prefix_2);
		editTextCountryCode_three = (EditText) findViewById(R.id.prefix_3);
	}

	/**
	 * The country-code fields are not wired here. enableEditing attaches their click listener and
	 * disableEditing removes it.
	 */
	private void initClick() {
		headerBackButtonLayout.setOnClickListener(this);
		headerActionValue.setOnClickListener(this);
		WhiteListSettingScrollView.setOnTouchListener(this);
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden before every click is handled.
		Utils.hideKeyboard(WhiteListSetting.this);
		switch (v.getId()) {
		// These three cases only fire while enableEditing has this activity registered on the
		// prefix fields.
		case R.id.prefix_1:
			showCountryCode(editTextCountryCode_one);
			break;
		case R.id.prefix_2:
			showCountryCode(editTextCountryCode_two);
			break;
		case R.id.prefix_3:
			showCountryCode(editTextCountryCode_three);
			break;
		case R.id.view_header_button_relative_layout:
			// The lists are cleared before leaving so that a later renderResponse starts from
			// index 0. FLAG_ACTIVITY_CLEAR_TOP reuses an existing settings screen and finishes the
			// activities above it.
			name_ID.clear();
			whiteList_names.clear();
			whiteList_numbers.clear();
			whiteList_CCodes.clear();
			startActivity(new Intent(this, AdvancedDeviceSettingsScreen.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			break;

		case R.id.textView_header_action:
			// The label text is the state. "Edit" switches to "Save" and unlocks the fields;
			// "Save" or "Add" validates and submits. Secondary users never leave the "Edit" state.
			if (headerActionValue.getText().toString()
					.equalsIgnoreCase("Edit")) {
				if (!device_user_type.equalsIgnoreCase("Secondary")) {
					headerActionValue.setText("Save");
					enableEditing();
				}
			} else {
				try {
					isConnected = NetworkManager.getInstance(this).isOnline();
					if(isConnected) {
						if(performValidation()){
							if (areNumberAdded == true) {
								updateNumbers();
							} else {
								addNumbers();
							}
							// The label resets and the fields lock as soon as the request is
							// started, without waiting for its result; a failed validation leaves
							// them editable.
							headerActionValue.setText("Edit");
							disableEditing();
						}
					} else {
						Toast.makeText(this,
								getResources().getString(R.string.checkInternet),
								Toast.LENGTH_SHORT).show();
					}
				} catch (NullPointerException e) {
					Utils.showLogs("WhiteListSetting", e + "");
				} catch (Exception e) {
					Utils.showLogs("WhiteListSetting", e + "");
				}

			}
			break;
		default:
			break;

		}

	}

	@SuppressLint("LongLogTag")
	private void updateNumbers() {
		Utils.showLogs("WhiteListSetting", "IN update numbers");
		try {
			// Saving always reads from the fields, not from the shared strings, so a picker value
			// that was cancelled is not submitted unless it is also shown in the field.
			Name_one = editTextName_one.getText().toString().trim();
			Name_two = editTextName_two.getText().toString().trim();
			Name_three = editTextName_three.getText().toString().trim();
			Number_one = editTextNumber_one.getText().toString().trim();
			Number_two = editTextNumber_two.getText().toString().trim();
			Number_three = editTextNumber_three.getText().toString().trim();
			CountryCode_one = editTextCountryCode_one.getText().toString()
					.trim();
			CountryCode_two = editTextCountryCode_two.getText().toString()
					.trim();
			CountryCode_three = editTextCountryCode_three.getText().toString()
					.trim();

			isConnected = NetworkManager.getInstance(this).isOnline();
			if (isConnected) {
				// The order is positional: device id, then an id/name/number triple for each of
				// the three rows, then the three country codes. Ids for rows the server did not
				// return are null.
				new EditWhiteNumber(this).execute(new String[] { selectedDeviceID,Name_one_ID,
						Name_one, Number_one,Name_two_ID, Name_two, Number_two,Name_three_ID,
						Name_three, Number_three, CountryCode_one,
						CountryCode_two, CountryCode_three });
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.checkInternet),
						Toast.LENGTH_SHORT).show();
			}
		} catch (NullPointerException e) {
			Utils.showLogs("WhiteListSetting", e + "");
		} catch (Exception e) {
			Utils.showLogs("WhiteListSetting", e + "");
		}
	}

	@SuppressLint("LongLogTag")
	private void addNumbers() {
		
		Utils.showLogs("WhiteListSetting", "IN add numbers");

			Name_one = editTextName_one.getText().toString().trim();
			Name_two = editTextName_two.getText().toString().trim();
			Name_three = editTextName_three.getText().toString().trim();
			Number_one = editTextNumber_one.getText().toString().trim();
			Number_two = editTextNumber_two.getText().toString().trim();
			Number_three = editTextNumber_three.getText().toString().trim();
			CountryCode_one = editTextCountryCode_one.getText().toString()
					.trim();
			CountryCode_two = editTextCountryCode_two.getText().toString()
					.trim();
			CountryCode_three = editTextCountryCode_three.getText().toString()
					.trim();

			isConnected = NetworkManager.getInstance(this).isOnline();
			if (isConnected) {
				// Same values as the update call but without entry ids: device id, three
				// name/number pairs, then three country codes. Unlike updateNumbers, this method
				// has no try/catch around these calls.
				new WhiteList(this).execute(new String[] { selectedDeviceID,
						Name_one, Number_one, Name_two, Number_two, Name_three,
						Number_three, CountryCode_one, CountryCode_two,
						CountryCode_three });
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.checkInternet),
						Toast.LENGTH_SHORT).show();
			}
		

	}

	/**
	 * Name and number fields are locked through focusability. Country-code fields are locked only
	 * by removing the click listener so the picker cannot open; their focusability is not changed
	 * here.
	 */
	private void disableEditing() {
		editTextName_one.setFocusable(false);
		editTextName_two.setFocusable(false);
		editTextName_three.setFocusable(false);
		editTextCountryCode_one.setOnClickListener(null);
		editTextCountryCode_two.setOnClickListener(null);
		editTextCountryCode_three.setOnClickListener(null);
		editTextNumber_one.setFocusable(false);
		editTextNumber_two.setFocusable(false);
		editTextNumber_three.setFocusable(false);
		editTextName_one.setFocusableInTouchMode(false);
		editTextName_two.setFocusableInTouchMode(false);
		editTextName_three.setFocusableInTouchMode(false);
		editTextNumber_one.setFocusableInTouchMode(false);
		editTextNumber_two.setFocusableInTouchMode(false);
		editTextNumber_three.setFocusableInTouchMode(false);
	}

	/**
	 * Both setFocusable and setFocusableInTouchMode are needed so the fields accept focus from a
	 * touch as well as from keys or trackball.
	 */
	private void enableEditing() {
		editTextName_one.setFocusable(true);
		editTextName_two.setFocusable(true);
		editTextName_three.setFocusable(true);
		editTextCountryCode_one.setFocusable(true);
		editTextCountryCode_two.setFocusable(true);
		editTextCountryCode_three.setFocusable(true);
		editTextCountryCode_one.setOnClickListener(this);
		editTextCountryCode_two.setOnClickListener(this);
		editTextCountryCode_three.setOnClickListener(this);
		editTextNumber_one.setFocusable(true);
		editTextNumber_two.setFocusable(true);
		editTextNumber_three.setFocusable(true);
		editTextName_one.setFocusableInTouchMode(true);
		editTextName_two.setFocusableInTouchMode(true);
		editTextName_three.setFocusableInTouchMode(true);
		editTextNumber_one.setFocusableInTouchMode(true);
		editTextNumber_two.setFocusableInTouchMode(true);
		editTextNumber_three.setFocusableInTouchMode(true);
	}
	
	private boolean performValidation(){
		// Every flag starts true, so a row with all three fields empty passes the checks.
		boolean isPhoneNumber1 = true, isPhoneNumber2 = true, isPhoneNumber3 = true;
		boolean hasCountryCode1 = true, hasCountryCode2 = true, hasCountryCode3 = true;
		boolean hasName1 = true, hasName2 = true, hasName3 = true;
		boolean Result = true;
		int phoneLength1 = 0, phoneLength2 = 0, phoneLength3 = 0;
		int LengthName1 = 0, LengthName2 = 0, LengthName3 = 0;
		int LengthCountryCode1 = 0, LengthCountryCode2 = 0, LengthCountryCode3 = 0;
		try {
			// If reading a field throws, the exception is logged, and that length and any not yet
			// read stay 0, so those rows are treated as empty.
			phoneLength1 = editTextNumber_one.getText().toString().trim().length();
			phoneLength2 = editTextNumber_two.getText().toString().trim().length();
			phoneLength3 = editTextNumber_three.getText().toString().trim().length();
			LengthName1 = editTextName_one.getText().toString().trim().length();
			LengthName2 = editTextName_two.getText().toString().trim().length();
			LengthName3 = editTextName_three.getText().toString().trim().length();
			LengthCountryCode1 = editTextCountryCode_one.getText().toString().trim().length();
			LengthCountryCode2 = editTextCountryCode_two.getText().toString().trim().length();
			LengthCountryCode3 = editTextCountryCode_three.getText().toString().trim().length();
		}catch(Exception exception){
			Utils.showLogs(TAG, exception+"");
		}
				
		// A row is checked as soon as any of its fields has text, and the three blocks together
		// cover all of its fields. For example, a row with only a name still has its number
		// checked by isPhoneNumber and its code checked by hasText.
		if(phoneLength1 != 0){
			isPhoneNumber1 = Validation.isPhoneNumber(editTextNumber_one);
			hasCountryCode1 = Validation.hasText(editTextCountryCode_one);
			hasName1 = Validation.hasText(editTextName_one);
		}
		if(phoneLength2 != 0){
			isPhoneNumber2 = Validation.isPhoneNumber(editTextNumber_two);
			hasCountryCode2 = Validation.hasText(editTextCountryCode_two);
			hasName2 = Validation.hasText(editTextName_two);
		}
		if(phoneLength3 != 0){
			isPhoneNumber3 = Validation.isPhoneNumber(editTextNumber_three);
			hasCountryCode3 = Validation.hasText(editTextCountryCode_three);
			hasName3 = Validation.hasText(editTextName_three);
		}
		if(LengthName1 != 0){
			isPhoneNumber1 = Validation.isPhoneNumber(editTextNumber_one);
			hasCountryCode1 = Validation.hasText(editTextCountryCode_one);
		}
		if(LengthName2 != 0){
			isPhoneNumber2 = Validation.isPhoneNumber(editTextNumber_two);
			hasCountryCode2 = Validation.hasText(editTextCountryCode_two);
		}
		if(LengthName3 != 0){
			isPhoneNumber3 = Validation.isPhoneNumber(editTextNumber_three);
			hasCountryCode3 = Validation.hasText(editTextCountryCode_three);
		}
		if(LengthCountryCode1 != 0){
			isPhoneNumber1 = Validation.isPhoneNumber(editTextNumber_one);
			hasName1 = Validation.hasText(editTextName_one);
		}
		if(LengthCountryCode2 != 0){
			isPhoneNumber2 = Validation.isPhoneNumber(editTextNumber_two);
			hasName2 = Validation.hasText(editTextName_two);
		}
		if(LengthCountryCode3 != 0){
			isPhoneNumber3 = Validation.isPhoneNumber(editTextNumber_three);
			hasName3 = Validation.hasText(editTextName_three);
		}
		
		
		// At least one number is required. For example, if only names are filled in, all three
		// phone lengths are 0, so the alert appears and false is returned before the row checks
		// count.
		if(phoneLength1 == 0 && phoneLength2 == 0 && phoneLength3 == 0){
			new Alerts(WhiteListSetting.this).showAlert(
					"No Number Added", true);
			Result = false;
		}else{
			// The result is true only when every row passes all three checks.
			if(isPhoneNumber1 && isPhoneNumber2 && isPhoneNumber3){
				if(hasCountryCode1 && hasCountryCode2 && hasCountryCode3){
					if(hasName1 && hasName2 && hasName3){
						Result = true;
					}else {
						Result = false;
					}
				}else {
					Result = false;
				}
			}else{
				Result = false;
			}
		}
		
		return Result;
	}
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets the scroll view still handle the touch; only the keyboard is
		// dismissed.
		Utils.hideKeyboard(WhiteListSetting.this);
		return false;
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	protected void showCountryCode(final EditText editText_code) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					WhiteListSetting.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

			// Index i in country_codes matches index i in country_names, so the row the user picks
			// maps directly to its code.
			final TypedArray country_codes = getResources()
					.obtainTypedArray(R.array.country_codes);

			// A value of -1 means no row is preselected. If OK is pressed without a choice, the
			// field gets whatever the shared string already held.
			int selected = -1; // does not select anything

			builder.setSingleChoiceItems(R.array.country_names, selected,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {

							// Picking a row only updates the shared string for the field being
							// edited. The field text changes on OK, so cancel leaves the text as
							// it was even though the string has changed.
							if (editText_code == editTextCountryCode_one) {
								CountryCode_one = country_codes
										.getString(which);

							} else if (editText_code == editTextCountryCode_two) {
								CountryCode_two = country_codes
										.getString(which);

							} else if (editText_code == editTextCountryCode_three) {
								CountryCode_three = country_codes
										.getString(which);
							}
						}
					});
			builder.setPositiveButton("ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							if (editText_code == editTextCountryCode_one) {
								editTextCountryCode_one
										.setText(CountryCode_one);

							} else if (editText_code == editTextCountryCode_two) {
								editTextCountryCode_two
										.setText(CountryCode_two);

							} else if (editText_code == editTextCountryCode_three) {
								editTextCountryCode_three
										.setText(CountryCode_three);
							}
						}
					});
			builder.setNegativeButton("cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});

			builder.setTitle(R.string.app_name);
			// The dialog is not cancelable, so it closes only through the ok or cancel buttons.
			builder.setCancelable(false);
			AlertDialog alert = builder.show();
			alert.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
