/*
 * Collects a device IMEI and a device name, asks CheckPrimaryUserAPI about that IMEI, and branches
 * on its reply of Primary or Secondary. A Primary reply opens AddDeviceScreen with both values,
 * and a Secondary reply lets the user choose a default type in a dialog that calls addDevice. The
 * IMEI can be typed or filled in from a barcode scan, and scan results reach the field through a
 * listener stored in the static GlobalConfig.mIMEIScanListener. Each network step runs only after
 * validation, an online check and a CheckInternetSpeed task that returned 200.
 */
package com.belnelix.android.traxstar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.iclasses.IMEIScanListener;
import com.belnelix.android.traxstar.social.AddDevice;
import com.belnelix.android.traxstar.social.CheckPrimaryUserAPI;
import com.belnelix.android.traxstar.utils.Alerts;
import com.belnelix.android.traxstar.utils.CheckInternetSpeed;
import com.belnelix.android.traxstar.utils.NetworkManager;
import com.belnelix.android.traxstar.utils.Utils;
import com.belnelix.android.traxstar.utils.Validation;

import jim.h.common.android.lib.zxing.config.ZXingLibConfig;
import jim.h.common.android.lib.zxing.integrator.IntentIntegrator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an Add Device screen
 */

public class AddDeviceIMEIScreen extends Fragment implements View.OnClickListener,View.OnTouchListener,
		DialogInterface
{
	String TAG = AddDeviceIMEIScreen.class.getSimpleName();
	Activity mActivity;
	TextView headerActionValue;
	RelativeLayout rl_outer;

	EditText et_devName;
	EditText editTextDeviceID;

	Fragment mFragment;

	HomeScreen mMenu;

	private ZXingLibConfig zxingLibConfig;
	/**
	 * imei_number and dev_name hold the trimmed field text taken when the header action is
	 * pressed. renderPrimaryUserResponse passes them to AddDeviceScreen, and addDevice sends
	 * dev_name.
	 */
	String imei_number = "";
	/**
	 * Mirrors GlobalConfig.DEVICE_IMEI_NUMBER; it is copied in init and again after each scan
	 * button press.
	 */
	String imeiNumber = " ";
	ImageView button_device_id;
	/**
	 * Re-read from the field just before each network call, so edits made between the primary-user
	 * check and the dialog choice are the ones sent.
	 */
	String deviceID = " ";
	String dev_name = " ";

	AddDeviceIMEIScreen addDeviceScreen;
	
	/**
	 * Set to "1" or "0" from the secondary-user dialog just before the AddDevice task runs.
	 */
	String deviceTypeValue = "";
	String dev_apn;

	InputMethodManager mImManager;

	/**
	 * Stays -1 until findNumberofDeviceAdded sees a successful reply whose data array is empty,
	 * and then becomes 0.
	 */
	int numberOfDeviceAdded = -1;

	boolean isConnected = false;
	boolean fieldsValid = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.add_dev_imei, container, false);

		if(getActivity() != null){
			// Shows the keyboard on entry and resizes the window so the input fields stay visible
			// above it.
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
					| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		

		mActivity = getActivity();

		Utils.showErrorLogs(TAG, "-mActivity 1-------" + mActivity);

		if(mActivity != null){
			// mMenu has to be set before init, which reads the shared header action view from it.
			mMenu = (HomeScreen)mActivity;
		}
		
		Utils.showErrorLogs(TAG, "-mMenu 1-------"+ mMenu);
		// init must run before initClick and UpdateUI, because both use the views that init looks
		// up.
		this.init(rootView);

		this.initClick();
		this.UpdateUI();

		try{
			this.manageInterfaceOfBarCodeScan();
		}catch(Exception ex){
			Utils.showLogs(TAG, ""+ex);
		}

		return rootView;
	}

	/**
	 * On a true status it shows a SIM reminder and sets numberOfDeviceAdded to 0 only when data is
	 * an empty array. On a false status it shows data in an alert, and on a null reply it shows a
	 * try-again toast.
	 */
	protected void findNumberofDeviceAdded(JSONObject jsonObject)
	{
		if(mActivity != null)
		{
			boolean isStatusTrue = false;
			try {
				if (jsonObject != null) {
					isStatusTrue = jsonObject.getBoolean("status");
					Utils.showLogs(TAG, jsonObject.toString());
				} else {
					Utils.showLogs(TAG, "Add Device Screen Null pointer Error");
					Toast.makeText(mActivity,
							mActivity.getResources().getString(R.string.try_again),
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (isStatusTrue)
			{
				try {
					Toast.makeText(mActivity, "Device must have a working SIM card", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}

				JSONArray jsonArray = null;
				if (jsonObject != null) {
					try {
						jsonArray = jsonObject.getJSONArray("data");
						int length = jsonArray.length();
						Utils.showLogs(TAG, String.valueOf(length));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				if (jsonArray != null && jsonArray.length() == 0) {
					numberOfDeviceAdded = 0;
				}
			}
			else if (jsonObject != null)
			{
				try {
					Alerts alert = new Alerts(mActivity);
					alert.showAlert(jsonObject.getString("data"), false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void manageInterfaceOfBarCodeScan()
	{
		try{
			// Replaces any listener held in the static field with one bound to this fragment, so a
			// later call to updateGUIWithIMEI writes the value into this screen's device ID field.
			GlobalConfig.mIMEIScanListener = new IMEIScanListener() {

				@Override
				public void updateGUIWithIMEI(String IMEI_Value) {
					Utils.showLogs(TAG,"Updating IMEI Number on GUI --------:"+ IMEI_Value);
					editTextDeviceID.setText(IMEI_Value);
				}
			};
		}catch(Exception ex){
			Utils.showLogs(TAG, ""+ex);
		}
	}

	private void initClick()
	{
		this.headerActionValue.setOnClickListener(this);
		this.rl_outer.setOnTouchListener(this);
		this.button_device_id.setOnClickListener(this);

	}

	private void init(View view)
	{
		try{
			this.zxingLibConfig = new ZXingLibConfig();
			// This config is passed to every scan started by scanBarcode.
			this.zxingLibConfig.useFrontLight = true;
		}catch(Exception ex){
			ex.printStackTrace();
		}

		mFragment = this;

		Utils.showErrorLogs(TAG, "-mMenu-------"+ mMenu);
		headerActionValue = mMenu.getActionValue();

		editTextDeviceID = (EditText) view.findViewById(R.id.device_Id);
		button_device_id = (ImageView) view.findViewById(R.id.button_device_id);

		et_devName = (EditText) view.findViewById(R.id.et_devName);

	

		rl_outer = (RelativeLayout) view.findViewById(R.id.rl_outer);
		
		imeiNumber = GlobalConfig.DEVICE_IMEI_NUMBER;
	}

	private void UpdateUI()
	{
		// The header view belongs to HomeScreen; this screen relabels it "Add", and initClick
		// routes its clicks here.
		headerActionValue.setText("Add");
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.button_device_id:
			Utils.showErrorLogs(TAG, "clicked-------");
			// Starts the scan and then copies whatever GlobalConfig.DEVICE_IMEI_NUMBER holds at
			// that moment into the field. The field is also updated whenever the registered
			// IMEIScanListener is called.
			scanBarcode();
			imeiNumber = GlobalConfig.DEVICE_IMEI_NUMBER;
			Utils.showErrorLogs(TAG, "---imeiNumber-----"+ imeiNumber);
			editTextDeviceID.setText(imeiNumber);
			break;
		// The header "Add" action takes a snapshot of both fields and starts the primary-user
		// check.
		case R.id.textView_header_action:

			Utils.showLogs(TAG, "ADD CLICKED");

			imei_number = editTextDeviceID.getText().toString().trim();
			dev_name = et_devName.getText().toString().trim();
			if(mActivity != null){
				isPrimaryUser();
			}
			break;
		}
	}

		
	private void isPrimaryUser()
	{
		// Nothing is sent unless all three checks in performValidation pass; on failure the method
		// returns silently from here.
		boolean validFields = performValidation();
		if(validFields)
		{

			try
			{
				deviceID = editTextDeviceID.getText().toString().trim();
				Utils.showLogs(TAG, "---deviceID devName input for CheckPrimaryUserAPI ------>"+ deviceID);

				isConnected = NetworkManager.getInstance(mActivity).isOnline();

				Utils.showErrorLogs(TAG, "*******isConnected : ***"+ isConnected);

				if (isConnected){

					new CheckInternetSpeed(mActivity, true) {

						@Override
						protected void onPostExecute(Integer result)
						{
							super.onPostExecute(result);

							// Only a speed-check result of exactly 200 lets the request go ahead;
							// any other value shows the slow-connection toast instead.
							if (result == 200) {

								new CheckPrimaryUserAPI(AddDeviceIMEIScreen.this.mActivity) {

									@Override
									protected void onPostExecute(
											Boolean result) {
										super.onPostExecute(result);
										// jsonObject is the reply held by the CheckPrimaryUserAPI
										// task, which is passed on once the task finishes.
										renderPrimaryUserResponse(jsonObject);
									}
								}.execute(deviceID);
							} else {


								// The fragment may be detached by the time the task returns, so
								// the toast is shown only while it is still added.
								if(AddDeviceIMEIScreen.this.mActivity != null  && isAdded()){

									Toast.makeText(AddDeviceIMEIScreen.this.mActivity,
											AddDeviceIMEIScreen.this.mActivity.getResources().getString(
													R.string.slow_connection),
													Toast.LENGTH_SHORT).show();
								}

							}
						}

					}.execute();

				}else {

					if(mActivity!=null && isAdded()){

						Utils.showErrorLogs(TAG, "******* isConnected False***");
						Toast.makeText(mActivity, mActivity.getResources().getString(R.string.checkInternet),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}

		}
	}

	
	/**
	 * isStatusTrue can become true only when jsonObject is non-null. A data value other than
	 * Primary or Secondary does nothing. A false status shows data in an alert, and a null reply
	 * shows nothing.
	 */
	protected void renderPrimaryUserResponse(JSONObject jsonObject){

		boolean isStatusTrue = false;

		if(jsonObject != null){
			try {
				isStatusTrue = jsonObject.getBoolean("status");

				Utils.showLogs(TAG, jsonObject.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (isStatusTrue){

			
			try {
				
				if (jsonObject != null) {

					if (jsonObject.getString("data") != null) {

						final String response = jsonObject.getString("data");

						// Comparison ignores case, so "primary" and "PRIMARY" also open
						// AddDeviceScreen.
						if (response.equalsIgnoreCase("Primary")){

							Utils.showLogs(TAG, "Primary user--->");

							Intent i = new Intent(mActivity,AddDeviceScreen.class);
							i.putExtra(GlobalConfig.IMEI_NUMBER, imei_number);
							i.putExtra(GlobalConfig.DEVICE_NAME, dev_name);
							startActivity(i);


						}else if(response.equalsIgnoreCase("Secondary")){

							Utils.showLogs(TAG, "Secondary user--->");

							final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
							builder.setTitle(R.string.app_name);
							builder.setMessage(mActivity.getResources().getString(R.string.set_default));

							// The dialog cannot be cancelled, so the user must choose: YES calls
							// addDevice("1") and NO calls addDevice("0").
							builder.setCancelable(false);
							builder.setPositiveButton("YES",
									new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton)
								{
									addDevice("1");
									dialog.dismiss();
								}
							});
							builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which)
								{
									addDevice("0");
									dialog.dismiss();
								}
							});
							AlertDialog dialog = builder.show();
							dialog.show();
						}

					}
				}
			}catch (JSONException e) {

				e.printStackTrace();
			}
		}else {

			if(jsonObject != null){

				try {
					Alerts alert = new Alerts(mActivity);
					alert.showAlert(jsonObject.getString("data"), false);
				} catch (JSONException e) {
					e.printStackTrace();
				}



			}

		}

	}

	private void scanBarcode(){
		try {
			IntentIntegrator.initiateScan(mActivity, this.zxingLibConfig);   

		}catch(Exception ex){
			Utils.showLogs(TAG, ""+ex);
		}
	}


	/**
	 * Runs the same validation, online check and speed check again before sending, because the
	 * dialog can be answered some time after the first check.
	 */
	private void addDevice(String devDefaultType)
	{
		try
		{
			deviceID = editTextDeviceID.getText().toString().trim();

			boolean validFields = performValidation();
			if (validFields)
			{
				isConnected = NetworkManager.getInstance(mActivity).isOnline();
				Utils.showErrorLogs(TAG, "******* isConnected 2***"+ isConnected);

				if (isConnected)
				{
					new CheckInternetSpeed(mActivity, true) {

						@Override
						protected void onPostExecute(Integer result)
						{
							super.onPostExecute(result);

							if (result == 200) {

								Utils.showLogs(AddDeviceIMEIScreen.this.TAG, "Result200");
								deviceTypeValue = devDefaultType;

								if(dev_name != null && deviceID != null && deviceTypeValue != null){
									new AddDevice(AddDeviceIMEIScreen.this.mActivity) {
										@Override
										protected void onPostExecute(Boolean result) {
											super.onPostExecute(result);

											renderResponse(jsonObject);
										}
									}.execute(dev_name,deviceID,deviceTypeValue,"","","","","","");
								}
							}else{

								// The text comes from the activity, not the fragment, which may have
								// been detached by the time the speed check returns.
								Toast.makeText(AddDeviceIMEIScreen.this.mActivity,
								AddDeviceIMEIScreen.this.mActivity.getResources().getString(R.string.slow_connection),
								Toast.LENGTH_SHORT).show();
							}
						}


					}.execute();

				} else
				{
					Utils.showErrorLogs(TAG, "******* isConnected False 2: ***");
					Toast.makeText(mActivity,getResources().getString(R.string.checkInternet),Toast.LENGTH_SHORT)
					.show();
				}
			}
		}catch(Exception ex){
			Utils.showLogs(TAG, ""+ex);
		}
	}

	/**
	 * A null reply leaves isStatusTrue false, so the null case is handled by the try-again toast
	 * in the else branch.
	 */
	private void renderResponse(JSONObject jsonObject)
	{
		boolean isStatusTrue = false;
		try {
			if (jsonObject != null) {
				isStatusTrue = jsonObject.getBoolean("status");
			} else {
				Utils.showErrorLogs(TAG, "******* isConnected False 3***");
				Utils.showErrorLogs(TAG, "******* Json is null ***");
			}

		} catch (JSONException e)
		{
			
			e.printStackTrace();
		}

		if (isStatusTrue)
		{
			try{
				String data;
				if (jsonObject.has("data")) 
				{
					data = jsonObject.getString("data");
					if(data != null && !data.isEmpty()){
						Alerts  alert = new Alerts(mActivity);
						alert.showAlert(data, false);
					}
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
			
			// A successful add clears both fields for the next entry.
			editTextDeviceID.setText("");
			et_devName.setText("");
		
		}
		else
		{
			try
			{
				if (jsonObject != null)
				{
					Alerts alert = new Alerts(mActivity);
					alert.showAlert(jsonObject.getString("data"), false);
					
					try
					{
						if ((jsonObject.getString("data").equalsIgnoreCase("Device with given IMEI doesn't exist!"))
								|| (jsonObject.getString("data")
										.equalsIgnoreCase("This device is already added on your list!")))
						{
							Utils.showLogs(TAG,"data");
						} 
					} catch (JSONException e) {
					
						e.printStackTrace();
					}
					
					// On failure the fields are cleared only for this one message; every other
					// error text leaves the input in place for correction.
					if ((jsonObject.getString("data").equalsIgnoreCase("Your request is sent to primary user!"))) 
					{
						editTextDeviceID.setText("");
						et_devName.setText("");
					}

				} else {
					Utils.showLogs(TAG, "Null pointer in Add Device Screen");
					Toast.makeText(mActivity,
							mActivity.getResources().getString(
									R.string.try_again), Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}


	private boolean performValidation()
	{
		// All three checks run before they are combined, so each field is validated even when an
		// earlier check has already failed.
		boolean barcode = Validation.hasText(editTextDeviceID);
		boolean barcodeValue = Validation.checkBarcodeLength(editTextDeviceID);
		boolean dev_name = Validation.hasText(et_devName);

		return  barcode && barcodeValue && dev_name ;

	}


	private void hideKeyboard()
	{
		try {
			mImManager = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			// getCurrentFocus returns null when no view has focus, and the resulting exception is
			// caught and logged.
			mImManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
		} catch (NullPointerException nullPointerException) {
			Utils.showLogs(TAG, "Null pointer at hide keyboard");
		}
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1)
	{
		hideKeyboard();
		// Returning false leaves the touch unconsumed, so the layout and its children still
		// receive it after the keyboard is hidden.
		return false;
	}

	/**
	 * Required by DialogInterface; cancel does nothing and dismiss only logs.
	 */
	@Override
	public void cancel()
	{
	}

	@Override
	public void dismiss()
	{
		Utils.showLogs(TAG, "DismissListener");
	}

}
