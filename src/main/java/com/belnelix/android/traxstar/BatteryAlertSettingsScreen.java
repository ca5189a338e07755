/*
 * Shows and edits whether battery level alerts are on for the current device. onCreate fetches the
 * current setting with FetchBatteryLevel, and renderResponse copies the returned
 * batterylevelStatus into the field and the toggle. The toggle stays locked until the header
 * action is tapped. Edit unlocks it and relabels the action Save, toggle clicks store "1" or "0",
 * and Save sends that value with SetBatteryLevel. A successful save reply relabels the action Edit
 * and locks the toggle again, while a failed one leaves the screen in Save mode so it can be sent
 * again.
 */
package com.belnelix.android.traxstar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.social.FetchBatteryLevel;
import com.belnelix.android.traxstar.social.SetBatteryLevel;
import com.belnelix.android.traxstar.utils.Alerts;
import com.belnelix.android.traxstar.utils.NetworkManager;
import com.belnelix.android.traxstar.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatteryAlertSettingsScreen extends Activity implements View.OnClickListener{
	private static final String TAG = "BatteryAlertSettingsScreen";
	TextView headerValue,headerActionValue;
	ImageView headerBackButton;
	RelativeLayout menuLayout;
	ToggleButton batteryAlertToggleButton;
	String selectedDeviceID;
	/**
	 * Alert setting sent on save: "1" for on, "0" for off. It starts as "1" until a fetched status
	 * or a toggle click replaces it.
	 */
	String batteryNotificationAlert="1";
	boolean isConnected = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.batter_level_alert);
		try { 
			GlobalConfig.activity_opened.add(this);
		} catch (Exception e) {
			e.printStackTrace();

		}
		// init must run before the fetch starts, since the fetch callback sets the toggle bound
		// there.
		init();
		selectedDeviceID = Utils.getDeviceId();
		isConnected = NetworkManager.getInstance(BatteryAlertSettingsScreen.this).isOnline();
		if(isConnected){
			Utils.showLogs("selectedDeviceID", selectedDeviceID);
			new FetchBatteryLevel(BatteryAlertSettingsScreen.this){

				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					// jsonObject is the reply held by FetchBatteryLevel, read after the superclass
					// finishes its post-execute work.
					renderResponse(jsonObject);

				}	
			}.execute(selectedDeviceID);


		}else{
			Toast.makeText(BatteryAlertSettingsScreen.this, getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
		}
		initClick();
		UpdateUI();
	}

	protected void  renderResponse(JSONObject jsonObject)  {
		// Holds the reply's status; it stays false for a null reply or a missing or non-boolean
		// status, which routes to the failure branch.
		boolean message = false;
		try {
			if(jsonObject != null){
				message = jsonObject.getBoolean("status");
				Utils.showLogs(TAG, jsonObject.toString());
			}
			else{
				Toast.makeText(BatteryAlertSettingsScreen.this, getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		if(message){
			if(jsonObject  != null){
				Utils.showLogs(TAG, jsonObject.toString());

				if(jsonObject != null){

					try {
						Utils.showLogs(TAG, jsonObject.toString());
						
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						if(jsonArray.length() > 0){
							// Every entry is applied in order, so the last entry's status wins,
							// and an entry without batterylevelStatus reapplies the value left by
							// the one before. For example, data [{"batterylevelStatus":"0"},{}]
							// applies "0" twice and leaves the toggle off.
							for(int i = 0; i < jsonArray.length(); i ++){
								JSONObject jsonObject2 = jsonArray.getJSONObject(i);
								if(jsonObject2.has("batterylevelStatus"))
								{
									batteryNotificationAlert = jsonObject2.getString("batterylevelStatus");
								}

								Utils.showLogs(TAG, "batteryNotificationAlert: "+batteryNotificationAlert);
								updateBatteryIntervalInUI(batteryNotificationAlert);

							}


						}else{
							// An empty data array leaves both the field and the toggle untouched.
							return; 
						}
					} catch (Exception e) {
						e.printStackTrace();
					}


				}



			}

		}else{
			if(jsonObject !=null){
				try {
					// getString throws when data is absent; the catch below only prints the error,
					// so no alert is shown.
					if(jsonObject.getString("data") !=null){
						new Alerts(BatteryAlertSettingsScreen.this).showAlert(jsonObject.getString("data"),false);
					}
					else{
						Utils.showLogs(TAG, "Null pointer in Add Device Screen");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	private void updateBatteryIntervalInUI(String batteryNotificationAlert) {
		// Only "0" and "1" change the toggle; any other value leaves it as it is, though the field
		// has already taken that value.
		if(batteryNotificationAlert.equals("0"))
		{
			Utils.showLogs(TAG, batteryNotificationAlert+"");
			batteryAlertToggleButton.setChecked(false);

		}else if(batteryNotificationAlert.equals("1"))
		{
			Utils.showLogs(TAG, batteryNotificationAlert+"");
			batteryAlertToggleButton.setChecked(true);
		}

	}

	private void initClick() {
		menuLayout.setOnClickListener(this);
		headerActionValue.setOnClickListener(this);
	}

	private void init(){
		headerValue = (TextView) findViewById(R.id.textView_header);
		headerActionValue = (TextView) findViewById(R.id.textView_header_action);
		headerBackButton = (ImageView) findViewById(R.id.menuImage);
		menuLayout = (RelativeLayout) findViewById(R.id.view_header_button_relative_layout);
		batteryAlertToggleButton = (ToggleButton) findViewById(R.id.battery_level_alert);
		// Locked at start so the setting cannot change until Edit is tapped.
		batteryAlertToggleButton.setClickable(false);

	}

	private void UpdateUI() {
		headerBackButton.setBackgroundResource(R.drawable.back_blue);
		headerValue.setText("Battery Level Alert");
		headerActionValue.setText("Edit");
	}

	@Override
	public void onClick(View v) {
		// All three cases share this one listener; the toggle is registered only once Edit has
		// been tapped.
		switch(v.getId())
		{
		case R.id.battery_level_alert:
			// A ToggleButton flips its checked state before calling its click listener, so
			// isChecked already holds the new state. That state is mirrored into the field as "1"
			// or "0", and the setChecked calls keep the same state.
			if(batteryAlertToggleButton.isChecked()){
				batteryNotificationAlert = "1";
				Utils.showLogs(TAG, batteryNotificationAlert+"");
				batteryAlertToggleButton.setChecked(true);
			}else{
				batteryNotificationAlert = "0";
				Utils.showLogs(TAG, batteryNotificationAlert+"");
				batteryAlertToggleButton.setChecked(false);
			}
			break;

		case R.id.view_header_button_relative_layout:
			finish();
			break;

		case R.id.textView_header_action:

			// The action label doubles as the mode: Edit enters editing, and any other label, Save
			// here, sends the current value.
			if(headerActionValue.getText().toString().equalsIgnoreCase("Edit")){
				headerActionValue.setText("Save");
				batteryAlertToggleButton.setClickable(true);
				batteryAlertToggleButton.setOnClickListener(this);

			}else{
				isConnected = NetworkManager.getInstance(BatteryAlertSettingsScreen.this).isOnline();
				if(isConnected){
					// The field, not the toggle, is sent, so the value is the last one set by a
					// fetch or a toggle click.
					setBatteryLevel(batteryNotificationAlert);					

				}else{
					Toast.makeText(BatteryAlertSettingsScreen.this, getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
				}

			}

			break;
		}
	}

	private void setBatteryLevel(String batteryNotificationAlert) {
		// Connectivity is checked here too, so any caller gets the same toast when offline.
		isConnected = NetworkManager.getInstance(BatteryAlertSettingsScreen.this).isOnline();
		if(isConnected){
			new SetBatteryLevel(BatteryAlertSettingsScreen.this){

				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					renderSetBatteryLevelAPIListerner(jsonObject);

				}
			}.execute(selectedDeviceID ,batteryNotificationAlert );
		}
		else{
			Toast.makeText(BatteryAlertSettingsScreen.this, getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A null reply shows the connectivity toast. A true status returns the screen to view mode and
	 * shows the server's data text. Any other status shows that text but keeps the Save label and
	 * the unlocked toggle.
	 */
	protected void renderSetBatteryLevelAPIListerner(JSONObject jsonObject) {
		boolean message = false;
		try {
			if(jsonObject != null){
				message = jsonObject.getBoolean("status");
			}
			else{
				Toast.makeText(BatteryAlertSettingsScreen.this, getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if(message){

			if(jsonObject != null){
				try {
					if(jsonObject.getString("data")!=null){ 


						// Back in view mode, so the next action tap starts a new edit rather than
						// another save.
						headerActionValue.setText("Edit");
						batteryAlertToggleButton.setClickable(false);
						new Alerts(BatteryAlertSettingsScreen.this).showAlert(jsonObject.getString("data"),false);
						Utils.showLogs(TAG, jsonObject.toString());
					}
					else{
						Utils.showLogs(TAG, "Null pointer in Set Battery LEvel");
					}
				}catch (NullPointerException e){
					Utils.showLogs(TAG, "Null pointer at Set Battery Level API");
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}	

		}else{
			if(jsonObject != null){
				try {
					if(jsonObject.getString("data") != null){
						new Alerts(BatteryAlertSettingsScreen.this).showAlert(jsonObject.getString("data"),false);
						Utils.showLogs(TAG, jsonObject.toString());
					}
					else{


						Utils.showLogs(TAG, "Null pointer in Set Battery Level");
					}
				}catch (NullPointerException e){
					Utils.showLogs(TAG, "Null pointer at Set Battery LEvel API");
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
