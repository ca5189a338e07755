/*
 * Shows and edits up to three family contacts (name, country code, number) for the selected
 * tracking device, loaded from the server by a FetchFamilyNumbers task and shown in read-only
 * fields. The header action text is the screen's mode: "Edit" unlocks the fields, and "Save" or
 * "Add" validates them and submits. A submit goes to EditFamilyNumber when stored rows exist and
 * to FamilyNumber otherwise. A successful save is followed by an SMS to the device's own number.
 * The row fields, the server row IDs and the parallel lists are shared by the fetch, the submit
 * and the response handlers. Users of type "Secondary" only view.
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
import com.belnelix.android.traxstar.social.EditFamilyNumber;
import com.belnelix.android.traxstar.social.FamilyNumber;
import com.belnelix.android.traxstar.social.FetchFamilyNumbers;
import com.belnelix.android.traxstar.utils.Alerts;
import com.belnelix.android.traxstar.utils.NetworkManager;
import com.belnelix.android.traxstar.utils.Utils;
import com.belnelix.android.traxstar.utils.Validation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks and touches; the header action text ("Edit", "Save" or "Add") holds the
 * mode that onClick branches on.
 */
public class FamilyNumberSetting extends Activity implements View.OnClickListener,View.OnTouchListener{
	/**
	 * Comes from Utils.getDeviceId() in onCreate and is the first argument of every server task
	 * started here.
	 */
	String selectedDeviceID;
	private static final String TAG = "FamilyNumberSetting";
	/**
	 * The "data" array of the last successful fetch; its length decides areNumberAdded.
	 */
	private JSONArray jsonArray;
	/**
	 * Compared case-insensitively with "Secondary", which hides the header action and keeps the
	 * fields read-only.
	 */
	String device_user_type;
	EditText editTextName_one, editTextName_two,editTextName_three,
			 editTextNumber_one,editTextNumber_two,editTextNumber_three,editText_code1,editText_code2,editText_code3; 
	
