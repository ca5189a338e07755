/*
 * Shows and edits a device's location mode, one of two options coded 2 (high accuracy row) and 1
 * (the other row). On create it adds itself to GlobalConfig.activity_opened, wires the views,
 * reads the device ID and leaves the option rows unclickable. It then requests the current mode
 * through GetLocationMode, and the response sets deviceLocationMode and the radios. The header
 * action toggles between Edit, which attaches the row listeners, and Save, which sends
 * deviceLocationMode through SetLocationMode. The save response resets the header to Edit and
 * disables editing before it is parsed, whatever the outcome.
 */
package com.belnelix.android.traxstar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.social.GetLocationMode;
import com.belnelix.android.traxstar.social.SetLocationMode;
import com.belnelix.android.traxstar.utils.Alerts;
import com.belnelix.android.traxstar.utils.NetworkManager;
import com.belnelix.android.traxstar.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationModeSettingScreen extends Activity implements View.OnClickListener {
	
	private static final String TAG = LocationModeSettingScreen.class.getSimpleName();
	TextView headerValue, headerActionValue;
	ImageView headerBackButton;
	RelativeLayout menuLayout;
	/**
	 * Set to this in init; setLocationMode and renderSetLocationModeResponse read it.
	 */
	Activity mActivity;
	/**
	 * The high accuracy row selects mode 2 and the dev mode row selects mode 1.
	 */
	LinearLayout ll_high_accuracy, ll_dev_mode;
	ImageView iv_high_accuracy, iv_dev_mode;
	/**
	 * Holds the mode that will be sent. It starts at 0, which matches neither radio, and
	 * setLocationMode sends it only when it is above 0.
	 */
	int deviceLocationMode = 0;
	String selectedDeviceID = "";
	boolean isConnected = false;
	
	/** 
	 * Method for initialisation
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Registers this screen in a shared list; any exception from that is only printed and
			// creation continues.
			GlobalConfig.activity_opened.add(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setContentView(R.layout.location_mode_setting);
		init();
		UpdateUI();
		selectedDeviceID = Utils.getDeviceId();
		// Rows are unclickable until Edit is tapped, and the fetch runs last because its response
		// arrives asynchronously.
		disableEditing();		
		initClick();	
		fetchLocationMode();
	}
	
	/**
	 * Method to fetch LocationMode from server 
	 */
	private void fetchLocationMode() {
		try {
			isConnected = NetworkManager.getInstance(this).isOnline();
			if (isConnected) {
				Utils.showLogs("selectedDeviceID", selectedDeviceID);
				new GetLocationMode(LocationModeSettingScreen.this) {
					protected void onPostExecute(Boolean result) {
						super.onPostExecute(result);
						renderGetLocationModeResponse(mjsonObject);
					};
				}.execute(selectedDeviceID);
			} else {
				Toast.makeText(LocationModeSettingScreen.this, getResources().getString(R.string.checkInternet),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Utils.showLogs(TAG, "" + e);
		}
	}
	
	/**
	 * Render GetLocationMode response from server 
	 * @param jsonObject
	 */
	protected void renderGetLocationModeResponse(JSONObject jsonObject) {
		Utils.showLogs(TAG,"GetLocationMode Response:"+jsonObject);
		boolean isStatusTrue = false;
		try {
			if(jsonObject != null){
				// A missing "status" key throws, is printed, and leaves isStatusTrue false.
				isStatusTrue = jsonObject.getBoolean("status");
			}else{
				Toast.makeText(this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
				Utils.showErrorLogs(TAG, "-------- jsonObject is NULL---------- ");
			}				
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if(isStatusTrue){
			try {			
				// When status is true but "data" or "locationMode" is missing, the mode and radios
				// stay unchanged.
				if(jsonObject != null && jsonObject.has("data")){
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					if(dataJsonObject.has("locationMode")){
						// Storing the server value means that tapping Save without choosing a row
						// resends it.
						deviceLocationMode = dataJsonObject.getInt("locationMode");
						updateModeInUI(deviceLocationMode);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.showErrorLogs(TAG, "jsonObject is null");
			}
		}
		else{
			if(jsonObject != null){
				try {
					// getString throws when "data" is absent, and that exception is only printed.
					if(jsonObject.getString("data") != null){
						new Alerts(this).showAlert(jsonObject.getString("data"), false);	
					}else{
						Utils.showLogs(TAG, "Null pointer");
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}			
			}
		}
	}
	
	/**
	 * Method to update UI on server response  
	 * @param deviceLocationMode
	 */
	private void updateModeInUI(int deviceLocationMode) {
    	// Values other than 1 or 2 leave both radios as they were, though deviceLocationMode still
    	// holds that value.
    	if(deviceLocationMode == 2){		
    		iv_high_accuracy.setImageResource(R.drawable.fillradio);
    		iv_dev_mode.setImageResource(R.drawable.blankradio);
    	}else if(deviceLocationMode == 1){		
    		iv_high_accuracy.setImageResource(R.drawable.blankradio);
    		iv_dev_mode.setImageResource(R.drawable.fillradio);
    	}
	}

	/**
	 * Method to assign click listeners
	 */
	private void initClick() {
		menuLayout.setOnClickListener(this);
		headerActionValue.setOnClickListener(this);
	}
	
	/**
	 * Method to init IDs
	 */
	private void init() {
		/** to get current activity context */
		mActivity = this;
		headerValue = (TextView) findViewById(R.id.textView_header);
		/** right side action */
		headerActionValue = (TextView) findViewById(R.id.textView_header_action);		
		headerBackButton = (ImageView) findViewById(R.id.menuImage);
		menuLayout = (RelativeLayout) findViewById(R.id.view_header_button_relative_layout);
		
		ll_dev_mode = (LinearLayout)findViewById(R.id.ll_dev_mode);
		ll_high_accuracy=(LinearLayout)findViewById(R.id.ll_high_accuracy);
		iv_dev_mode=(ImageView)findViewById(R.id.iv_dev_mode);
		iv_high_accuracy=(ImageView)findViewById(R.id.iv_high_accuracy);
	}

	/**
	 * Method to update texts and image on UI  
	 */
	private void UpdateUI() {
		headerBackButton.setBackgroundResource(R.drawable.back_blue);
		// The literal "Edit" must match the text compared in onClick and the text restored after a
		// save.
		headerValue.setText("Location Mode");
		headerActionValue.setText("Edit");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.view_header_button_relative_layout:
			finish();
			break;
		case R.id.ll_high_accuracy:
				// Only the field and the radio images change here; nothing is sent until Save.
				deviceLocationMode = 2;
				updateRadioButton(deviceLocationMode);
			break;
		case R.id.ll_dev_mode:
				deviceLocationMode = 1;
				updateRadioButton(deviceLocationMode);
			break;
		case R.id.textView_header_action:
				// The comparison ignores case, so any other header text counts as Save.
				if (headerActionValue.getText().toString().equalsIgnoreCase("Edit")) {
					headerActionValue.setText("Save");
					enableEditing();
				} else {
					Utils.showLogs(TAG, "SAVE in header");
					isConnected = NetworkManager.getInstance(
							LocationModeSettingScreen.this).isOnline();
					if (isConnected) {
						setLocationMode();
					} else {
						Toast.makeText(
								LocationModeSettingScreen.this,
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
	 * Method to update server for location mode setting.
	 */
	private void setLocationMode() {
		
    	// A mode still at 0, because no fetch result came back and no row was tapped, is only
    	// logged, and the header stays Save. Connectivity is checked by the caller.
    	if(mActivity !=null &&  deviceLocationMode>0){
    		new SetLocationMode(LocationModeSettingScreen.this) {
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					renderSetLocationModeResponse(mjsonObject);

				};
			}.execute(selectedDeviceID,deviceLocationMode+"");
    	}else{
    		Utils.showErrorLogs(TAG, "deviceLocationMode error ");
    	}	
	}

	/**
	 * Set option as per user selected.
	 * @param selected
	 */
	private void updateRadioButton(int selected) {
		Utils.showLogs(TAG, "selected mode" + selected);

		// Any other value leaves both images unchanged.
		switch (selected) {
		case 1:
			iv_high_accuracy.setImageResource(R.drawable.blankradio);
			iv_dev_mode.setImageResource(R.drawable.fillradio);
			break;
		case 2:
			iv_high_accuracy.setImageResource(R.drawable.fillradio);
			iv_dev_mode.setImageResource(R.drawable.blankradio);
			break;
		}
	}

	/**
	 * enable editing
	 */
	public void enableEditing() {
		ll_high_accuracy.setOnClickListener(this);
		ll_dev_mode.setOnClickListener(this);
	}

	/**
	 * disable editing
	 */
	public void disableEditing() {
		ll_dev_mode.setOnClickListener(null);
		ll_high_accuracy.setOnClickListener(null);
	}
	
	/**
	 * onpostexecute for Location mode api
	 * 
	 * @param jsonObject
	 */
	protected void renderSetLocationModeResponse(JSONObject jsonObject) {
		// The header is reset and the rows locked before the response is checked, so even a failed
		// or null save returns to view mode.
		Utils.showLogs(TAG, "Set HBT Interval Response :" + jsonObject);
		headerActionValue.setText("Edit");
		disableEditing();
		try {
			boolean isStatusTrue = false;
			if (jsonObject != null) {	
				// A missing status counts as false, but both branches show the same non-empty
				// "data" text, so status only affects the log.
				if(jsonObject.has("status")){
					isStatusTrue = jsonObject.getBoolean("status");
					Utils.showLogs(TAG, "status: " + isStatusTrue);
				}
				String data;
				if (isStatusTrue) 				
				{
					if(jsonObject.has("data")){
						data = jsonObject.getString("data");
						if(data != null && !data.isEmpty()){
							new Alerts(this).showAlert(data, false);
						}
					}
					
				}
				else{
					if(jsonObject.has("data")){
						data = jsonObject.getString("data");
						if(data != null && !data.isEmpty()){
							new Alerts(this).showAlert(data, false);
						}
					}					
				}
					
			} else {
				Utils.showErrorLogs(TAG, "jsonObject is NULL");
				// A null response shows the server error toast through mActivity's resources.
				Toast.makeText(this, mActivity.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
			}

		} catch (JSONException e1) {			
			e1.printStackTrace();
		}
	}
	
}
