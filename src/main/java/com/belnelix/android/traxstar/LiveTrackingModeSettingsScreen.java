/*
 * Shows and edits a device's live tracking mode, which is either fast or slow with one of three
 * durations. On create it wires the views and reads the device ID. It then asks GetLTMode for the
 * current setting, and the option rows start without click listeners. Tapping the header action
 * swaps its text to Save and attaches the row listeners. Row taps record the choice in
 * selectedMode and selected and redraw the radio images. Save checks that choice, turns it into
 * lt_mode and time_interval strings and sends them with SetLTMode. A successful save response puts
 * Edit back and detaches the row listeners again.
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

import com.belnelix.android.traxstar.social.GetLTMode;
import com.belnelix.android.traxstar.social.SetLTMode;
import com.belnelix.android.traxstar.utils.Alerts;
import com.belnelix.android.traxstar.utils.NetworkManager;
import com.belnelix.android.traxstar.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveTrackingModeSettingsScreen extends Activity implements
		View.OnClickListener {

	TextView headerValue, headerActionValue;
	ImageView headerBackButton;
	RelativeLayout menuLayout;

	/**
	 * The three duration rows sit inside ll_lt_slow_items, which the slow row shows or hides.
	 */
	LinearLayout ll_lt_fast, ll_lt_slow, ll_lt_slow_1, ll_lt_slow_2,
			ll_lt_slow_3, ll_lt_slow_items;
	ImageView iv_lt_slow, iv_lt_fast, iv_lt_slow_1, iv_lt_slow_2, iv_lt_slow_3;

	/**
	 * Sent as the first argument of both the fetch and the save request.
	 */
	String selectedDeviceID;

	boolean isConnected = false;
	private String TAG = LiveTrackingModeSettingsScreen.class.getSimpleName();
	/**
	 * 0 stands for fast or for no duration chosen yet; 1, 2 and 3 are the slow durations, which
	 * setLtMode maps to 60, 120 and 180.
	 */
	int selected = 0;
	/**
	 * Holds the fast or slow label text from resources, or stays empty until a row is tapped or
	 * the fetch response sets it; setLtMode rejects any other value.
	 */
	String selectedMode = "";
	/**
	 * Filled both by the fetch response and by setLtMode, where slow maps to "0" and fast to "1".
	 */
	String lt_mode = "";
	String time_interval = "";
	/**
	 * Lets a second tap on the slow row collapse the duration list it opened.
	 */
	private boolean isSlowItemVisible = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_tracking_mode_setting);
		// inits must run before UpdateUI, assignClicks and disableEditing, because each of them
		// dereferences the view fields it fills.
		inits();
		UpdateUI();
		// Must be set before fetchLtModeAPI, which passes it to the request.
		selectedDeviceID = Utils.getDeviceId();
		Utils.showLogs(TAG, "----selectedDeviceID---" + selectedDeviceID);
		fetchLtModeAPI();
		// Rows start without listeners, so the choice cannot change until Edit is tapped; the
		// asynchronous fetch response only redraws radios.
		disableEditing();
		assignClicks();

	}

	/**
	 * Method to init IDs
	 */
	public void inits() {
		headerValue = (TextView) findViewById(R.id.textView_header);
		headerActionValue = (TextView) findViewById(R.id.textView_header_action);
		headerBackButton = (ImageView) findViewById(R.id.menuImage);
		menuLayout = (RelativeLayout) findViewById(R.id.view_header_button_relative_layout);

		ll_lt_fast = (LinearLayout) findViewById(R.id.ll_lt_fast);
		ll_lt_slow = (LinearLayout) findViewById(R.id.ll_lt_slow);
		iv_lt_slow = (ImageView) findViewById(R.id.iv_lt_slow);
		iv_lt_fast = (ImageView) findViewById(R.id.iv_lt_fast);
		iv_lt_slow_1 = (ImageView) findViewById(R.id.iv_lt_slow_1);
		iv_lt_slow_2 = (ImageView) findViewById(R.id.iv_lt_slow_2);
		iv_lt_slow_3 = (ImageView) findViewById(R.id.iv_lt_slow_3);
		ll_lt_slow_items = (LinearLayout) findViewById(R.id.ll_lt_slow_items);
		ll_lt_slow_1 = (LinearLayout) findViewById(R.id.ll_lt_slow_1);
		ll_lt_slow_2 = (LinearLayout) findViewById(R.id.ll_lt_slow_2);
		ll_lt_slow_3 = (LinearLayout) findViewById(R.id.ll_lt_slow_3);
	}

	/**
	 * Method to update UI, sets header title, image images
	 */
	private void UpdateUI() {
		headerBackButton.setBackgroundResource(R.drawable.back_blue);

		headerValue.setText(getResources().getString(R.string.live_tracking_modes));
		headerActionValue.setText(getResources().getString(R.string.edit));
	}

	/**
	 * Method to assign click to views
	 */
	public void assignClicks() {
		menuLayout.setOnClickListener(this);
		headerActionValue.setOnClickListener(this);
	}

	/**
	 * Method to fetch LTMode from server
	 */
	public void fetchLtModeAPI() {
		try {
			// When offline no request is made and only a toast appears, so the radios keep their
			// layout defaults.
			isConnected = NetworkManager.getInstance(this).isOnline();
			if (isConnected) {
				// The anonymous subclass hands the inherited mjsonObject field to
				// renderGetLtModeAPIResponse once the task completes.
				new GetLTMode(LiveTrackingModeSettingsScreen.this) {
					protected void onPostExecute(Boolean result) {
						super.onPostExecute(result);

						renderGetLtModeAPIResponse(mjsonObject);

					};
				}.execute(selectedDeviceID);
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.checkInternet),
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			// Any exception from the connectivity check or from starting the task is only logged.
			Utils.showLogs(TAG, "" + e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_header_button_relative_layout:
			finish();
			break;
		// Choosing fast resets selected to 0, blanks every slow radio and collapses the list, so
		// no earlier duration is sent with fast.
		case R.id.ll_lt_fast:
			selectedMode = getResources().getString(R.string.live_trckng_fast);
			selected = 0;
			iv_lt_fast.setImageResource(R.drawable.fillradio);
			iv_lt_slow.setImageResource(R.drawable.blankradio);
			iv_lt_slow_1.setImageResource(R.drawable.blankradio);
			iv_lt_slow_2.setImageResource(R.drawable.blankradio);
			iv_lt_slow_3.setImageResource(R.drawable.blankradio);
			ll_lt_slow_items.setVisibility(View.GONE);
			isSlowItemVisible = false;
			break;
		// Leaves selected unchanged, so a slow save still needs a duration row; with selected at 0
		// setLtMode shows the duration alert instead.
		case R.id.ll_lt_slow:
			selectedMode = getResources().getString(R.string.live_trckng_slow);
			iv_lt_fast.setImageResource(R.drawable.blankradio);
			iv_lt_slow.setImageResource(R.drawable.fillradio);
			if (!isSlowItemVisible) {
				ll_lt_slow_items.setVisibility(View.VISIBLE);
				isSlowItemVisible = true;
			} else {
				ll_lt_slow_items.setVisibility(View.GONE);
				isSlowItemVisible = false;
			}

			break;
		// Each duration row also forces the mode to slow, even if fast was marked before.
		case R.id.ll_lt_slow_1:
			selectedMode = getResources().getString(R.string.live_trckng_slow);
			selected = 1;
			iv_lt_fast.setImageResource(R.drawable.blankradio);
			iv_lt_slow.setImageResource(R.drawable.fillradio);
			iv_lt_slow_1.setImageResource(R.drawable.fillradio);
			iv_lt_slow_2.setImageResource(R.drawable.blankradio);
			iv_lt_slow_3.setImageResource(R.drawable.blankradio);
			break;
		case R.id.ll_lt_slow_2:
			selectedMode = getResources().getString(R.string.live_trckng_slow);
			selected = 2;
			iv_lt_fast.setImageResource(R.drawable.blankradio);
			iv_lt_slow.setImageResource(R.drawable.fillradio);
			iv_lt_slow_1.setImageResource(R.drawable.blankradio);
			iv_lt_slow_2.setImageResource(R.drawable.fillradio);
			iv_lt_slow_3.setImageResource(R.drawable.blankradio);
			break;
		case R.id.ll_lt_slow_3:
			selectedMode = getResources().getString(R.string.live_trckng_slow);
			selected = 3;
			iv_lt_fast.setImageResource(R.drawable.blankradio);
			iv_lt_slow.setImageResource(R.drawable.fillradio);
			iv_lt_slow_1.setImageResource(R.drawable.blankradio);
			iv_lt_slow_2.setImageResource(R.drawable.blankradio);
			iv_lt_slow_3.setImageResource(R.drawable.fillradio);
			break;

		case R.id.textView_header_action:
			isConnected = NetworkManager.getInstance(this).isOnline();
			// The header text doubles as the Edit/Save state. This comparison uses the same string
			// resource that UpdateUI and a save put in the header.
			if (headerActionValue.getText().toString()
					.equalsIgnoreCase(getResources().getString(R.string.edit))) {
				// The literal "Save" is written here; any header text other than the edit string
				// makes the next tap save.
				headerActionValue.setText("Save");
				enableEditing();
			} else {
				// Connectivity is checked here and again inside setLtMode.
				if (isConnected) {
					setLtMode();
				} else {
					Toast.makeText(this,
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
	 * Method to set LT mode on the server
	 */
	private void setLtMode() {

		// selectedMode must equal one of the two labels, ignoring case; empty or any other text
		// shows the no-mode alert.
		if (!selectedMode.equalsIgnoreCase(getResources().getString(
				R.string.live_trckng_slow))
				&& !selectedMode.equalsIgnoreCase(getResources().getString(
						R.string.live_trckng_fast)))
			new Alerts(this).showAlert("No Mode Selected", true);
		else {
			// Slow requires a duration row, meaning selected is 1 to 3.
			if (selectedMode.equalsIgnoreCase(getResources().getString(
					R.string.live_trckng_slow))
					&& selected < 1) {
				new Alerts(this).showAlert(
						getResources().getString(
								R.string.select_duration_for_slow_mode), true);
			} else {
				isConnected = NetworkManager.getInstance(this).isOnline();
				if (isConnected) {
					if (selectedMode.equalsIgnoreCase(getResources()
							.getString(R.string.live_trckng_slow))) {
						lt_mode = "0";
					} else if (selectedMode.equalsIgnoreCase(getResources()
							.getString(R.string.live_trckng_fast))) {
						lt_mode = "1";
					}

					// Example: slow with the second row tapped gives selected 2, so the request
					// carries "0" and "120"; fast leaves selected at 0 and sends "1" and "0".
					if (selected == 1) {
						time_interval = "60";
					} else if (selected == 2) {
						time_interval = "120";
					} else if (selected == 3) {
						time_interval = "180";
					} else if (selected == 0) {
						time_interval = "0";
					}
					Utils.showLogs(TAG,
							"--send selectedDeviceID,lt_mode,time_interval---"
									+ selectedDeviceID + " " + lt_mode + " "
									+ time_interval);
					// Arguments go in the order device ID, mode, interval.
					new SetLTMode(LiveTrackingModeSettingsScreen.this) {
						protected void onPostExecute(Boolean result) {
							super.onPostExecute(result);
							renderSetLTModeResponse(mjsonObject);

						};
					}.execute(selectedDeviceID, lt_mode, time_interval);
				} else {
					Toast.makeText(this,
							getResources().getString(R.string.checkInternet),
							Toast.LENGTH_SHORT).show();
				}

			}
		}
	}

	/**
	 * Onpost execute for Set LT mode API
	 * 
	 * @param jsonObject
	 */
	protected void renderSetLTModeResponse(JSONObject jsonObject) {
		Utils.showLogs(TAG, "render Set LT Mode Response :" + jsonObject);
		try {
			if (jsonObject != null) {
				// A missing "status" key throws JSONException, which is caught below and only
				// printed, so no alert appears.
				boolean isStatusTrue = jsonObject.getBoolean("status");
				if (jsonObject.has("data")) {
					jsonObject.getString("data");
				}
				// On success the header returns to Edit and the rows are locked; on failure the
				// header stays Save and the rows stay editable so the user can retry. Both cases
				// show the "data" text.
				if (isStatusTrue) {
					Utils.showLogs(TAG, "status: " + isStatusTrue);
					headerActionValue.setText(getResources().getString(
							R.string.edit));
					disableEditing();
					new Alerts(this)
							.showAlert(jsonObject.getString("data"), false);
				} else {
					new Alerts(this)
							.showAlert(jsonObject.getString("data"), false);
				}

			} else {
				// A null response leaves the screen in its edit state.
				Utils.showErrorLogs(TAG, "jsonObject is null");
				Toast.makeText(this, "Request failed. Please try again.",
						Toast.LENGTH_LONG).show();
			}

		} catch (JSONException e1) {

			e1.printStackTrace();
		}
	}

	/**
	 * On post execute for get LT mode API
	 * 
	 * @param jsonObject
	 */
	protected void renderGetLtModeAPIResponse(JSONObject jsonObject) {
		Utils.showLogs(TAG, "render GetLtModeAPI Response:" + jsonObject);

		// Stays false on a null response or a missing status, which routes to the else branch;
		// that branch does nothing more when the object is null.
		boolean isStatusTrue = false;
		try {
			if (jsonObject != null) {
				isStatusTrue = jsonObject.getBoolean("status");
			} else {
				Toast.makeText(
						this,
						getResources().getString(R.string.checkInternet),
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e1) {

			e1.printStackTrace();
		}
		if (isStatusTrue) {

			if (jsonObject != null) {
				try {
					if (jsonObject.has("data")) {
						jsonObject.getString("data");
					}
					// "data" must be a JSON object here; if it is a plain string, getJSONObject
					// throws and the catch below only logs.
					JSONObject dataJsonObject = jsonObject
							.getJSONObject("data");

					if (dataJsonObject.has("LT")) {
						lt_mode = dataJsonObject.getString("LT");
					}

					if (dataJsonObject.has("TimeInterval")) {
						time_interval = dataJsonObject
								.getString("TimeInterval");
					}

					// A non-empty LT value redraws the radios; otherwise the alert shows the
					// "data" text.
					if (!lt_mode.isEmpty() && lt_mode != null) {
						updateLTModeInUI(lt_mode, time_interval);
					} else {
						new Alerts(this)
								.showAlert(
										jsonObject.getString("data")
												+ " Unable to get mode from server.",
										false);
					}

				} catch (Exception e) {
					e.printStackTrace();
					Utils.showErrorLogs(TAG, "jsonObject is null");
				}

			}

		} else {
			if (jsonObject != null) {
				try {

					// getString throws when "data" is absent, and that exception is only printed.
					if (jsonObject.getString("data") != null) {
						new Alerts(this).showAlert(
								jsonObject.getString("data"), false);
					} else {
						Utils.showLogs(TAG, "Null pointer");
					}

				} catch (JSONException e) {

					e.printStackTrace();
				}

			}
		}

	}

	/**
	 * Method to update LT mode on UI
	 * 
	 * @param lt_mode
	 * @param time_interval
	 */
	private void updateLTModeInUI(String lt_mode, String time_interval) {

		// "0" marks slow and "1" marks fast, and each also sets selectedMode so that a save
		// without new taps resends the same mode.
		if (lt_mode.equalsIgnoreCase("0")) {

			iv_lt_fast.setImageResource(R.drawable.blankradio);
			iv_lt_slow.setImageResource(R.drawable.fillradio);
			selectedMode = getResources().getString(R.string.live_trckng_slow);

		}
		if (lt_mode.equalsIgnoreCase("1")) {

			iv_lt_slow.setImageResource(R.drawable.blankradio);
			iv_lt_fast.setImageResource(R.drawable.fillradio);
			selectedMode = getResources().getString(R.string.live_trckng_fast);

		}
		// The duration radio follows time_interval independently of the mode. Example: "120" fills
		// the second duration radio and sets selected to 2. The other duration images are not
		// blanked here.
		if (time_interval.equalsIgnoreCase("60")) {
			iv_lt_slow_1.setImageResource(R.drawable.fillradio);

			selected = 1;
		} else if (time_interval.equalsIgnoreCase("120")) {

			iv_lt_slow_2.setImageResource(R.drawable.fillradio);
			selected = 2;
		} else if (time_interval.equalsIgnoreCase("180")) {
			iv_lt_slow_3.setImageResource(R.drawable.fillradio);
			selected = 3;
		}

		// A mode of "null" or empty blanks all five radios, but selectedMode and selected keep
		// their values.
		if (lt_mode.equalsIgnoreCase("null") || lt_mode.isEmpty()) {

			iv_lt_slow_1.setImageResource(R.drawable.blankradio);
			iv_lt_slow_2.setImageResource(R.drawable.blankradio);
			iv_lt_slow_3.setImageResource(R.drawable.blankradio);
			iv_lt_slow.setImageResource(R.drawable.blankradio);
			iv_lt_fast.setImageResource(R.drawable.blankradio);

		}
	}

	/**
	 * Method to disable editing
	 */
	private void disableEditing() {
		// The header back and action listeners stay attached; only the option rows stop
		// responding.
		ll_lt_slow.setOnClickListener(null);
		ll_lt_fast.setOnClickListener(null);
		ll_lt_slow_1.setOnClickListener(null);
		ll_lt_slow_2.setOnClickListener(null);
		ll_lt_slow_3.setOnClickListener(null);

	}

	/**
	 * Method to enable editing
	 */

	private void enableEditing() {
		// The activity itself is the listener, and onClick dispatches by view id.
		ll_lt_slow.setOnClickListener(this);
		ll_lt_fast.setOnClickListener(this);
		ll_lt_slow_1.setOnClickListener(this);
		ll_lt_slow_2.setOnClickListener(this);
		ll_lt_slow_3.setOnClickListener(this);
	}

}
