/*
 * Shows and edits a device's ringtone mode as three radio rows: ringtone, vibration, or both. On
 * create it fetches the mode with FetchRingtoneMode and marks the matching row. The header action
 * works as a toggle. Edit makes the rows clickable and switches the label to Save; Save sends the
 * chosen mode with SetRingtoneMode and stops the rows from responding again. The selected index
 * and the mode string are kept in step by row clicks and by the fetched response, and mode is the
 * value that gets sent.
 */
package com.belnelix.android.traxstar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.social.FetchRingtoneMode;
import com.belnelix.android.traxstar.social.SetRingtoneMode;
import com.belnelix.android.traxstar.utils.Alerts;
import com.belnelix.android.traxstar.utils.NetworkManager;
import com.belnelix.android.traxstar.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class RingtoneModeSettingsScreen extends Activity implements
		View.OnClickListener {

	RelativeLayout menuLayout, ringtoneLayout, vibrationLayout,
			ringVibrateLayout;
	TextView headerValue, headerActionValue;
	ImageView headerBackButton, ringtoneImageView, vibrationImageView,
			ringtoneVibrationImageView;
	String selectedDeviceID;
	/**
	 * selected values 0, 1 and 2 mean ringtone, vibration and both, matching the mode strings set
	 * in onClick. It starts at 0 with mode "Ringtone" to agree with the radio that UpdateUI fills.
	 */
	int selected = 0;
	boolean isConnected= false;
	String mode = "Ringtone";
	private static final String TAG="RingtoneModeSettingsScreen";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ringtone_mode_setting);
		selectedDeviceID=Utils.getDeviceId();
		// Connectivity is sampled once here; when offline the fetch is skipped and the rows keep
		// the default selection.
		isConnected = NetworkManager.getInstance(this).isOnline();
		init();
		try {// add activity
			// Registers this screen in the shared GlobalConfig list; a failure is only printed, so
			// the screen still loads.
			GlobalConfig.activity_opened.add(RingtoneModeSettingsScreen.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(isConnected)
		{
			Utils.showLogs("selectedDeviceID", selectedDeviceID);
			new FetchRingtoneMode(RingtoneModeSettingsScreen.this) {
				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					renderResponse(jsonObject);
				}
			}.execute(new String[]{selectedDeviceID});
		}
		else Toast.makeText(RingtoneModeSettingsScreen.this, this.getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
		initClick();
		UpdateUI();
	}
	protected void renderResponse(JSONObject jsonObject) {
		boolean status=false;
		if(jsonObject!=null)
		{
			Utils.showLogs(TAG, jsonObject.toString());
		}
		if(jsonObject!=null)
		{
			try {
				Utils.showLogs(TAG, jsonObject.toString());
				// getJSONArray throws if data is missing or not an array, and the catch leaves the
				// default selection in place.
				JSONArray jsonArray = jsonObject.getJSONArray("data");

				if(jsonArray.length() > 0) {
					for(int i = 0; i < jsonArray.length(); i++) {
						// Entries are applied in turn, so with two entries the last one decides
						// both the radio and mode. mode keeps the server's exact text, which is
						// sent back unchanged on Save if the user picks no row.
						mode = jsonArray.getJSONObject(i).getString("ringtoneMode");
						updateRingtoneModeInUI(mode);
					}
					Utils.showLogs(TAG, mode+"");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else Toast.makeText(RingtoneModeSettingsScreen.this, this.getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
		if(status)
		{
			if(jsonObject!=null)
			{
				try {
					Utils.showLogs(TAG, jsonObject.toString());
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		
	}

	private void updateRingtoneModeInUI(String mode) {
			// All three radios are cleared before marking the new one. An unrecognised mode leaves
			// selected unchanged.
			ringtoneImageView.setImageResource(R.drawable.blankradio);
			vibrationImageView.setImageResource(R.drawable.blankradio);
			ringtoneVibrationImageView.setImageResource(R.drawable.blankradio);
		// Matching ignores case, so "vibration" selects row 1 while the mode field keeps the
		// lower-case text.
		if(mode.equalsIgnoreCase("Ringtone"))
		{
			selected = 0;
			ringtoneImageView.setImageResource(R.drawable.fillradio);
		}
		
		else if(mode.equalsIgnoreCase("Vibration"))
		{
			selected = 1;
			vibrationImageView.setImageResource(R.drawable.fillradio);
		}
		
		else if(mode.equalsIgnoreCase("Ringtone+Vibration"))
		{
			selected = 2;
			ringtoneVibrationImageView.setImageResource(R.drawable.fillradio);
		}
		
	}
	private void initClick() {
		menuLayout.setOnClickListener(this);
		headerActionValue.setOnClickListener(this);
	}

	private void init() {
		headerValue = (TextView) findViewById(R.id.textView_header);
		headerActionValue = (TextView) findViewById(R.id.textView_header_action);
		headerBackButton = (ImageView) findViewById(R.id.menuImage);
		menuLayout = (RelativeLayout) findViewById(R.id.view_header_button_relative_layout);
		
		ringtoneLayout = (RelativeLayout) findViewById(R.id.relative_layout_ringtone);
		vibrationLayout = (RelativeLayout) findViewById(R.id.relative_layout_vibration);
		ringVibrateLayout = (RelativeLayout) findViewById(R.id.relative_layout_ring_vibrate);
		
		vibrationImageView=(ImageView) findViewById(R.id.vibration);
		ringtoneImageView=(ImageView) findViewById(R.id.ringtone);
		ringtoneVibrationImageView = (ImageView) findViewById(R.id.ring_vibrate);
	}

	private void UpdateUI() {
		headerBackButton.setBackgroundResource(R.drawable.back_blue);
		headerValue.setText("Ringtone Mode");
		headerActionValue.setText("Edit");
		// Marks ringtone as the default to match selected 0 and mode "Ringtone" until a response
		// or a row click changes them.
		ringtoneImageView.setImageResource(R.drawable.fillradio);// default selection
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.view_header_button_relative_layout:
			finish();
			break;
		
		case R.id.relative_layout_ringtone:
			selected = 0;
			mode = "Ringtone";
			updateRadioButton(selected);
			break;
		case R.id.relative_layout_vibration:
			selected = 1;
			mode = "Vibration";
			updateRadioButton(selected);
			break;
		case R.id.relative_layout_ring_vibrate:
			selected = 2;
			mode = "Ringtone+Vibration";
			updateRadioButton(selected);
			break;

		case R.id.textView_header_action:
			// The header text itself holds the edit state: the rows have listeners only while it
			// reads Save.
			if (headerActionValue.getText().toString().equalsIgnoreCase("Edit")) {				
				headerActionValue.setText("Save");
				vibrationLayout.setOnClickListener(this);
				ringtoneLayout.setOnClickListener(this);
				ringVibrateLayout.setOnClickListener(this);
			} else {
				// When offline the label stays Save and the rows stay clickable, so the user can
				// retry the save.
				isConnected = NetworkManager.getInstance(this).isOnline();
				if(isConnected)
				{
					headerActionValue.setText("Edit");
					// The request is sent before the listeners are removed, and this class does
					// not read its reply, so the radios keep showing the choice either way.
					setRingtoneMode();
					vibrationLayout.setOnClickListener(null);
					ringtoneLayout.setOnClickListener(null);
					ringVibrateLayout.setOnClickListener(null);
				}
				else Toast.makeText(this, this.getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
				
			}
			break;
		}

	}

	private void setRingtoneMode() {
		if (selected < 0) {
			new Alerts(this).showAlert("No Ringtone Mode Selected", true);
		} else {
			isConnected = NetworkManager.getInstance(this).isOnline();
			if(isConnected)
			{
				new SetRingtoneMode(this).execute(new String[]{selectedDeviceID, mode});
			}
			else Toast.makeText(this, this.getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
			
		}

	}

	private void updateRadioButton(int selected) {
		Utils.showLogs("RingtoneModeSettingsScreen", selected+"");
		// Fills one radio and blanks the other two; a value other than 0, 1 or 2 leaves them as
		// they were.
		switch (selected) {
		case 0:
			ringtoneImageView.setImageResource(R.drawable.fillradio);
			vibrationImageView.setImageResource(R.drawable.blankradio);
			ringtoneVibrationImageView.setImageResource(R.drawable.blankradio);
			break;
		case 1:
			ringtoneImageView.setImageResource(R.drawable.blankradio);
			vibrationImageView.setImageResource(R.drawable.fillradio);
			ringtoneVibrationImageView.setImageResource(R.drawable.blankradio);
			break;
		case 2:
			ringtoneImageView.setImageResource(R.drawable.blankradio);
			vibrationImageView.setImageResource(R.drawable.blankradio);
			ringtoneVibrationImageView.setImageResource(R.drawable.fillradio);
			break;
		}
	}

	
}
