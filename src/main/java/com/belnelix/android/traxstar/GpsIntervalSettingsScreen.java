/*
 * Shows and edits the GPS reporting interval of the current device as eight radio-style options:
 * off, plus the time values 3, 5, 10, 15, 30, 60 and 120. On creation it binds the views and sets
 * the header. When online, it also fetches the stored setting for Utils.getDeviceId() and draws
 * the matching option from the reply. The fields selected, time and status hold the current choice
 * as one triple, written both by option clicks and by the fetched reply. Save sends time and
 * status to the server. The option rows react to taps only between pressing Edit and a successful
 * Save.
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
import com.belnelix.android.traxstar.social.FetchGpsInterval;
import com.belnelix.android.traxstar.social.SetGPSInterval;
import com.belnelix.android.traxstar.utils.Alerts;
import com.belnelix.android.traxstar.utils.NetworkManager;
import com.belnelix.android.traxstar.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks: the header back area, the Edit/Save action and, in edit mode, the eight
 * option rows all route to onClick by view id.
 */
public class GpsIntervalSettingsScreen extends Activity implements
		View.OnClickListener {

	private static final String TAG = "GpsIntervalSettingsScreen";

	TextView headerValue, headerActionValue;
	ImageView headerBackButton;
	ImageView offImageView, threeImageView, fiveImageView, tenImageView,
			fifteenImageView, thirtyImageView, sixtyImageView,
			oneTwentyImageView;
	LinearLayout offLayout, threeLayout, fiveLayout, tenLayout, fifteenLayout,
			thiryLayout, sixtyLayout, oneTwentyLayout;
	/**
	 * Index of the chosen option, 0 for off through 7 for 120, the same numbering
	 * updateRadioButton switches on; updateGpsIntervalInUI leaves it unchanged when a fetched time
	 * matches no option.
	 */
	int selected = 0;
	/**
	 * Interval and on/off flag as strings, passed to SetGPSInterval on Save; "0"/"0" is the off
	 * state, and every timed option pairs its value with status "1".
	 */
	String time = "0";
	String status = "0";
	/**
	 * Set once in onCreate and used for both the fetch and the save, so both act on the same
	 * device.
	 */
	String selectedDeviceID;

	/**
	 * Result of the last connectivity check; it is refreshed before each network call rather than
	 * reused from onCreate.
	 */
	boolean isConnected = false;
	RelativeLayout menuLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try
		{
			// Registers this screen in a shared list of opened activities; a failure there is only
			// printed, so the screen still loads.
			GlobalConfig.activity_opened.add(this);
		}
		catch(Exception e){e.printStackTrace();}
		setContentView(R.layout.gps_interval_setting);
		// Views must be bound before anything below touches them, including the fetch callback,
		// initClick and UpdateUI.
		init();
		selectedDeviceID = Utils.getDeviceId();
		try {
			isConnected = NetworkManager.getInstance(GpsIntervalSettingsScreen.this).isOnline();
			if (isConnected) {
				Utils.showLogs("selectedDeviceID", selectedDeviceID);
				// The callback hands the task's jsonObject to renderResponse once the fetch
				// finishes; offline, nothing is fetched and the screen keeps the off selection
				// drawn by UpdateUI.
				new FetchGpsInterval(GpsIntervalSettingsScreen.this) {

					@Override
					protected void onPostExecute(Boolean result) {
						super.onPostExecute(result);
						renderResponse(jsonObject);
					}

				}.execute(selectedDeviceID);
			} else {
				Toast.makeText(GpsIntervalSettingsScreen.this,
						getResources().getString(R.string.checkInternet),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// A failure while starting the fetch is only logged; the screen still gets its
			// listeners and header below.
			Utils.showLogs(TAG, "" + e);
		}
		initClick();
		// Sets the header labels and marks off as filled; the "Edit" text set here is what onClick
		// later compares to tell edit mode from view mode.
		UpdateUI();
	}

	/**
	 * Expects a reply with a boolean status. When status is true, data is an array of interval
	 * entries; otherwise data is read as a message string and shown in an alert. A null reply only
	 * shows the no-internet toast.
	 */
	protected void renderResponse(JSONObject jsonObject) {

		boolean isStatusTrue = false;
		try {
			if (jsonObject != null) {
				// A missing or non-boolean status throws JSONException, which is printed and
				// leaves isStatusTrue false, so the reply then goes to the message branch.
				isStatusTrue = jsonObject.getBoolean("status");
				Utils.showLogs(TAG, jsonObject.toString());
			} else {
				Toast.makeText(GpsIntervalSettingsScreen.this,
						getResources().getString(R.string.checkInternet),
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (isStatusTrue) {
			if (jsonObject != null) {
				try {
					Utils.showLogs(TAG, jsonObject.toString());

					JSONArray jsonArray = jsonObject.getJSONArray("data");
					if (jsonArray.length() > 0) {

						// Each entry overwrites time and status and redraws, so with several
						// entries the fields end up holding the last one; an empty array leaves
						// the current values untouched.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject2 = jsonArray.getJSONObject(i);
							time = jsonObject2.getString("gpsintervalTime");
							status = jsonObject2
									.getString("gpsintervalStatus");
							updateGpsIntervalInUI(status, time);
						}
						Utils.showLogs(TAG, time + " " + status);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {

			if (jsonObject != null) {
				try {
					// getString throws when data is absent, which lands in the catch below rather
					// than in the else branch.
					if (jsonObject.getString("data") != null) {
						new Alerts(GpsIntervalSettingsScreen.this).showAlert(jsonObject.getString("data"), false);
					} else {
						Utils.showLogs(TAG,
								"Null pointer in Add Device Screen");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Status "0" selects off regardless of time; otherwise off is blanked and time picks the
	 * option. For example, status "1" with time "15" fills the fifteen image and sets selected to
	 * 4. Only the matched image is filled and the other time options keep their current image. A
	 * time with no match fills nothing and keeps selected.
	 */
	private void updateGpsIntervalInUI(String status, String time) {
		if (status.equals("0")) {
			offImageView.setImageResource(R.drawable.fillradio);
			selected = 0;
		} else {
			offImageView.setImageResource(R.drawable.blankradio);
			if (time.equals("3")) {
				threeImageView.setImageResource(R.drawable.fillradio);
				selected = 1;
			} else if (time.equals("5")) {
				fiveImageView.setImageResource(R.drawable.fillradio);
				selected = 2;
			} else if (time.equals("10")) {
				tenImageView.setImageResource(R.drawable.fillradio);
				selected = 3;
			} else if (time.equals("15")) {
				fifteenImageView.setImageResource(R.drawable.fillradio);
				selected = 4;
			} else if (time.equals("30")) {
				thirtyImageView.setImageResource(R.drawable.fillradio);
				selected = 5;
			} else if (time.equals("60")) {
				sixtyImageView.setImageResource(R.drawable.fillradio);
				selected = 6;
			} else if (time.equals("120")) {
				oneTwentyImageView.setImageResource(R.drawable.fillradio);
				selected = 7;
			}
		}

	}

	/**
	 * Only the header controls get listeners here; the option rows are attached later, when Edit
	 * is pressed.
	 */
	private void initClick() {
		menuLayout.setOnClickListener(this);
		headerActionValue.setOnClickListener(this);
	}

	private void init() {
		headerValue = (TextView) findViewById(R.id.textView_header);

		headerActionValue = (TextView) findViewById(R.id.textView_header_action);
		headerBackButton = (ImageView) findViewById(R.id.menuImage);
		menuLayout = (RelativeLayout) findViewById(R.id.view_header_button_relative_layout);

		offLayout = (LinearLayout) findViewById(R.id.relative_layout_off);
		threeLayout = (LinearLayout) findViewById(R.id.relative_layout_three_min);
		fiveLayout = (LinearLayout) findViewById(R.id.relative_layout_five_min);
		tenLayout = (LinearLayout) findViewById(R.id.relative_layout_ten_min);
		fifteenLayout = (LinearLayout) findViewById(R.id.relative_layout_fifteen_min);
		thiryLayout = (LinearLayout) findViewById(R.id.relative_layout_thirty_min);
		sixtyLayout = (LinearLayout) findViewById(R.id.relative_layout_sixty_min);
		oneTwentyLayout = (LinearLayout) findViewById(R.id.relative_layout_oneTwenty_min);

		offImageView = (ImageView) findViewById(R.id.off);
		threeImageView = (ImageView) findViewById(R.id.three_min);
		fiveImageView = (ImageView) findViewById(R.id.five_min);
		tenImageView = (ImageView) findViewById(R.id.ten_min);
		fifteenImageView = (ImageView) findViewById(R.id.fifteen_min);
		thirtyImageView = (ImageView) findViewById(R.id.thirty_min);
		sixtyImageView = (ImageView) findViewById(R.id.sixty_min);
		oneTwentyImageView = (ImageView) findViewById(R.id.oneTwenty_min);
	}

	private void UpdateUI() {
		headerBackButton.setBackgroundResource(R.drawable.back_blue);
		headerValue.setText("GPS Interval");
		headerActionValue.setText("Edit");
		offImageView.setImageResource(R.drawable.fillradio);

	}

	@SuppressWarnings("static-access")
	@Override
	public void onClick(View v) {
		// Each option case sets the whole selected/time/status triple together and redraws, so the
		// three never disagree after a tap.
		switch (v.getId()) {
		case R.id.relative_layout_off:
			selected = 0;
			time = "0";
			status = "0";
			updateRadioButton(selected);
			break;
		case R.id.relative_layout_three_min:
			selected = 1;
			time = "3";
			status = "1";
			updateRadioButton(selected);
			break;
		case R.id.relative_layout_five_min:
			selected = 2;
			time = "5";
			status = "1";
			updateRadioButton(selected);
			break;
		case R.id.relative_layout_ten_min:
			selected = 3;
			time = "10";
			status = "1";
			updateRadioButton(selected);
			break;
		case R.id.relative_layout_fifteen_min:
			selected = 4;
			time = "15";
			status = "1";
			updateRadioButton(selected);
			break;
		case R.id.relative_layout_thirty_min:
			selected = 5;
			time = "30";
			status = "1";
			updateRadioButton(selected);
			break;
		case R.id.relative_layout_sixty_min:
			selected = 6;
			time = "60";
			status = "1";
			updateRadioButton(selected);
			break;

		case R.id.relative_layout_oneTwenty_min:
			selected = 7;
			time = "120";
			status = "1";
			updateRadioButton(selected);
			break;
		case R.id.view_header_button_relative_layout:
			finish();
			break;
		case R.id.textView_header_action:
			// "Edit" makes the options selectable; "Save" sends the selection and locks them again
			isConnected = NetworkManager.getInstance(GpsIntervalSettingsScreen.this).isOnline();
			// Mode is read from the button's own label, so the "Edit"/"Save" strings here and in
			// UpdateUI must stay in step.
			if (headerActionValue.getText().toString()
					.equalsIgnoreCase("Edit")) {
				headerActionValue.setText("Save");
				offLayout.setOnClickListener(this);
				threeLayout.setOnClickListener(this);
				fiveLayout.setOnClickListener(this);
				tenLayout.setOnClickListener(this);
				fifteenLayout.setOnClickListener(this);
				thiryLayout.setOnClickListener(this);
				sixtyLayout.setOnClickListener(this);
				oneTwentyLayout.setOnClickListener(this);
			} else {
				// Offline, the label stays "Save" and the rows keep their listeners, so the user
				// can retry later without losing the selection.
				if (isConnected) {
					headerActionValue.setText("Edit");
					setGpsInterval();

					// Detaching the row listeners returns the screen to view mode, while the
					// current selection stays drawn.
					offLayout.setOnClickListener(null);
					threeLayout.setOnClickListener(null);
					fiveLayout.setOnClickListener(null);
					tenLayout.setOnClickListener(null);
					fifteenLayout.setOnClickListener(null);
					thiryLayout.setOnClickListener(null);
					sixtyLayout.setOnClickListener(null);
					oneTwentyLayout.setOnClickListener(null);
				} else {
					Toast.makeText(GpsIntervalSettingsScreen.this,
							getResources().getString(R.string.checkInternet),
							Toast.LENGTH_SHORT).show();
				}

			}
			break;
		}
	}

	/**
	 * Sends the current time and status for the device; connectivity is checked again here, so a
	 * call made while offline only shows the toast.
	 */
	private void setGpsInterval() {
		if (selected < 0)
			new Alerts(GpsIntervalSettingsScreen.this).showAlert("No Alert Mode Selected", true);
		else {
			isConnected = NetworkManager.getInstance(GpsIntervalSettingsScreen.this).isOnline();
			if (isConnected) {
				// Arguments are positional: device id, then interval, then status.
				new SetGPSInterval(GpsIntervalSettingsScreen.this)
						.execute(selectedDeviceID, time, status);
			} else {
				Toast.makeText(GpsIntervalSettingsScreen.this,
						getResources().getString(R.string.checkInternet),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Fills exactly one of the eight images by index, using the same 0 to 7 numbering as selected,
	 * and blanks the other seven; an index outside that range changes nothing.
	 */
	private void updateRadioButton(int position) {
		Utils.showLogs("GpsIntervalSettingsScreen", position + "");
		switch (position) {
		case 0:
			offImageView.setImageResource(R.drawable.fillradio);
			threeImageView.setImageResource(R.drawable.blankradio);
			fiveImageView.setImageResource(R.drawable.blankradio);
			tenImageView.setImageResource(R.drawable.blankradio);
			fifteenImageView.setImageResource(R.drawable.blankradio);
			thirtyImageView.setImageResource(R.drawable.blankradio);
			sixtyImageView.setImageResource(R.drawable.blankradio);
			oneTwentyImageView.setImageResource(R.drawable.blankradio);
			break;
		case 1:
			offImageView.setImageResource(R.drawable.blankradio);
			threeImageView.setImageResource(R.drawable.fillradio);
			fiveImageView.setImageResource(R.drawable.blankradio);
			tenImageView.setImageResource(R.drawable.blankradio);
			fifteenImageView.setImageResource(R.drawable.blankradio);
			thirtyImageView.setImageResource(R.drawable.blankradio);
			sixtyImageView.setImageResource(R.drawable.blankradio);
			oneTwentyImageView.setImageResource(R.drawable.blankradio);
			break;
		case 2:
			offImageView.setImageResource(R.drawable.blankradio);
			threeImageView.setImageResource(R.drawable.blankradio);
			fiveImageView.setImageResource(R.drawable.fillradio);
			tenImageView.setImageResource(R.drawable.blankradio);
			fifteenImageView.setImageResource(R.drawable.blankradio);
			thirtyImageView.setImageResource(R.drawable.blankradio);
			sixtyImageView.setImageResource(R.drawable.blankradio);
			oneTwentyImageView.setImageResource(R.drawable.blankradio);
			break;
		case 3:
			offImageView.setImageResource(R.drawable.blankradio);
			threeImageView.setImageResource(R.drawable.blankradio);
			fiveImageView.setImageResource(R.drawable.blankradio);
			tenImageView.setImageResource(R.drawable.fillradio);
			fifteenImageView.setImageResource(R.drawable.blankradio);
			thirtyImageView.setImageResource(R.drawable.blankradio);
			sixtyImageView.setImageResource(R.drawable.blankradio);
			oneTwentyImageView.setImageResource(R.drawable.blankradio);
			break;
		case 4:
			offImageView.setImageResource(R.drawable.blankradio);
			threeImageView.setImageResource(R.drawable.blankradio);
			fiveImageView.setImageResource(R.drawable.blankradio);
			tenImageView.setImageResource(R.drawable.blankradio);
			fifteenImageView.setImageResource(R.drawable.fillradio);
			thirtyImageView.setImageResource(R.drawable.blankradio);
			sixtyImageView.setImageResource(R.drawable.blankradio);
			oneTwentyImageView.setImageResource(R.drawable.blankradio);
			break;
		case 5:
			offImageView.setImageResource(R.drawable.blankradio);
			threeImageView.setImageResource(R.drawable.blankradio);
			fiveImageView.setImageResource(R.drawable.blankradio);
			tenImageView.setImageResource(R.drawable.blankradio);
			fifteenImageView.setImageResource(R.drawable.blankradio);
			thirtyImageView.setImageResource(R.drawable.fillradio);
			sixtyImageView.setImageResource(R.drawable.blankradio);
			oneTwentyImageView.setImageResource(R.drawable.blankradio);
			break;
		case 6:
			offImageView.setImageResource(R.drawable.blankradio);
			threeImageView.setImageResource(R.drawable.blankradio);
			fiveImageView.setImageResource(R.drawable.blankradio);
			tenImageView.setImageResource(R.drawable.blankradio);
			fifteenImageView.setImageResource(R.drawable.blankradio);
			thirtyImageView.setImageResource(R.drawable.blankradio);
			sixtyImageView.setImageResource(R.drawable.fillradio);
			oneTwentyImageView.setImageResource(R.drawable.blankradio);
			break;
		case 7:
			offImageView.setImageResource(R.drawable.blankradio);
			threeImageView.setImageResource(R.drawable.blankradio);
			fiveImageView.setImageResource(R.drawable.blankradio);
			tenImageView.setImageResource(R.drawable.blankradio);
			fifteenImageView.setImageResource(R.drawable.blankradio);
			thirtyImageView.setImageResource(R.drawable.blankradio);
			sixtyImageView.setImageResource(R.drawable.blankradio);
			oneTwentyImageView.setImageResource(R.drawable.fillradio);
			break;

		default:
			break;
		}

	}

}
