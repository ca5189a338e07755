/*
 * Shows one stored trusted area on a map in read-only form, lets the user switch into edit mode to
 * change its name, radius, time window and weekdays, and then sends the edited values or a reset
 * request to the server. onCreate binds the views and starts the form locked. onResume loads the
 * stored area from Utils, fills the form and draws the pin and radius circle. The header action
 * label doubles as the mode state: "Edit" means locked and "Save" means editing. Pressing it while
 * editing validates the input and runs EditTrustedAreaAPI, and renderResponse locks the form again
 * when the reply arrives.
 */
package com.belnelix.android.traxstar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.customs.CustomButton;
import com.belnelix.android.traxstar.social.EditTrustedAreaAPI;
import com.belnelix.android.traxstar.social.ResetTrustedAreaAPI;
import com.belnelix.android.traxstar.utils.Alerts;
import com.belnelix.android.traxstar.utils.NetworkManager;
import com.belnelix.android.traxstar.utils.Utils;
import com.belnelix.android.traxstar.utils.Validation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click and seek-bar listener, and onClick dispatches by view ID, so any
 * view given this listener needs a matching case there.
 */
public class EditTrustedAreas extends FragmentActivity implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	private static final String TAG = "EditTrustedAreas";
	SeekBar radiusSeekBar;
	EditText searchEditText, markernameEditText, radius_value_EditText;
	double latitude;
	double longitude;
	/**
	 * These are static, so every instance shares them; init reassigns them from the current
	 * layout.
	 */
	public static CustomButton sunday, monday, tuesday, wednesday, thursday,
			friday, saturday;
	LinearLayout to_layout, from_layout;
	RelativeLayout inout_layout, out_layout, in_layout, backButtonLayout;
	public ImageView out, in, inout;
	ImageView backbuttonImageView, cancelSearch;
	TextView time_from_Textview, time_to_textView, headerActionValue;
	TextView headerValue, resetButtonTextView;
	EditText locationEditText;
	CircleOptions circle;
	/**
	 * timeTo and timeFrom hold epoch seconds as decimal strings, or the text "null" as loaded from
	 * storage; day holds weekday names joined by "$".
	 */
	String markerName, markerLat, markLong, markerId, markerRadius, timeTo,
			timeFrom, day, geoFenceID;
	MarkerOptions markerOptions;
	LatLng markerposition;
	/**
	 * These seed the time pickers and are overwritten with the current time each time an inline
	 * picker opens.
	 */
	private int hour, minute;
	static final int TIME_DIALOG_ID = 999;
	static final int TIME_DIALOG_ID2 = 998;
	/**
	 * Indices 0–6 into selected_days, rebuilt from the weekday flags on every save.
	 */
	ArrayList<Integer> selected_day_count = new ArrayList<Integer>();
	ArrayList<String> selected_days = new ArrayList<String>();
	/**
	 * Day names parsed from the stored "$"-joined string in onResume.
	 */
	ArrayList<String> selected_days_recieved = new ArrayList<String>();
	/**
	 * The radius in metres, always ten times the seek bar progress.
	 */
	int radius_progress = 0;
	int notificationAlertSelected = 0;
	/**
	 * One flag per weekday, true when selected; the save path maps sun to 0 through sat to 6.
	 */
	boolean sun, mon, tue, wed, thr, fri, sat;
	String notificationType = "in";
	/**
	 * Reused buffer for the joined day string and cleared before each build.
	 */
	StringBuilder day_selected = new StringBuilder();
	private GoogleMap map;
	private SupportMapFragment fragment;

	boolean isConnected;
	String selectedDeviceID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_trusted_areas);
		try {
			// Adds a reference to a shared global list; a failure here is only printed and does
			// not stop setup.
			GlobalConfig.activity_opened.add(this);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// init must run before UpdateUI because UpdateUI writes to views that init looks up; init
		// also ends by locking the form.
		init();
		UpdateUI();
		// The index order here must match the flag-to-index mapping in the save path, because
		// indices are turned back into names through this list.
		selected_days.add(0, "Sunday");
		selected_days.add(1, "Monday");
		selected_days.add(2, "Tuesday");
		selected_days.add(3, "Wednesday");
		selected_days.add(4, "Thursday");
		selected_days.add(5, "Friday");
		selected_days.add(6, "Saturday");
		selectedDeviceID = Utils.getTrusted_area_deviceId();
		Utils.showLogs(
				TAG,
				Utils.getLatitude() + " " + Utils.getLongitude());

		// Reuses a map fragment already in R.id.map, for example after recreation, or else adds a
		// new one; the GoogleMap itself is fetched in onResume.
		FragmentManager fm = getSupportFragmentManager();
		fragment = (SupportMapFragment) fm.findFragmentById(R.id.map);
		if (fragment == null) {
			fragment = SupportMapFragment.newInstance();
			fm.beginTransaction().replace(R.id.map, fragment).commit();
		}

	}

	/**
	 * Wires the seek bar and the two time rows to this activity; it is called only when entering
	 * edit mode, so these controls stay inert while locked.
	 */
	private void initclicks() {
		radiusSeekBar.setOnSeekBarChangeListener(this);
		to_layout.setOnClickListener(this);
		from_layout.setOnClickListener(this);

	}

	private void UpdateUI() {
		headerActionValue.setText("Edit");
		headerValue.setText("Trusted Areas");
		backbuttonImageView.setBackgroundResource(R.drawable.back_blue);
	}

	private void init() {

		headerActionValue = (TextView) findViewById(R.id.textView_header_action);
		headerValue = (TextView) findViewById(R.id.textView_header);
		radiusSeekBar = (SeekBar) findViewById(R.id.radius_seekbar);

		backButtonLayout = (RelativeLayout) findViewById(R.id.view_header_button_relative_layout);
		backbuttonImageView = (ImageView) findViewById(R.id.menuImage);
		markernameEditText = (EditText) findViewById(R.id.text_name);
		time_from_Textview = (TextView) findViewById(R.id.time_from);
		time_to_textView = (TextView) findViewById(R.id.time_to);
		to_layout = (LinearLayout) findViewById(R.id.to_layout);
		from_layout = (LinearLayout) findViewById(R.id.from_layout);
		radius_value_EditText = (EditText) findViewById(R.id.textView_displaysvalue);
		resetButtonTextView = (TextView) findViewById(R.id.reset_button_textview);
		sunday = (CustomButton) findViewById(R.id.sunday);
		monday = (CustomButton) findViewById(R.id.monday);
		tuesday = (CustomButton) findViewById(R.id.tuesday);
		wednesday = (CustomButton) findViewById(R.id.wednesday);
		thursday = (CustomButton) findViewById(R.id.thursday);
		friday = (CustomButton) findViewById(R.id.friday);
		saturday = (CustomButton) findViewById(R.id.saturday);
		resetButtonTextView.setOnClickListener(this);
		// The screen always opens in locked mode.
		disableEditing();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.from_layout:
			Utils.showLogs("to", "to");
			try {

				// The picker opens at the current hour and minute.
				final Calendar c = Calendar.getInstance();
				hour = c.get(Calendar.HOUR_OF_DAY);
				minute = c.get(Calendar.MINUTE);
				Utils.showLogs(TAG, minute + "");
				TimePickerDialog tpd = new TimePickerDialog(this,
						new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker view,
									int hourOfDay, int minute) {
								try {
									// pad keeps two digits, so 9:05 shows as "09:05".
									time_to_textView.setText(new StringBuilder()
											.append(pad(hourOfDay)).append(":")
											.append(pad(minute)));

									// Today's date with the chosen hour and minute; seconds and
									// milliseconds stay at their current values, and dividing by
									// 1000 gives epoch seconds.
									Calendar cal = Calendar.getInstance();
									cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
									cal.set(Calendar.MINUTE, minute);
									timeTo = String.valueOf(cal
											.getTimeInMillis() / 1000);
									Utils.showLogs("timeTo_timestamp", timeTo);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						}, hour, minute, false);
				tpd.show();
			} catch (Exception e) {
				Utils.showLogs(TAG, e + "");
			}
			break;

		case R.id.to_layout:
			Utils.showLogs("from", "from");
			try {

				Calendar c = Calendar.getInstance();
				hour = c.get(Calendar.HOUR_OF_DAY);
				minute = c.get(Calendar.MINUTE);
				Utils.showLogs(TAG, minute + "");

				TimePickerDialog tpd = new TimePickerDialog(this,
						new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker view,
									int hourOfDay, int minute) {
								try {
									time_from_Textview
											.setText(new StringBuilder()
													.append(pad(hourOfDay))
													.append(":")
													.append(pad(minute)));

									Calendar cal = Calendar.getInstance();
									cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
									cal.set(Calendar.MINUTE, minute);
									timeFrom = String.valueOf(cal
											.getTimeInMillis() / 1000);
									Utils.showLogs("timeFrom_timestamp",
											timeFrom);

								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						}, hour, minute, false);
				tpd.show();
			} catch (Exception e) {
				Utils.showLogs(TAG, e + "");
			}
			break;

		case R.id.sunday:
			// performclickonDays returns the toggled state, which must be stored back in the flag
			// because Java passes the boolean by value.
			sun = performclickonDays(sun, sunday);
			break;
		case R.id.monday:
			mon = performclickonDays(mon, monday);
			break;
		case R.id.tuesday:
			tue = performclickonDays(tue, tuesday);
			break;
		case R.id.wednesday:
			wed = performclickonDays(wed, wednesday);
			break;
		case R.id.thursday:
			thr = performclickonDays(thr, thursday);
			break;
		case R.id.friday:
			fri = performclickonDays(fri, friday);
			break;
		case R.id.saturday:
			sat = performclickonDays(sat, saturday);
			break;
		case R.id.reset_button_textview:
			performReset();
			break;

		case R.id.view_header_button_relative_layout:
			finish();
			break;
		// The label text is the only mode flag: "Edit" enters edit mode, and any other text runs
		// the save path.
		case R.id.textView_header_action:
			if (headerActionValue.getText().toString()
					.equalsIgnoreCase("Edit")) {
				headerActionValue.setText("Save");
				enableEditing();
			} else {
				// Both are cleared so that repeated saves do not append to lists from an earlier
				// save.
				selected_day_count.clear();
				day_selected.setLength(0);
				try {
					if (sun)
						selected_day_count.add(0);
					if (mon)
						selected_day_count.add(1);
					if (tue)
						selected_day_count.add(2);
					if (wed)
						selected_day_count.add(3);
					if (thr)
						selected_day_count.add(4);
					if (fri)
						selected_day_count.add(5);
					if (sat)
						selected_day_count.add(6);

				} catch (Exception e) {
					e.printStackTrace();
				}

				// For example, Sunday, Wednesday and Friday selected give indices [0,3,5] and
				// "Sunday$Wednesday$Friday". A single day gives just its name with no "$", and no
				// days give an empty string.
				for (int i = 0; i < selected_day_count.size(); i++) {
					Utils.showLogs(
							TAG,
							selected_day_count.toString());
					day_selected.append(selected_days.get(selected_day_count
							.get(i)));
					if (selected_day_count.size() > 1) {
						if (i == selected_day_count.size() - 1) {
						} else {
							day_selected.append("$");
						}
					}
				}

				day = day_selected.toString();

				Utils.showLogs(
						"final result: ",
						markerposition + " radius:" + radius_progress
								+ " marker name:"
								+ markernameEditText.getText().toString()
								+ " notificationAlertSelected: "
								+ notificationAlertSelected + " geofenceId: "
								+ geoFenceID + day);

				String devicename = markernameEditText.getText().toString()
						.trim();
				String latitude = String.valueOf(markerposition.latitude);
				String longitude = String.valueOf(markerposition.longitude);
				String area_radius = String.valueOf(radius_progress);

				isConnected = NetworkManager.getInstance(this).isOnline();

				boolean name = Validation.hasText(markernameEditText);
				time_from_Textview.getText().toString();
				time_to_textView.getText().toString();

				boolean time_from = Validation.hasText(time_from_Textview);
				boolean time_to = Validation.hasText(time_to_textView);
				boolean radius_value;
				// The seek bar moves in 10 m steps, so "> 290" accepts 300 m and up: progress 30
				// gives 300 and passes, while 29 gives 290 and fails with the toast.
				if (radius_progress > 290) {
					radius_value = true;
					radius_value_EditText.setError(null);
				} else {
					radius_value = false;
					Toast.makeText(this,
							"Minimum Radius should be 300 metres",
							Toast.LENGTH_SHORT).show();
				}
				if (name && time_from && time_to && radius_value) {
					try {
						Utils.showLogs("time", timeFrom + ":: " + timeTo);
						// Skips the shift when either time is missing or holds the literal "null"
						// loaded from storage.
						if (timeFrom != null && timeTo != null
								&& !timeFrom.equalsIgnoreCase("null")
								&& !timeTo.equalsIgnoreCase("null")) {
							// end time not after start time: move it to the next day
							if (Long.parseLong(timeFrom) >= Long
									.parseLong(timeTo)) {
								// Example: from 22:00 to 06:00 on the same day leaves the end time
								// before the start, so 86400 s (24 h) moves the end to the next
								// morning. Equal times also get a full day.
								long date = Long.parseLong(timeTo);
								date = date + 86400;
								timeTo = "" + date;
							}
						}

						// Connectivity is checked again just before the request; when offline only
						// a toast is shown, and the form stays in Save mode.
						isConnected = NetworkManager.getInstance(this)
								.isOnline();
						if (isConnected) {
							// This subclass passes the API's jsonObject to renderResponse once the
							// task finishes. Arguments in order are geofence ID, name, an empty
							// string, latitude, longitude, radius, end time, start time, device ID
							// and days.
							new EditTrustedAreaAPI(this) {
								@Override
								protected void onPostExecute(Boolean result) {
									super.onPostExecute(result);
									renderResponse(jsonObject);
								}
							}.execute(geoFenceID, devicename, "", latitude,
									longitude, area_radius, timeTo, timeFrom,
									selectedDeviceID, day);
						} else {
							Toast.makeText(
									this,
									getResources().getString(
											R.string.checkInternet),
									Toast.LENGTH_SHORT).show();
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	private void performReset() {
		// The confirmation dialog is not cancelable, so the user must pick one of its two buttons.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				isConnected = NetworkManager.getInstance(
						EditTrustedAreas.this).isOnline();
				if (isConnected) {
					// Sends the device ID and geofence ID; any handling of the reply happens
					// inside ResetTrustedAreaAPI.
					new ResetTrustedAreaAPI(EditTrustedAreas.this)
							.execute(selectedDeviceID, geoFenceID);
				} else {
					Toast.makeText(
							EditTrustedAreas.this,
							getResources()
									.getString(R.string.checkInternet),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				//User cancelled the dialog
				dialog.dismiss();
			}
		});
		builder.setTitle(R.string.app_name);
		builder.setMessage("Do you want to Reset Processing?");
		builder.setCancelable(false);
		AlertDialog dialog = builder.show();
		// The message view exists only once the dialog has been shown, so the lookup comes after
		// show and is null-checked.
		TextView txtMessage = (TextView) dialog.findViewById(android.R.id.message);
        if(txtMessage != null)     //only do this if its not null
        {
            txtMessage.setGravity(Gravity.CENTER);
        }
        dialog.show();

	}

	/**
	 * With a "data" entry, the response is shown as an alert and the form returns to locked mode
	 * with the label "Edit". Without one, getString throws JSONException, which is caught, so the
	 * form stays in Save mode. A null response is only logged.
	 */
	protected void renderResponse(JSONObject response) {

		if (response != null) {
			Utils.showLogs(TAG, response.toString());
		} else {
			Utils.showLogs(TAG, "Edit Trusted Area Screen Null pointer Error");
		}
		try {
			if (response != null && response.getString("data") != null) {
				new Alerts(this).showAlert(response.getString("data"), false);
				headerActionValue.setText("Edit");
				disableEditing();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Locked mode makes the name field unfocusable, removes the seek bar listener, and consumes
	 * all seek bar touches by returning true. It also detaches the time rows and day buttons,
	 * while the header action and back button keep their listeners so the user can start editing
	 * or leave.
	 */
	private void disableEditing() {
		markernameEditText.setFocusable(false);
		markernameEditText.setFocusableInTouchMode(false);
		radiusSeekBar.setOnSeekBarChangeListener(null);
		radiusSeekBar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
		});
		from_layout.setOnClickListener(null);
		to_layout.setOnClickListener(null);
		headerActionValue.setOnClickListener(this);
		backButtonLayout.setOnClickListener(this);
		sunday.setOnClickListener(null);
		monday.setOnClickListener(null);
		tuesday.setOnClickListener(null);
		wednesday.setOnClickListener(null);
		thursday.setOnClickListener(null);
		friday.setOnClickListener(null);
		saturday.setOnClickListener(null);

	}

	/**
	 * Reverses disableEditing. Returning false from the touch listener lets the SeekBar handle
	 * drags again, and the progress is reset from radius_progress so the thumb matches the stored
	 * metres.
	 */
	private void enableEditing() {
		markernameEditText.setFocusable(true);
		markernameEditText.setFocusableInTouchMode(true);
		initclicks();
		sunday.setOnClickListener(this);
		monday.setOnClickListener(this);
		tuesday.setOnClickListener(this);
		wednesday.setOnClickListener(this);
		thursday.setOnClickListener(this);
		friday.setOnClickListener(this);
		saturday.setOnClickListener(this);
		radiusSeekBar.setEnabled(true);
		radiusSeekBar.setProgress(radius_progress / 10);
		radiusSeekBar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return false;
			}
		});

	}

	/**
	 * Progress 45 gives 450 m. The map is cleared first so that only one marker and one circle are
	 * on screen.
	 */
	@Override
	public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
		if (map != null)
			map.clear();
		radius_progress = progress * 10;
		drawMarkerandCircle(markerposition, radius_progress);
		radius_value_EditText.setText(radius_progress + " mts");
		Utils.showLogs(TAG, progress + "");
	}

	@Override
	public void onStartTrackingTouch(SeekBar arg0) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar arg0) {

	}

	/**
	 * Draws the pin at point and a filled circle whose radius is in metres; any exception, such as
	 * a null map, is only logged.
	 */
	public void drawMarkerandCircle(LatLng point, int cicleRadius) {
		try {
			Utils.showLogs("cicleRadius", cicleRadius + "");
			// Creating an instance of MarkerOptions
			MarkerOptions markerOptions = new MarkerOptions();

			// Setting latitude and longitude for the marker
			markerOptions.position(point);
			markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin));
			// Adding marker on the Google Map

			map.addMarker(markerOptions);

			circle = new CircleOptions();
			circle.center(point).fillColor(getResources().getColor(R.color.circle_color))
					.radius(cicleRadius) // In meters
					.strokeWidth(1);
			map.addCircle(circle);
		} catch (Exception e) {
			Utils.showLogs(TAG, e + "");
		}
	}

	/**
	 * Builds the pickers for these dialog IDs: TIME_DIALOG_ID writes the end time fields, and
	 * TIME_DIALOG_ID2 writes the start time fields.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case TIME_DIALOG_ID:
			return new TimePickerDialog(this, timePickerListener, hour, minute,
					false);

		case TIME_DIALOG_ID2:
			return new TimePickerDialog(this, timePickerListener2, hour, minute,
					false);

		}
		return null;
	}

	/**
	 * Derives the text and timestamp the same way as the inline pickers, and also stores the
	 * chosen hour and minute.
	 */
	private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {

		public void onTimeSet(TimePicker view, int selectedHour,
				int selectedMinute) {
			hour = selectedHour;
			minute = selectedMinute;

			// set selected time into textview
			time_to_textView.setText(new StringBuilder().append(pad(hour))
					.append(":").append(pad(minute)));

			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.HOUR_OF_DAY, hour);
			cal.set(Calendar.MINUTE, minute);
			timeTo = String.valueOf(cal.getTimeInMillis() / 1000);
			Utils.showLogs("timeTo", timeTo);

		}
	};

	private TimePickerDialog.OnTimeSetListener timePickerListener2 = new TimePickerDialog.OnTimeSetListener() {

		public void onTimeSet(TimePicker view, int selectedHour,
				int selectedMinute) {
			hour = selectedHour;
			minute = selectedMinute;

			// set selected time into textview
			time_from_Textview.setText(new StringBuilder().append(pad(hour))
					.append(":").append(pad(minute)));

			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.HOUR_OF_DAY, hour);
			cal.set(Calendar.MINUTE, minute);
			timeFrom = String.valueOf(cal.getTimeInMillis() / 1000);
			Utils.showLogs("timeFrom", timeFrom);

		}
	};

	/**
	 * 7 becomes "07" and 12 stays "12".
	 */
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	/**
	 * Runs on every resume, so the map is fetched again and the stored area is reloaded each time.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			map = fragment.getMap();

			// Parsing as double before truncating accepts values such as "350.0", which gives 350.
			// Any parse failure here skips the rest of the method, with only a log entry.
			radius_progress = (int) Double
					.parseDouble(Utils.getGeofenceRadius());
			markerRadius = Utils.getGeofenceRadius();
			latitude = Double.parseDouble(Utils.getGeofenceLat());
			markerLat = Utils.getGeofenceLat();
			longitude = Double.parseDouble(Utils.getGeofenceLong());
			markLong = Utils.getGeofenceLong();
			markerName = Utils.getGeofenceName();
			timeTo = Utils.getGeofenceTimeTo();
			timeFrom = Utils.getGeofenceTimeFrom();
			day = Utils.getGeofenceSelectedDays();
			Utils.showLogs(TAG, day);
			// Splits, for example, "Monday$Friday" into two names; matching is case-insensitive,
			// and unknown names set no flag.
			StringTokenizer strt = new StringTokenizer(day, "$");
			while (strt.hasMoreTokens()) {
				String day_recieved = strt.nextToken();
				Utils.showLogs(
						TAG,
						day_recieved);
				selected_days_recieved.add(day_recieved);
			}
			for (int i = 0; i < selected_days_recieved.size(); i++) {

				if (selected_days_recieved.get(i).equalsIgnoreCase("Sunday"))
					sun = true;
				else if (selected_days_recieved.get(i).equalsIgnoreCase(
						"Monday"))
					mon = true;
				else if (selected_days_recieved.get(i).equalsIgnoreCase(
						"Tuesday"))
					tue = true;
				else if (selected_days_recieved.get(i).equalsIgnoreCase(
						"Wednesday"))
					wed = true;
				else if (selected_days_recieved.get(i).equalsIgnoreCase(
						"Thursday"))
					thr = true;
				else if (selected_days_recieved.get(i).equalsIgnoreCase("Friday"))
					fri = true;
				else if (selected_days_recieved.get(i).equalsIgnoreCase(
						"Saturday"))
					sat = true;
			}
			// Syncs each day button's look with its flag without toggling it.
			updateButtonBackground(sun, sunday);
			updateButtonBackground(mon, monday);
			updateButtonBackground(tue, tuesday);
			updateButtonBackground(wed, wednesday);
			updateButtonBackground(thr, thursday);
			updateButtonBackground(fri, friday);
			updateButtonBackground(sat, saturday);

			// A stored "null" leaves the text unchanged; otherwise epoch seconds are formatted by
			// Utils.getTrustedAreaTime.
			if (!timeTo.equalsIgnoreCase("null")) {
				long longtimeTo = Long.parseLong(timeTo);
				time_to_textView.setText(Utils.getTrustedAreaTime(longtimeTo));
			}
			if (!timeFrom.equalsIgnoreCase("null")) {
				long longtimeFrom = Long.parseLong(timeFrom);
				time_from_Textview.setText(Utils
						.getTrustedAreaTime(longtimeFrom));
			}

			geoFenceID = Utils.getGeofenceId();
			markernameEditText.setText(markerName);
			markerposition = new LatLng(latitude, longitude);
			// 300 m gives progress 30. While locked no listener is attached, so the circle is
			// drawn explicitly below rather than through onProgressChanged.
			radiusSeekBar.setProgress(radius_progress / 10);
			radius_value_EditText.setText(radius_progress + " mts");
			Utils.showLogs(TAG, markerposition + "onresume");
			drawMarkerandCircle(markerposition, radius_progress);
			// Centres the camera on the pin at zoom level 15.
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(markerposition,
					15));

		} catch (Exception e) {
			Utils.showLogs(TAG, e + "");
		}
	}

	/**
	 * Toggles a day button between selected and unselected styling, empties day_selected, and
	 * returns the new state for the caller to store.
	 */
	public boolean performclickonDays(boolean DaySelected, CustomButton Dayname) {
		day_selected.setLength(0);
		Utils.showLogs(TAG, Dayname + "clicked");
		if (DaySelected) {
			DaySelected = false;
			Dayname.setBackgroundResource(R.drawable.day_unselected);
			Dayname.setTextColor(getResources().getColor(
					R.color.form_field_color));
		} else {
			DaySelected = true;
			Dayname.setBackgroundResource(R.drawable.day_selected_bg);
			Dayname.setTextColor(getResources().getColor(R.color.white));
		}
		return DaySelected;
	}

	public void updateButtonBackground(boolean DaySelected, CustomButton day) {
		try {
			Utils.showLogs(TAG, day + "clicked");
			if (DaySelected) {
				day.setBackgroundResource(R.drawable.day_selected_bg);
				day.setTextColor(getResources().getColor(R.color.white));
			} else {
				day.setBackgroundResource(R.drawable.day_unselected);
				day.setTextColor(getResources().getColor(R.color.form_field_color));
			}
		} catch (Exception e) {
			Utils.showLogs(TAG, e + "");
		}
	}

}
