/*
 * Shows and edits the battery-level alert setting of the selected speaker. onCreate registers the
 * activity in GlobalConfig.activity_opened, binds views, reads the device id and, when online,
 * starts FetchBatteryLevel, whose result renderResponse turns into the toggle's state. The toggle
 * stays locked until the header action is tapped: Edit unlocks it, taps on it write "1" or "0"
 * into batteryNotificationAlert, and Save sends that value through SetBatteryLevel.
 * renderSetBatteryLevelAPIListerner relocks the toggle and restores Edit only when the server
 * reports success.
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

public class SpeakerSettingsScreen extends Activity implements
		View.OnClickListener {

	TextView headerValue, headerActionValue;
	ImageView headerBackButton;
	RelativeLayout menuLayout;

	ToggleButton speakerAlertToggleButton;
	String selectedDeviceID;
	/**
	 * Holds "1" for alerts on and "0" for off. It starts at "1", is overwritten by the fetched
	 * status and by toggle taps, and is the value Save sends.
	 */
	String batteryNotificationAlert = "1";
	boolean isConnected = false;

	private static final String TAG = "SpeakerSettingsScreen";

	/*
	 * Lifecycle callback overrides
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.speaker_setting);

		try {
			// A failure to register is printed and ignored, so setup continues.
			GlobalConfig.activity_opened.add(SpeakerSettingsScreen.this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		init();
		// The device id is read once here and reused by both the fetch and any later save.
		selectedDeviceID = Utils.getDeviceId();

		isConnected = NetworkManager.getInstance(SpeakerSettingsScreen.this)
				.isOnline();
		if (isConnected) {
			// method to get the battery level of selected speaker
			Utils.showLogs("selectedDeviceID", selectedDeviceID);
			// onPostExecute runs on the UI thread only after onCreate returns, so the toggle bound
			// by init exists when renderResponse runs; jsonObject is inherited from
			// FetchBatteryLevel.
			new FetchBatteryLevel(SpeakerSettingsScreen.this) {

				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					renderResponse(jsonObject);
				}
			}.execute(selectedDeviceID);
		} else {
			Toast.makeText(SpeakerSettingsScreen.this,
					getResources().getString(R.string.checkInternet),
					Toast.LENGTH_SHORT).show();
		}
		initClick();
		UpdateUI();
	}

	/**
	 * Render the JSON object in this function and get battery notification
	 * status 0/1 0- Off 1- On
	 * */
	protected void renderResponse(JSONObject responseObject) {
		// status stays false when the response is null or has no boolean status. A null response
		// gets the toast and nothing more, and the other cases fall to the error branch.
		boolean status = false;
		try {
			if (responseObject != null) {
				status = responseObject.getBoolean("status");
				Utils.showLogs(TAG, responseObject.toString());
			} else {
				Toast.makeText(SpeakerSettingsScreen.this,
						getResources().getString(R.string.checkInternet),
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (status == true) {
			if (responseObject != null) {
				Utils.showLogs(TAG, responseObject.toString());
				if (responseObject != null) {
					try {
						Utils.showLogs(TAG, responseObject.toString());
						JSONArray jsonArray = responseObject
								.getJSONArray("data");
						if (jsonArray.length() > 0) {
							// Every element is applied in turn, so when there are several entries
							// the last one decides the toggle; an entry without batterylevelStatus
							// re-applies the value already held.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject object = jsonArray.getJSONObject(i);
								if (object.has("batterylevelStatus")) {
									batteryNotificationAlert = object
											.getString("batterylevelStatus");
								}
								Utils.showLogs(TAG,
										"batteryNotificationAlert: "
												+ batteryNotificationAlert);
								updateBatteryIntervalInUI(batteryNotificationAlert);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else if (responseObject != null) {
			try {
				if (responseObject.getString("data") != null) {
					new Alerts(SpeakerSettingsScreen.this).showAlert(
							responseObject.getString("data"), false);
				} else {
					Utils.showLogs(TAG,
							"Null pointer in Add Device Screen");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Update the UI battery level status values
	 */
	private void updateBatteryIntervalInUI(String value) {
		// Only "0" and "1" change the toggle; any other value leaves it as it was.
		if (value.equals("0")) {
			Utils.showLogs(TAG, "" + value);
			speakerAlertToggleButton.setChecked(false);
		} else if (value.equals("1")) {
			Utils.showLogs(TAG, "" + value);
			speakerAlertToggleButton.setChecked(true);
		}
	}

	/**
	 * Initialise all the onClick listener
	 */
	private void initClick() {
		menuLayout.setOnClickListener(this);
		headerActionValue.setOnClickListener(this);
	}

	/**
	 * Initialise all the xml layouts here
	 */
	private void init() {
		headerValue = (TextView) findViewById(R.id.textView_header);
		headerActionValue = (TextView) findViewById(R.id.textView_header_action);
		headerBackButton = (ImageView) findViewById(R.id.menuImage);
		menuLayout = (RelativeLayout) findViewById(R.id.view_header_button_relative_layout);

		speakerAlertToggleButton = (ToggleButton) findViewById(R.id.battery_level_alert);
		// The toggle starts locked, and only the Edit action makes it clickable.
		speakerAlertToggleButton.setClickable(false);
	}

	/**
	 * Update the UI here
	 */
	private void UpdateUI() {
		headerBackButton.setBackgroundResource(R.drawable.back_blue);
		headerValue.setText("Battery Level Alert");
		headerActionValue.setText("Edit");
	}

	@Override
	public void onClick(View v) {
		// Cases switch on view ids, so the toggle reaches this method only after the Edit branch
		// has registered this listener on it.
		switch (v.getId()) {
		case R.id.view_header_button_relative_layout:
			finish();
			break;
		case R.id.textView_header_action:
			// The header text doubles as the mode. "Edit" unlocks the toggle and relabels itself
			// "Save"; in Save mode a tap sends the current value. The label returns to "Edit" only
			// after a successful save response.
			if (headerActionValue.getText().toString()
					.equalsIgnoreCase("Edit")) {
				headerActionValue.setText("Save");
				speakerAlertToggleButton.setClickable(true);
				speakerAlertToggleButton.setOnClickListener(this);
			} else {
				// Method to set the battery level here for the selected speaker
				isConnected = NetworkManager.getInstance(
						SpeakerSettingsScreen.this).isOnline();
				if (isConnected) {
					setBatteryLevel(batteryNotificationAlert);
				} else {
					Toast.makeText(SpeakerSettingsScreen.this,
							getResources().getString(R.string.checkInternet),
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.battery_level_alert:
			// A ToggleButton flips its checked state before its click listener runs, so isChecked
			// already reports the new position; turning it on, for example, stores "1".
			if (speakerAlertToggleButton.isChecked()) {
				batteryNotificationAlert = "1";
				Utils.showLogs(TAG, "" + batteryNotificationAlert);
				speakerAlertToggleButton.setChecked(true);
			} else {
				batteryNotificationAlert = "0";
				Utils.showLogs(TAG, "" + batteryNotificationAlert);
				speakerAlertToggleButton.setChecked(false);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Check for the status of the internet connection and make API call to
	 * SetBattery level SetBatteryLevel.java
	 */
	private void setBatteryLevel(final String batteryInterval) {
		// Sends the device id and the "0" or "1" value; the response is passed to
		// renderSetBatteryLevelAPIListerner on the UI thread.
		isConnected = NetworkManager.getInstance(SpeakerSettingsScreen.this)
				.isOnline();
		if (isConnected) {
			new SetBatteryLevel(SpeakerSettingsScreen.this) {

				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					renderSetBatteryLevelAPIListerner(jsonObject);
				}

			}.execute(selectedDeviceID, batteryInterval);
		} else {
			Toast.makeText(SpeakerSettingsScreen.this,
					getResources().getString(R.string.checkInternet),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 
	 * Render JSON object sent by server on the Set Battery level API call
	 */
	protected void renderSetBatteryLevelAPIListerner(JSONObject responseObject) {
		boolean status = false;
		try {
			if (responseObject != null) {
				status = responseObject.getBoolean("status");
			} else {
				Toast.makeText(SpeakerSettingsScreen.this,
						getResources().getString(R.string.checkInternet),
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Success relocks the toggle, restores the Edit label and shows the server's data message.
		// On failure the label stays "Save", so another tap retries with the same value.
		if (status == true) {
			if (responseObject != null) {
				try {
					if (responseObject.getString("data") != null) {
						headerActionValue.setText("Edit");
						speakerAlertToggleButton.setClickable(false);
						new Alerts(SpeakerSettingsScreen.this).showAlert(
								responseObject.getString("data"), false);
						Utils.showLogs(TAG, responseObject.toString());
					} else {
						Utils.showLogs(TAG,
								"Null pointer in Set Battery LEvel");
					}
				} catch (NullPointerException e) {
					Utils.showLogs(TAG,
							"Null pointer at Set Battery Level API");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (responseObject != null) {
			try {
				if (responseObject.getString("data") != null) {
					new Alerts(SpeakerSettingsScreen.this).showAlert(
							responseObject.getString("data"), false);
					Utils.showLogs(TAG, responseObject.toString());
				} else {
					Utils.showLogs(TAG,
							"Null pointer in Set Battery Level");
				}
			} catch (NullPointerException e) {
				Utils.showLogs(TAG,
						"Null pointer at Set Battery LEvel API");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