	/**
	 * Row values filled by renderResponse and overwritten from the fields by addNumbers or
	 * updateNumbers before a submit.
	 */
	String Name_one,Name_two,Name_three ;
	String Number_one,Number_two,Number_three;
	TextView headerValue, headerActionValue;
	Activity mActivity;
	ImageView headerBackButton;
	RelativeLayout headerBackButtonLayout;
	/**
	 * Server IDs of the stored rows, sent by updateNumbers so the server can match each row; they
	 * stay null for rows the fetch did not return.
	 */
	String Name_one_ID,Name_two_ID,Name_three_ID;
	/**
	 * Four parallel lists where index i holds the i-th row of a fetch response; they are appended
	 * to on each fetch and emptied only in the back-button branch of onClick.
	 */
	ArrayList<String> name_ID = new ArrayList<String>();
	ArrayList<String> family_names = new ArrayList<String>();
	ArrayList<String> family_numbers = new ArrayList<String>() ;
	ArrayList<String> family_Ccodes = new ArrayList<String>() ;
	/**
	 * Codes shown in the prefix fields; showCountryCode writes a picked code here before the OK
	 * button copies it into the field.
	 */
	String country_code1,country_code2,country_code3;
	InputMethodManager mImManager;
	/**
	 * The device's own country code and number; joined as dev_cc+dev_number they are the SMS
	 * destination after a successful save.
	 */
	String dev_cc;
	String dev_number;
	boolean isConnected = false;
	/**
	 * Set by renderResponse to whether the fetched array had any rows; onClick uses it to choose
	 * updateNumbers over addNumbers.
	 */
	boolean areNumberAdded = false;
	ScrollView familNumberSettingScrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			// A failure to register in GlobalConfig.activity_opened is only printed, so the screen
			// still opens.
			GlobalConfig.activity_opened.add(FamilyNumberSetting.this);
		}catch(Exception e){
			e.printStackTrace();
		}
		setContentView(R.layout.family_number_settings);
		// init must run first, because updateUI, disableEditing and initClick all dereference the
		// view fields it assigns.
		init();
		selectedDeviceID = Utils.getDeviceId();
		// Read before updateUI, which branches on the user type.
		device_user_type = Utils.getDevice_user_type();
		dev_number =  GlobalConfig.mGetDeviceNumber.getDev_number();
		dev_cc = GlobalConfig.mGetDeviceNumber.getDev_cc();
		Utils.showLogs(TAG, "dev_number-----"+dev_number);
		Utils.showLogs(TAG, "dev_cc-----"+dev_cc);
		updateUI();
		// Fields start read-only; they become editable through the header action or when
		// renderResponse finds no stored rows.
		disableEditing();
		initClick();
		// With no connection only a toast is shown and the fields stay empty until the screen is
		// opened again.
		isConnected = NetworkManager.getInstance(FamilyNumberSetting.this).isOnline();
		if (isConnected) {
			Utils.showLogs("selectedDeviceID", selectedDeviceID);
			fetchFamilyNumbers();

		} else {
			Toast.makeText(FamilyNumberSetting.this,
					getResources().getString(R.string.checkInternet),
					Toast.LENGTH_SHORT).show();
		}

	}

	// Loads the device's family numbers and shows them.
	private void fetchFamilyNumbers() {
		// The anonymous task overrides onPostExecute to hand its own jsonObject field, not a
		// parameter, to renderResponse.
		new FetchFamilyNumbers(FamilyNumberSetting.this) {
			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				renderResponse(jsonObject);
			}
		}.execute(selectedDeviceID);
	}

	/**
	 * Reads "status" first: true with a non-empty "data" array fills the lists, the row fields and
	 * the edit texts and leaves Edit mode; true with an empty array opens Add mode for primary
	 * users; false shows the server's "data" text in an alert. With two rows returned, only the
	 * first two rows of fields are filled and the third keeps whatever it held before.
	 */
	protected void renderResponse(JSONObject jsonObject) {
		Utils.showErrorLogs(TAG,
				"***Family numbers renderResponse******" + jsonObject);
		// Stays false when the response is null or has no boolean "status", which routes control
		// to the failure branch.
		boolean status = false;
		try {
			if(jsonObject!=null){
			    status = jsonObject.getBoolean("status");
			    Utils.showLogs(TAG, jsonObject.toString());
				}else{
					Utils.showErrorLogs(TAG, "***Null JSON IN Family numbers****");
				}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if (status) {
			if (jsonObject != null) {
				try {
					// If "data" is missing or not an array, getJSONArray throws and jsonArray
					// keeps its previous value.
					jsonArray = jsonObject.getJSONArray("data");
					Utils.showLogs(TAG, jsonArray.toString());
					if (jsonArray != null) {
						if (jsonArray.length() == 0) {
							areNumberAdded = false;
						} else {
							areNumberAdded = true;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (jsonObject != null && jsonArray != null) {
				if (jsonArray.length() != 0) {

					// Each row is read through the four keys familysettingId, familysettingName,
					// familysettingNumber and familysettingCountrycode, inside its own try, so a
					// failing row doesn't stop the rows after it.
					for (int i = 0; i < jsonArray.length(); i++) {
						try {
							JSONObject jsonObject2 = jsonArray.getJSONObject(i);
							Utils.showLogs(TAG, jsonObject2.toString());
							name_ID.add(jsonObject2
									.getString("familysettingId"));
							family_names.add(jsonObject2
									.getString("familysettingName"));
							family_numbers.add(jsonObject2
									.getString("familysettingNumber"));
							family_Ccodes.add(jsonObject2
									.getString("familysettingCountrycode"));
							Utils.showLogs(" name_ID", name_ID.get(i));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
					try {
						// Only the first three list entries reach the screen; any further rows
						// remain only in the lists.
						if(jsonArray.length()>0) {
							if (name_ID.size() > 0)
								Name_one_ID = name_ID.get(0);
							if (name_ID.size() > 1)
								Name_two_ID = name_ID.get(1);
							if (name_ID.size() > 2)
								Name_three_ID = name_ID.get(2);
							if (family_names.size() > 0)
								Name_one = family_names.get(0);
							if (family_names.size() > 1)
								Name_two = family_names.get(1);
							if (family_names.size() > 2)
								Name_three = family_names.get(2);
							if (family_Ccodes.size() > 0)
								country_code1= family_Ccodes.get(0);
							if (family_Ccodes.size() > 1)
								country_code2 = family_Ccodes.get(1);
							if (family_Ccodes.size() > 2)
								country_code3 =  family_Ccodes.get(2);
							// A blank number from the server leaves Number_one at its prior value
							// instead of storing the blank; the same holds for rows two and three.
							if (family_numbers.size() > 0 && !family_numbers.get(0).trim().equalsIgnoreCase(""))
								Number_one = family_numbers.get(0);
							if (family_numbers.size() > 1 && !family_numbers.get(1).trim().equalsIgnoreCase(""))
								Number_two = family_numbers.get(1);
							if (family_numbers.size() > 2 && !family_numbers.get(2).trim().equalsIgnoreCase(""))
								Number_three = family_numbers.get(2);


							editTextName_one.setText(Name_one);
							editTextName_two.setText(Name_two);
							editTextName_three.setText(Name_three);
							editTextNumber_one.setText(Number_one);
							editTextNumber_two.setText(Number_two);
							editTextNumber_three.setText(Number_three);
							editText_code1.setText(country_code1);
							editText_code2.setText(country_code2);
							editText_code3.setText(country_code3);
						}
					} catch (Exception e) {
						Utils.showLogs(TAG, "" + e);
					}
					// With stored rows the screen ends in Edit mode with read-only fields.
					headerActionValue.setText("Edit");
				} else {
					// An empty list puts primary users straight into Add mode with editable
					// fields; for secondary users the header action is already hidden.
					if(!device_user_type.equalsIgnoreCase("Secondary")){
					Utils.showLogs(TAG, "user is Primary-------");
					headerActionValue.setText("Add");
					enableEditing();
				}
				}
			}else {
				Utils.showErrorLogs(TAG, "------error in response NULL");
			}
			} else {
			// Failure path: the server's message under "data" is shown as a non-finishing alert.
			if (jsonObject != null) {
				try {
					if (jsonObject.has("data")
							&& jsonObject.getString("data") != null) {
						(new Alerts(FamilyNumberSetting.this)).showAlert(jsonObject.getString("data"), false);
					} else {
						Utils.showLogs(TAG, "Null pointer in Add Device Screen");
					}


				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/*** Update UI values */
	private void updateUI() {

		headerValue.setText("Family Numbers");
		headerBackButton.setBackgroundResource(R.drawable.back_blue);
		// Hiding the header action for secondary users removes the only way into edit mode.
		if (device_user_type.equalsIgnoreCase("Secondary")) {
			headerActionValue.setVisibility(View.GONE);
			disableEditing();
		}else{
			headerActionValue.setText("Edit");
		}

	}

	/**
	 * setting layout view values
	 */
	private void init() {
		// mActivity is this same activity; alerts and the SMS helpers in the add path receive it.
		mActivity = this;
		editTextName_one = (EditText) findViewById(R.id.editText_family_name1);
		editTextName_two = (EditText) findViewById(R.id.editText_family_name2);
		editTextName_three = (EditText) findViewById(R.id.editText_family_name3);
		editTextNumber_one = (EditText) findViewById(R.id.editText_family_number1);
		editTextNumber_two = (EditText) findViewById(R.id.editText_family_number2);
		editTextNumber_three = (EditText) findViewById(R.id.editText_family_number3);

		// The prefix fields open the country picker only while enableEditing has set this activity
		// as their click listener.
		editText_code1= (EditText) findViewById(R.id.prefix_1);
		editText_code2= (EditText) findViewById(R.id.prefix_2);
		editText_code3= (EditText) findViewById(R.id.prefix_3);

		headerValue = (TextView) findViewById(R.id.textView_header);
		headerActionValue = (TextView) findViewById(R.id.textView_header_action);
		headerBackButton = (ImageView) findViewById(R.id.menuImage);
		headerBackButtonLayout = (RelativeLayout) findViewById(R.id.view_header_button_relative_layout);
		familNumberSettingScrollView = (ScrollView) findViewById(R.id.mainlayout_family_number);
	}

	private void initClick() {

		headerBackButtonLayout.setOnClickListener(this);
		headerActionValue.setOnClickListener(this);
		// Touching the scroll view hides the keyboard; see onTouch.
		familNumberSettingScrollView.setOnTouchListener(this);
		
	}

	public void onClick(View v) {
		// The keyboard is hidden before any click is handled.
		Utils.hideKeyboard(this);
		switch (v.getId()) {

		// These three cases fire only while the prefix fields have this listener, which happens
		// only between enableEditing and disableEditing.
		case R.id.prefix_1:
			showCountryCode(editText_code1);
			break;
		case R.id.prefix_2:
			showCountryCode(editText_code2);
			break;
			case R.id.prefix_3:
			showCountryCode(editText_code3);
			break;

		case R.id.view_header_button_relative_layout:

				// The fetch lists are emptied, then FLAG_ACTIVITY_CLEAR_TOP returns to an existing
				// AdvancedDeviceSettingsScreen in the task and removes the activities above it.
				name_ID.clear();
				family_names.clear();
				family_numbers.clear();
				family_Ccodes.clear();
				startActivity(new Intent(FamilyNumberSetting.this,
						AdvancedDeviceSettingsScreen.class)
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

			break;

		case R.id.textView_header_action:
			// "Edit" switches to Save mode and unlocks the fields; any other text, "Save" or
			// "Add", is treated as a submit.
			if (headerActionValue.getText().toString()
					.equalsIgnoreCase("Edit")) {
				if(!device_user_type.equalsIgnoreCase("Secondary")) {
					headerActionValue.setText("Save");
					enableEditing();
				}
			} else {
				isConnected = NetworkManager.getInstance(
						FamilyNumberSetting.this).isOnline();
				if (isConnected) {
					// The form check runs here; the duplicate-row check runs afterwards inside
					// addNumbers or updateNumbers.
					if (performValidation()) {
						Utils.showLogs(TAG, "performValidation--------"
								+ performValidation());

						isConnected = NetworkManager.getInstance(
								FamilyNumberSetting.this).isOnline();
						if (isConnected) {
							// Rows already stored have IDs, so they are updated; otherwise they
							// are added as new rows.
							if(areNumberAdded){
								updateNumbers();
							}else
							addNumbers();
						}
					}
				} else {
					Toast.makeText(FamilyNumberSetting.this,
							getResources().getString(R.string.checkInternet),
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;

		}

	}
	
	/**
	 * Reads all nine fields trimmed, refuses the save when two rows share both number and country
	 * code, and otherwise sends the rows with their IDs through EditFamilyNumber. For example,
	 * rows one and three both holding code "+1" and number "5550100" fail the first check, match
	 * the second one, and produce the "numbers can't be same" alert with nothing sent. A pair with
	 * any empty number or code is never treated as a duplicate.
	 */
	private void updateNumbers() {

	

		Utils.showLogs(TAG,"IN update numbers");

		Name_one = editTextName_one.getText().toString().trim();
		Name_two = editTextName_two.getText().toString().trim();
		Name_three = editTextName_three.getText().toString().trim();
		Number_one = editTextNumber_one.getText().toString().trim();
		Number_two = editTextNumber_two.getText().toString().trim();
		Number_three = editTextNumber_three.getText().toString().trim();
		country_code1 = editText_code1.getText().toString().trim();
		country_code2 = editText_code2.getText().toString().trim();
		country_code3 = editText_code3.getText().toString().trim();

		if((!Number_one.isEmpty() && !Number_two.isEmpty() && !country_code1.isEmpty() && !country_code2.isEmpty()) &&
				((Number_one.equalsIgnoreCase(Number_two)) && (country_code1.equalsIgnoreCase(country_code2)))  ){
			if(mActivity!=null)
			(new Alerts(mActivity)).showAlert(getResources().getString(R.string.numbers_cant_be_same),false);
		}else if((!Number_one.isEmpty() && !Number_three.isEmpty() && !country_code1.isEmpty() && !country_code3.isEmpty()) &&
				((Number_one.equalsIgnoreCase(Number_three)) && (country_code1.equalsIgnoreCase(country_code3)))  ){
			if(mActivity!=null)
			(new Alerts(mActivity)).showAlert(getResources().getString(R.string.numbers_cant_be_same),false);
		}else if((!Number_two.isEmpty() && !Number_three.isEmpty() && !country_code2.isEmpty() && !country_code3.isEmpty()) &&
				((Number_two.equalsIgnoreCase(Number_three)) && (country_code2.equalsIgnoreCase(country_code3)))  ){
			if(mActivity!=null)
			(new Alerts(mActivity)).showAlert(getResources().getString(R.string.numbers_cant_be_same), false);
		}else {
			isConnected = NetworkManager.getInstance(FamilyNumberSetting.this)
					.isOnline();
			if (isConnected) {
				// The server receives the Utils.subString form of each code, while the fields keep
				// the text the user sees.
				String countryCode1 = Utils.subString(country_code1);
				String countryCode2 = Utils.subString(country_code2);
				String countryCode3 = Utils.subString(country_code3);
				// Arguments go by position: device ID, then ID, name and number for rows one to
				// three, then the three converted codes.
				new EditFamilyNumber(FamilyNumberSetting.this) {
					@Override
					protected void onPostExecute(Boolean result) {
						super.onPostExecute(result);
						renderEditFamilyNumberResponse(jsonObject);
					}
				}.execute(selectedDeviceID, Name_one_ID, Name_one,
						Number_one, Name_two_ID, Name_two, Number_two,
						Name_three_ID, Name_three, Number_three,
						countryCode1,countryCode2,countryCode3);

			} else {
				Toast.makeText(FamilyNumberSetting.this,
						getResources().getString(R.string.checkInternet),
						Toast.LENGTH_SHORT).show();

			}
		}

	}

	/**
	 * Handles the response of the edit family numbers request.
	 * @param jsonObject server response
	 */
	private void renderEditFamilyNumberResponse(JSONObject jsonObject) {

		// Only a response whose "status" is true is treated as a success; a null response leaves
		// status false and then shows nothing.
		Utils.showLogs(TAG, "render EditFamilyNumber Response:" + jsonObject);
		boolean status=false;
		if(jsonObject!=null)
		try {
			status = jsonObject.getBoolean("status");
			Utils.showErrorLogs(TAG, "status---->" + status);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Success returns to read-only Edit mode, shows a finishing alert, and sends "TRXSTR" by
		// SMS to the device number, or shows a toast when Utils.isSimSupport reports no SMS
		// support.
		if (status) {
			headerActionValue.setText("Edit");
			disableEditing();
			try {
				// A missing "data" key makes getString throw JSONException, which also skips the
				// SMS step because it sits in the same try.
				if(jsonObject!=null && jsonObject.getString("data") != null) {
					(new Alerts(this)).showAlert("Numbers edited successfully",true);

				}
				boolean canSupportSMS = Utils.isSimSupport(FamilyNumberSetting.this);

				if(canSupportSMS){
					Utils.sendSms(dev_cc+dev_number, "TRXSTR",FamilyNumberSetting.this);
				}else{
					Toast.makeText(FamilyNumberSetting.this, getResources().getString(R.string.sim_support), Toast.LENGTH_LONG).show();
				}
				

			} catch (NullPointerException e) {
				Utils.showErrorLogs(TAG, "Null pointer at Edit Family Number API");
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Failure path: the server's "data" text is shown in a non-finishing alert; a missing
			// key is only printed.
			if(jsonObject!=null) {
				try {
					if (jsonObject.getString("data") != null) {
						(new Alerts(this)).showAlert(jsonObject.getString("data"), false);
						Utils.showLogs(TAG, jsonObject.toString());
					} else {
						Utils.showErrorLogs(TAG, "Null pointer in Edit Family Number");
					}
				} catch (NullPointerException e) {
					Utils.showLogs(TAG, "Null pointer in Edit Family Number");
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	
	}
	
	/**
	 * Handles the response of the add family numbers request.
	 * @param jsonObject server response
	 */
	private void renderFamilyNumberResponse(JSONObject jsonObject) {

		// Mirrors renderEditFamilyNumberResponse but passes mActivity, the same activity, to the
		// SMS helpers.
		Utils.showLogs(TAG, "***render FamilyNumber Response Add***:" + jsonObject);
		boolean status=false;
		if(jsonObject!=null)
		try {
			status = jsonObject.getBoolean("status");
			Utils.showLogs(TAG, "status---->" + status);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Same success path as the edit response: read-only mode, alert, then SMS to the device;
		// then the added rows are fetched.
		if (status) {
			headerActionValue.setText("Edit");
			disableEditing();
			try {
				if(jsonObject!=null) {
					// As in the edit handler, a missing "data" key throws before the SMS step and
					// skips it.
					if (jsonObject.getString("data") != null) {
						(new Alerts(this)).showAlert("Numbers edited successfully", true);
					} else {
						Utils.showLogs(TAG, "Null pointer in Family Number Device");
					}
				}


				boolean canSupportSMS = Utils.isSimSupport(mActivity);

				if(canSupportSMS){
					Utils.sendSms(dev_cc+dev_number, "TRXSTR",mActivity);
				}else{
					Toast.makeText(mActivity, getResources().getString(R.string.sim_support), Toast.LENGTH_LONG).show();
				}


			} catch (NullPointerException e) {
				Utils.showErrorLogs(TAG, "Null pointer at Family Number API");
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The rows are loaded again for their IDs, so the next save updates them instead of
			// adding them a second time.
			fetchFamilyNumbers();
		} else {
			// Failure path: the server's "data" text is shown in a non-finishing alert, and the
			// fields stay editable for another try.
			if(jsonObject!=null) {
				try {
					if (jsonObject.getString("data") != null) {
						(new Alerts(this)).showAlert(jsonObject.getString("data"), false);
						Utils.showLogs(TAG, jsonObject.toString());
					} else {
						Utils.showErrorLogs(TAG, "***Null pointer in Edit Family Number***");
					}
				} catch (NullPointerException e) {
					Utils.showLogs(TAG, "***Null pointer in Edit Family Number");
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
	

	/**
	 * Same field reading and duplicate-row check as updateNumbers, but no row IDs are sent and the
	 * FamilyNumber task is used; any exception in the body is only logged.
	 */
	private void addNumbers() {
		Utils.showLogs(TAG,"IN add numbers");

		try {
			Name_one = editTextName_one.getText().toString().trim();
			Name_two = editTextName_two.getText().toString().trim();
			Name_three = editTextName_three.getText().toString().trim();
			Number_one = editTextNumber_one.getText().toString().trim();
			Number_two = editTextNumber_two.getText().toString().trim();
			Number_three = editTextNumber_three.getText().toString().trim();
			country_code1 = editText_code1.getText().toString().trim();
			country_code2 = editText_code2.getText().toString().trim();
			country_code3 = editText_code3.getText().toString().trim();

			// A pair counts as a duplicate only when both numbers and both codes are non-empty and
			// equal, ignoring case.
			if((!Number_one.isEmpty() && !Number_two.isEmpty() && !country_code1.isEmpty() && !country_code2.isEmpty()) &&
					((Number_one.equalsIgnoreCase(Number_two)) && (country_code1.equalsIgnoreCase(country_code2)))  ){
				if(mActivity!=null)
				(new Alerts(mActivity)).showAlert(getResources().getString(R.string.numbers_cant_be_same), false);
			}else if((!Number_one.isEmpty() && !Number_three.isEmpty() && !country_code1.isEmpty() && !country_code3.isEmpty()) &&
					((Number_one.equalsIgnoreCase(Number_three)) && (country_code1.equalsIgnoreCase(country_code3)))  ){
				if(mActivity!=null)
				(new Alerts(mActivity)).showAlert(getResources().getString(R.string.numbers_cant_be_same), false);
			}else if((!Number_two.isEmpty() && !Number_three.isEmpty() && !country_code2.isEmpty() && !country_code3.isEmpty()) &&
					((Number_two.equalsIgnoreCase(Number_three)) && (country_code2.equalsIgnoreCase(country_code3)))  ){
				if(mActivity!=null)
				(new Alerts(mActivity)).showAlert(getResources().getString(R.string.numbers_cant_be_same),false);
			}else {
		
		isConnected = NetworkManager.getInstance(FamilyNumberSetting.this)
				.isOnline();
		if (isConnected) {
			// The converted codes are sent while the fields keep their shown form.
			String countryCode1 = Utils.subString(country_code1);
			String countryCode2 = Utils.subString(country_code2);
			String countryCode3 = Utils.subString(country_code3);

			Utils.showErrorLogs(TAG, "feilds--------" + "" + Name_one
					+ "Number_one" + Number_one + "name2" + Name_two
					+ "Number_two" + Number_two + "Name_three" + Name_three
					+ "Number_three" + Number_three+"country_code1"+country_code1+"country_code2"+country_code2+"country_code3"+country_code3);
			// Arguments go by position: device ID, name and number for rows one to three, then the
			// three converted codes.
			new FamilyNumber(FamilyNumberSetting.this) {
				@Override
				protected void onPostExecute(Boolean result) {
							super.onPostExecute(result);
							renderFamilyNumberResponse(jsonObject);
						}
					}.execute(selectedDeviceID,Name_one, Number_one, Name_two,
							Number_two, Name_three, Number_three,countryCode1,countryCode2,countryCode3);
				} else {
					Toast.makeText(FamilyNumberSetting.this,
							getResources().getString(R.string.checkInternet),
							Toast.LENGTH_SHORT).show();

				}
			}
		} catch (Exception e) {
			Utils.showLogs(TAG, "" + e);
		}

	}

	/**
	 * Locks the fields by removing focus in both key and touch modes, and detaches the prefix
	 * click listeners so the country picker can't open.
	 */
	private void disableEditing() {
		editTextName_one.setFocusable(false);
		editTextName_two.setFocusable(false);
		editTextName_three.setFocusable(false);
		editTextNumber_one.setFocusable(false);
		editTextNumber_two.setFocusable(false);
		editTextNumber_three.setFocusable(false);
		editTextName_one.setFocusableInTouchMode(false);
		editTextName_two.setFocusableInTouchMode(false);
		editTextName_three.setFocusableInTouchMode(false);
		editTextNumber_one.setFocusableInTouchMode(false);
		editTextNumber_two.setFocusableInTouchMode(false);
		editTextNumber_three.setFocusableInTouchMode(false);
		editText_code1.setOnClickListener(null);
		editText_code2.setOnClickListener(null);
		editText_code3.setOnClickListener(null);
	}

	/**
	 * Restores focusability on all six text fields and re-attaches this activity to the three
	 * prefix fields so tapping them opens showCountryCode.
	 */
	private void enableEditing() {
		editTextName_one.setFocusable(true);
		editTextName_two.setFocusable(true);
		editTextName_three.setFocusable(true);
		editTextNumber_one.setFocusable(true);
		editTextNumber_two.setFocusable(true);
		editTextNumber_three.setFocusable(true);
		editTextName_one.setFocusableInTouchMode(true);
		editTextName_two.setFocusableInTouchMode(true);
		editTextName_three.setFocusableInTouchMode(true);
		editTextNumber_one.setFocusableInTouchMode(true);
		editTextNumber_two.setFocusableInTouchMode(true);
		editTextNumber_three.setFocusableInTouchMode(true);
		editText_code1.setOnClickListener(this);
		editText_code2.setOnClickListener(this);
		editText_code3.setOnClickListener(this);


	}

	/**
	 * perform validation on form data
	 * 
	 * @return true if every filled row is complete and valid
	 */
	private boolean performValidation() {
		// A row is checked only when at least one of its three fields has text; each flag starts
		// true, so a fully blank row passes. For example, if row two's name, code and number are
		// all blank, none of the checks for row two run and its three flags stay true.
		boolean valuePhone1 = true;
		boolean valuePhone2 = true;
		boolean valuePhone3 = true;
		boolean valueCcode1 = true;
		boolean valueCcode2 = true;
		boolean valueCcode3 = true;
		boolean valueName1 = true;
		boolean valueName2 = true;
		boolean valueName3 = true;
		int phone_length1 = 0;
		int phone_length2 = 0;
		int phone_length3 = 0;
		int name_length1 = 0;
		int name_length2 = 0;
		int name_length3 = 0;
		int country_code_length1=0;
		int country_code_length2=0;
		int country_code_length3=0;


		try {
			// Lengths come from trimmed text, so a field holding only spaces counts as empty; if
			// reading throws, the lengths stay 0 and those rows are treated as blank.
			phone_length1 = editTextNumber_one.getText().toString().trim().length();
			phone_length2 = editTextNumber_two.getText().toString().trim().length();
			phone_length3 = editTextNumber_three.getText().toString().trim().length();
			name_length1 = editTextName_one.getText().toString().trim().length();
			name_length2 = editTextName_two.getText().toString().trim().length();
			name_length3 = editTextName_three.getText().toString().trim().length();
			country_code_length1 = editText_code1.getText().toString().trim().length();
			country_code_length2 = editText_code2.getText().toString().trim().length();
			country_code_length3 = editText_code3.getText().toString().trim().length();

		} catch (Exception e1) {
			Utils.showLogs(TAG, e1 + "");
		}
		// A typed number requires a valid phone number, a country code and a name in the same row.
		if (phone_length1 != 0){
			valuePhone1 = Validation.isPhoneNumber(editTextNumber_one);
			valueCcode1 = Validation.hasText(editText_code1);
			valueName1 = Validation.hasText(editTextName_one);

		}
		if (phone_length2 != 0){
			valuePhone2 = Validation.isPhoneNumber(editTextNumber_two);
			valueCcode2 = Validation.hasText(editText_code2);
			valueName2 = Validation.hasText(editTextName_two);

		}
		if (phone_length3 != 0){
			valuePhone3 = Validation.isPhoneNumber(editTextNumber_three);
			valueCcode3 = Validation.hasText(editText_code3);
			valueName3 = Validation.hasText(editTextName_three);

		}

		// A typed name requires the number and code of its row; the name flag keeps the value set
		// above.
		if (name_length1 != 0){
			valuePhone1 = Validation.isPhoneNumber(editTextNumber_one);
			valueCcode1 = Validation.hasText(editText_code1);

		}
		if (name_length2 != 0){
			valuePhone2 = Validation.isPhoneNumber(editTextNumber_two);
			valueCcode2 = Validation.hasText(editText_code2);

		}
		if (name_length3 != 0){
			valuePhone3 = Validation.isPhoneNumber(editTextNumber_three);
			valueCcode3 = Validation.hasText(editText_code3);

		}
		// A chosen code requires the number and name of its row; the later checks repeat the same
		// Validation calls, so they agree with the earlier ones.
		if (country_code_length1 != 0){
			valuePhone1 = Validation.isPhoneNumber(editTextNumber_one);
			valueName1 = Validation.hasText(editTextName_one);

		}
		if (country_code_length2 != 0){
			valuePhone2 = Validation.isPhoneNumber(editTextNumber_two);
			valueName2 = Validation.hasText(editTextName_two);

		}
		if (country_code_length3 != 0){
			valuePhone3 = Validation.isPhoneNumber(editTextNumber_three);
			valueName3 = Validation.hasText(editTextName_three);

		}
		
		
		


		// The form is valid only if every one of the nine flags is true.
		return valuePhone1&&valuePhone2&&valuePhone3&&valueCcode1&&valueCcode2&&valueCcode3&&valueName1&&valueName2&&valueName3;

	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		Utils.hideKeyboard(this);
		// Returning false leaves the event unconsumed, so the scroll view still scrolls after
		// hiding the keyboard.
		return false;
	}

	/**
	 * This method is to display country code list
	 *
	 * @param editText_code
	 */

	protected void showCountryCode(final EditText editText_code) {

		try {
			// Lists R.array.country_names and maps the picked index to the code at the same index
			// in R.array.country_codes. A pick is stored in the matching country_code field at
			// once, but only the OK button writes it into the prefix field. After cancel the field
			// is unchanged, and the next save reads the field back.
			AlertDialog.Builder builder=new AlertDialog.Builder(FamilyNumberSetting.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			//used for displaying country codes.
			final TypedArray country_codes = getResources().obtainTypedArray(
					R.array.country_codes);
			// -1 opens the list with no item checked.
			int selected = -1;
			builder.setSingleChoiceItems(R.array.country_names, selected,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The EditText reference is compared by identity to tell which of the
							// three rows the dialog belongs to.
							if(editText_code==editText_code1){
							country_code1 = country_codes.getString(which);
							}
							else if(editText_code==editText_code2){
							country_code2 = country_codes.getString(which);
							}
							else if(editText_code==editText_code3){
							country_code3 = country_codes.getString(which);
							}
						}
					});

			builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					if(editText_code==editText_code1){
						editText_code1.setText(country_code1);
						}
						else if(editText_code==editText_code2){
							editText_code2.setText(country_code2);
						}
						else if(editText_code==editText_code3){
							editText_code3.setText(country_code3);
						}
				}
			});

			builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				}
			});
			builder.setTitle(R.string.app_name);
			// The dialog can't be dismissed with the back key or an outside touch; only OK or
			// cancel close it.
			builder.setCancelable(false);

			AlertDialog dialog = builder.show();
			dialog.show();




		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
