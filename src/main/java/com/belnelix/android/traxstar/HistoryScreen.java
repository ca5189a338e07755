/*
 * Lets the user pick a from and to date-time, fetches one device's location history for that
 * interval, draws it all at once, then replays it point by point on a timer. A play tap runs
 * fetchHistory, which checks the interval and calls callHistoryFetchAPI. That checks connectivity
 * and speed before HistoryAPI runs, and renderResponse parses the records into parallel lists.
 * showHistory then draws every point, and later taps start, pause and resume drawMarkers, which a
 * Timer drives on the UI thread. The fields count, isAlreadyPlaying, isPaused and the static index
 * form the play state that these methods share. The map field is only assigned in onResume, so the
 * map clicks depend on it having run.
 */
package com.belnelix.android.traxstar;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.belnelix.android.traxstar.calendar.DateSlider;
import com.belnelix.android.traxstar.calendar.DateTimeSlider;
import com.belnelix.android.traxstar.calendar.TimeLabeler;
import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.mapCluster.CustomMarker;
import com.belnelix.android.traxstar.social.HistoryAPI;
import com.belnelix.android.traxstar.utils.Alerts;
import com.belnelix.android.traxstar.utils.CheckInternetSpeed;
import com.belnelix.android.traxstar.utils.NetworkManager;
import com.belnelix.android.traxstar.utils.Utils;
import com.belnelix.android.traxstar.utils.Validation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryScreen extends FragmentActivity implements View.OnClickListener {

	Activity mActivity;
	public RelativeLayout out_layout, inout_layout, in_layout;
	public ImageView out, inout, in;

	RelativeLayout backButtonLayout, playButtonLayout;

	public TextView tv_show, tv_mapSatellite_history, tv_mapNormal_history;
	TextView time_from_Textview, time_to_textView;
	LinearLayout to_layout, from_layout;
	ImageView backbuttonImageView, play;
	TextView headerValue;
	EditText searchEditText, locationEditText;
	/**
	 * Seconds in 72 hours (3 × 86400); fetchHistory rejects any from or to time earlier than this
	 * much before the start of the current hour.
	 */
	long threeDayseconds = 259200;
	String timeTo, timeFrom, selectedDeviceIMEI;
	Timer mTimer;
	/**
	 * Milliseconds used when scheduling the replay timer: first tick after 1000 ms, then one every
	 * 3000 ms.
	 */
	int ONE_SECOND = 1000;
	boolean isConnected;
	private GoogleMap map;
	double latitude, longitude;
	private ClusterManager<CustomMarker> mClusterManager;
	boolean isAlreadyPlaying = false;
	boolean isPaused = false;
	/**
	 * Play state: -1 means nothing is loaded and the next play tap fetches, 0 means history is
	 * drawn and the next tap starts the replay, and above 0 means the replay has started so taps
	 * pause or resume it.
	 */
	int count = -1;

	// lists for history coordinates timestamps
	ArrayList<Double> history_longitude = new ArrayList<Double>();
	ArrayList<Double> history_latitude = new ArrayList<Double>();
	ArrayList<String> type = new ArrayList<String>();
	ArrayList<String> timestamp = new ArrayList<String>();
	/**
	 * position and timestamp drive all drawing; renderResponse appends to them together, so the
	 * same index always refers to the same record.
	 */
	ArrayList<LatLng> position = new ArrayList<LatLng>();
	ArrayList<LatLng> cluster_markers_position = new ArrayList<LatLng>();
	ArrayList<String> cluster_markers_timestamp = new ArrayList<String>();
	/**
	 * Holds 1-based positions within the response array, so skipped records leave gaps: if record
	 * 2 lacks coordinates, the list reads 1, 3, and so on.
	 */
	ArrayList<Integer> number = new ArrayList<Integer>();
	MarkerOptions markerOptions;
	CameraUpdate cameraUpdate;
	/**
	 * Next point the replay will draw; being static, it is shared by every instance of this
	 * activity.
	 */
	static int index = 0;
	private SupportMapFragment fragment;
	double current_latitude, current_longitude;
	float device_latitude, device_longitude;
	LatLng markerposition;
	private static final String TAG = "HistoryScreen";
	static final int TIME_DIALOG_ID = 999;
	static final int TIME_DIALOG_ID2 = 998;
	protected static final int DATETIMESELECTOR_ID_FROM = 5;
	protected static final int DATETIMESELECTOR_ID_TO = 6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_map_view);
		try {
			GlobalConfig.activity_opened.add(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// init must run first, because UpdateUI and initclicks use the views it looks up.
		init();
		UpdateUI();
		initclicks();

		// Default camera at zoom 4, applied in onResume until showHistory replaces it with one
		// fitting the loaded points.
		cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(21.0, 78.0), 4);

		// This IMEI is the device id that callHistoryFetchAPI later passes to HistoryAPI.
		selectedDeviceIMEI = Utils.getIMEI();
		Utils.showLogs(TAG, selectedDeviceIMEI + " IMEI");
		FragmentManager fm = getSupportFragmentManager();
		// Reuses a map fragment that already exists, for example after the activity is recreated,
		// and only creates and inserts one when none is found.
		fragment = (SupportMapFragment) fm.findFragmentById(R.id.map);
		if (fragment == null) {
			fragment = SupportMapFragment.newInstance();
			fm.beginTransaction().replace(R.id.map, fragment).commit();
		}
	}

	private void initclicks() {
		try {
			backButtonLayout.setOnClickListener(this);
			playButtonLayout.setOnClickListener(this);
			to_layout.setOnClickListener(this);
			from_layout.setOnClickListener(this);
			tv_mapNormal_history.setOnClickListener(this);
			tv_mapSatellite_history.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void UpdateUI() {
		headerValue.setText("Device History");
		backbuttonImageView.setBackgroundResource(R.drawable.back_blue);
	}

	private void init() {

		mActivity = HistoryScreen.this;
		headerValue = (TextView) findViewById(R.id.textView_header);
		backButtonLayout = (RelativeLayout) findViewById(R.id.view_header_button_relative_layout);
		playButtonLayout = (RelativeLayout) findViewById(R.id.play_button_relative_layout);
		backbuttonImageView = (ImageView) findViewById(R.id.menuImage);
		time_from_Textview = (TextView) findViewById(R.id.time_from);
		time_to_textView = (TextView) findViewById(R.id.time_to);

		to_layout = (LinearLayout) findViewById(R.id.to_layout);
		from_layout = (LinearLayout) findViewById(R.id.from_layout);
		play = (ImageView) findViewById(R.id.play);

		tv_show = (TextView) findViewById(R.id.tv_show_history);

		tv_mapSatellite_history = (TextView) findViewById(R.id.tv_mapSatellite_history);
		tv_mapNormal_history = (TextView) findViewById(R.id.tv_mapNormal_history);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_mapNormal_history:
			// map is assigned in onResume, so these map-type taps rely on the activity having
			// resumed.
			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			tv_mapNormal_history.setBackground(mActivity.getResources().getDrawable(R.drawable.map_type_lft_blue_btn_backgrnd));
			tv_mapSatellite_history.setBackground(mActivity.getResources().getDrawable(R.drawable.map_type_right_white_btn_backgrnd));
			tv_mapNormal_history.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv_mapSatellite_history.setTextColor(mActivity.getResources().getColor(R.color.blue_color));
			break;

		case R.id.tv_mapSatellite_history:
			map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			tv_mapNormal_history.setBackground(mActivity.getResources().getDrawable(R.drawable.map_type_lft_white_btn_backgrnd));
			tv_mapSatellite_history.setBackground(mActivity.getResources().getDrawable(R.drawable.map_type_right_blue_btn_backgrnd));
			tv_mapNormal_history.setTextColor(mActivity.getResources().getColor(R.color.blue_color));
			tv_mapSatellite_history.setTextColor(mActivity.getResources().getColor(R.color.white));
			break;

		case R.id.from_layout:
			try {
				Utils.showLogs("from", "from");
				// showDialog leads to onCreateDialog with this id, which builds the slider bound
				// to the from listener.
				showDialog(DATETIMESELECTOR_ID_FROM);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		
		case R.id.to_layout:
			try {
				Utils.showLogs("to", "to");
				showDialog(DATETIMESELECTOR_ID_TO);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case R.id.view_header_button_relative_layout:
			try {
				// Cancels the replay timer before finishing so no further ticks call drawMarkers
				// on a closing activity.
				stopTimerTask();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			finish();
			break;
		case R.id.play_button_relative_layout: // start

			Utils.showLogs(TAG, "count is" + count);
			// Start: clears all lists and the map, resets index, and fetches; renderResponse and
			// showHistory later move count to 0.
			if (count == -1) {// START
				try {
					if (isAlreadyPlaying == false) {
						stopTimerTask();
						index = 0;
						history_longitude.clear();
						history_latitude.clear();
						type.clear();
						timestamp.clear();
						position.clear();
						cluster_markers_position.clear();
						cluster_markers_timestamp.clear();
						number.clear();
						map.clear();
						fetchHistory();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (count == 0) {// PLAY
				try {
					if (isAlreadyPlaying == false) {
						index = 0;
						map.clear();
						Utils.showLogs(TAG, "count==0");
						Utils.showLogs(TAG, "isAlreadyPlaying is :" + isAlreadyPlaying);
						startTimertask();
						count++;
						isAlreadyPlaying = true;
						play.setBackgroundResource(R.drawable.pause);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (count > 0) {// PAUSE & RESUME

				// Pause cancels the timer but keeps index, so resume continues from the same
				// point.
				if (isAlreadyPlaying == true && isPaused == false) {// pause
					isAlreadyPlaying = false;
					isPaused = true;
					stopTimerTask();
					play.setBackgroundResource(R.drawable.play);

				} else {// resume
					isPaused = false;
					isAlreadyPlaying = true;
					// stopTimerTask set mTimer to null, so this builds a fresh Timer.
					startTimertask();
					play.setBackgroundResource(R.drawable.pause);
				}
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Called from HistoryAPI's onPostExecute with the parsed response; a true "status" loads the
	 * points, anything else shows the response's "data" text as an alert.
	 */
	protected void renderResponse(JSONObject jsonObject) {

		// Extract response from JSON Object
		boolean isStatusTrue = false;

		JSONArray jsonArray;

		try {
			if (jsonObject != null) {
				// A missing "status" key throws, is caught, and leaves isStatusTrue false, so the
				// error branch runs.
				isStatusTrue = jsonObject.getBoolean("status");
				Utils.showLogs(TAG, jsonObject.toString());
			} else {
				Utils.showLogs(TAG, "History Screen Null pointer Error");
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		if (isStatusTrue) {

			if (jsonObject == null)
				return;
			try {
				jsonArray = null;
				try {
					if (jsonObject.has("data")) {
						jsonArray = jsonObject.getJSONArray("data");
					}
					Utils.showLogs(TAG, "" + jsonArray);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				// A response without "data" is taken as no history and shows the toast.
				if (jsonArray == null || jsonArray.length() == 0) {
					Toast.makeText(HistoryScreen.this, "No history available for given interval", Toast.LENGTH_SHORT).show();
					// Resets to count -1 so the next play tap fetches again.
					index = 0;
					count = -1;
					isAlreadyPlaying = false;
					isPaused = false;
					return;
				}
				// Only index and position are reset here; the other lists are cleared by the
				// play-button start path before fetching.
				index = 0;
				position.clear();
				for (int i = 0; i < jsonArray.length(); i++) {

					try {
						JSONObject location_data = jsonArray.getJSONObject(i);

						Utils.showLogs(TAG, " history lat: " + location_data.getString("latitute"));
						Utils.showLogs(TAG, " history long: " + location_data.getString("longitute"));

						// Records with an empty latitute or longitute (the keys as the response
						// spells them) are logged and skipped. A non-numeric value makes
						// parseDouble throw NumberFormatException, which this catch does not
						// handle; the outer catch then ends the loop and showHistory is not
						// called.
						if (!(location_data.getString("latitute").isEmpty()) && !(location_data.getString("longitute").isEmpty())) {
							number.add(i + 1);
							history_latitude.add(Double.parseDouble(location_data.getString("latitute")));
							history_longitude.add(Double.parseDouble(location_data.getString("longitute")));
							type.add(location_data.getString("type"));
							timestamp.add(location_data.getString("time"));
							position.add(new LatLng(Double.parseDouble(location_data.getString("latitute")), Double.parseDouble(location_data.getString("longitute"))));
						} else {

							Utils.showErrorLogs(TAG, " ------LAT or LONG is EMPTY------- ");
						}

					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				// Records that all lack coordinates leave nothing to show or play.
				if (position.isEmpty()) {
					Toast.makeText(HistoryScreen.this, "No history available for given interval", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					showHistory();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Status false, or no status at all: the "data" value is treated as an error message
			// to display.
			try {
				if (jsonObject != null) {
					try {
						// getString throws when "data" is absent; that is caught, so no alert
						// appears.
						if (jsonObject.getString("data") != null) {
							new Alerts(this).showAlert(jsonObject.getString("data"), false);
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Both sliders open at the current time; an unknown id leaves dateSlider null and no
		// dialog is built.
		final Calendar c=Calendar.getInstance();	
		DateSlider dateSlider = null;
		switch (id) {
		case DATETIMESELECTOR_ID_FROM:
			dateSlider = new DateTimeSlider(this, mDateTimeSetListenerFrom,c);
			break;
		case DATETIMESELECTOR_ID_TO:
			dateSlider = new DateTimeSlider(this, mDateTimeSetListenerTo,c);
			break;
		}
		return dateSlider;
	}

	private DateSlider.OnDateSetListener mDateTimeSetListenerFrom = new DateSlider.OnDateSetListener() {
		public void onDateSet(DateSlider view, Calendar selectedDate) {
			int minutes = selectedDate.get(Calendar.MINUTE);
			// Rounds the minute down to a multiple of TimeLabeler.MINUTEINTERVAL for the label;
			// with an interval of 5, minute 37 shows as 35.
			minutes = (minutes / TimeLabeler.MINUTEINTERVAL) * TimeLabeler.MINUTEINTERVAL;
			time_from_Textview.setText(String.format("%te, %tB %tY %tH:%02d", selectedDate, selectedDate, selectedDate, selectedDate,
					minutes));
			Utils.showLogs(TAG, selectedDate + "");
			// Stores epoch seconds as a string. It uses the unrounded time, so the value sent can
			// differ from the label by the minutes rounded off.
			timeFrom = String.valueOf(selectedDate.getTimeInMillis() / 1000);
			Utils.showLogs("timeFrom", timeFrom);
		}
	};
	private DateSlider.OnDateSetListener mDateTimeSetListenerTo = new DateSlider.OnDateSetListener() {
		public void onDateSet(DateSlider view, Calendar selectedDate) {
			int minutes = selectedDate.get(Calendar.MINUTE);
			minutes = (minutes / TimeLabeler.MINUTEINTERVAL) * TimeLabeler.MINUTEINTERVAL;
			time_to_textView.setText(String.format("%te, %tB %tY %tH:%02d", selectedDate, selectedDate, selectedDate, selectedDate, minutes));
			Utils.showLogs(TAG, selectedDate + "");
			timeTo = String.valueOf(selectedDate.getTimeInMillis() / 1000);
			Utils.showLogs("timeTo", timeTo);
		}
	};

	public void fetchHistory() {


		// Both labels must have text before any request is made; otherwise the else branch just
		// resets the play state.
		boolean time_to = Validation.hasText(time_to_textView);
		boolean time_from = Validation.hasText(time_from_Textview);
		Calendar c = Calendar.getInstance(); 

		// Truncates to the start of the current hour; milliseconds are not reset, but dividing by
		// 1000 drops them. At 14:37 the cutoff becomes 14:00 three days earlier.
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);

		long timestamp = c.getTimeInMillis()/1000;
		Utils.showLogs("Time today",timestamp + "");
		long time_diif = (timestamp - threeDayseconds);
		Utils.showLogs("time diif",time_diif + " ");

		try {
			// If a label has text but its time field was never set, parseLong fails and the
			// NumberFormatException catch resets the state.
			if (time_from && time_to) {
				if (Long.parseLong(timeFrom) < time_diif) {
					isAlreadyPlaying = false;
					count = -1;
					isPaused = false;
					index = 0;
					Toast.makeText(HistoryScreen.this, "History available only upto last 72 Hours from current time.", Toast.LENGTH_LONG).show();
					return;
				}

				if (Long.parseLong(timeTo) < time_diif) {
					isAlreadyPlaying = false;
					count = -1;
					isPaused = false;
					index = 0;
					Toast.makeText(HistoryScreen.this, "History Available only upto last 72 Hours!", Toast.LENGTH_LONG).show();
					return;
				}

				// A from time equal to the to time passes; only from after to is rejected.
				if (Long.parseLong(timeFrom) > Long.parseLong(timeTo)) {
					isAlreadyPlaying = false;
					count = -1;
					isPaused = false;
					index = 0;
					Toast.makeText(HistoryScreen.this, "Invalid Time Selected!", Toast.LENGTH_LONG).show();
					return;
				}
				callHistoryFetchAPI();

			} else {
				isAlreadyPlaying = false;
				count = -1;
				isPaused = false;
				index = 0;
			}
		} catch (NumberFormatException e) {
			isAlreadyPlaying = false;
			count = -1;
			isPaused = false;
			index = 0;
			e.printStackTrace();
		} catch (Exception e) {
			isAlreadyPlaying = false;
			count = -1;
			isPaused = false;
			index = 0;
			e.printStackTrace();
		}

	}

	/**
	 * Runs once per timer tick on the UI thread. Each call draws the point at index, joined to the
	 * previous one, and advances index; the call after the last point ends the replay.
	 */
	public void drawMarkers() {

		PolylineOptions polylineoptions = new PolylineOptions().width(5).color(getResources().getColor(R.color.blue_color)).geodesic(true);
		// Reached on the tick after the last point is drawn. It places start and end markers,
		// returns to count -1 so the next tap refetches, re-enables the date pickers that
		// showHistory disabled, and swaps the play button for the show label.
		if (index == position.size()) {
			stopTimerTask();

			map.addMarker(new MarkerOptions().position(position.get(0)).icon(BitmapDescriptorFactory.fromResource(R.drawable.start)));
			map.addMarker(new MarkerOptions().position(position.get(index - 1)).icon(BitmapDescriptorFactory.fromResource(R.drawable.end)));
			index = 0;
			count = -1;
			isAlreadyPlaying = false;
			isPaused = false;
			play.setBackgroundResource(R.drawable.play);
			Toast.makeText(HistoryScreen.this, "End of History", Toast.LENGTH_LONG).show();
			from_layout.setOnClickListener(this);
			to_layout.setOnClickListener(this);
			tv_show.setVisibility(View.VISIBLE);
			play.setVisibility(View.INVISIBLE);

		} else {

			// Re-marks the previous point with cluster_pin: at index 3 point 2 is re-marked, while
			// point 1 never is, and point 0 keeps its start marker.
			if (index > 2) {
				map.addMarker(new MarkerOptions().position(position.get(index - 1)).icon(BitmapDescriptorFactory.fromResource(R.drawable.cluster_pin)));
			}
			if (index != 0) {

				polylineoptions.add(position.get(index - 1), position.get(index));
				map.addPolyline(polylineoptions);
			}

			// Titles turn epoch seconds into milliseconds by appending "000", so "1234" becomes
			// 1234000 before Utils.getTime formats it.
			if (index == 0) {

				map.animateCamera(CameraUpdateFactory.newLatLngZoom(position.get(index), 15));
				map.addMarker(new MarkerOptions().position(position.get(index)).icon(BitmapDescriptorFactory.fromResource(R.drawable.start)).title(Utils.getTime(Long.parseLong(timestamp.get(index) + "000"))));

			} else if (index == position.size() - 1) {

				map.animateCamera(CameraUpdateFactory.newLatLngZoom(position.get(index), 15));
				map.addMarker(new MarkerOptions().position(position.get(index)).icon(BitmapDescriptorFactory.fromResource(R.drawable.end)).title(Utils.getTime(Long.parseLong(timestamp.get(index) + "000"))));

			} else {

				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				builder.include(position.get((index - 1)));
				builder.include(position.get(index));
				// Fits the camera to the previous and current points within a 300 by 300 pixel
				// area, with 6 pixels of padding.
				cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 300, 300, 6);
				map.animateCamera(cameraUpdate);

				map.addMarker(new MarkerOptions().position(position.get(index)).icon(BitmapDescriptorFactory.fromResource(R.drawable.pin)).title(Utils.getTime(Long.parseLong(timestamp.get(index) + "000"))));

			}

			index++;
		}
	}

	/**
	 * Draws the whole loaded history and arms the replay. The date pickers lose their listeners so
	 * the interval can't change until drawMarkers reaches the end.
	 */
	public void showHistory() {
		tv_show.setVisibility(View.INVISIBLE);
		play.setVisibility(View.VISIBLE);
		play.setBackgroundResource(R.drawable.play);
		from_layout.setOnClickListener(null);
		to_layout.setOnClickListener(null);

		PolylineOptions polylineoptions = new PolylineOptions().width(5).color(Color.BLUE).geodesic(true);
		// count 0 makes the next play tap start the timed replay.
		count = 0;
		for (int i = 0; i < position.size(); i++) {
			Utils.showLogs(TAG, "complete history shown");
			map.addMarker(new MarkerOptions().position(position.get(i)).icon(BitmapDescriptorFactory.fromResource(R.drawable.pin)).title(Utils.getTime(Long.parseLong(timestamp.get(i) + "000"))));
			polylineoptions.add(position.get(i));
		}
		map.addPolyline(polylineoptions);

		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (LatLng item : position) {
			builder.include(item);
		}
		// Fits every point into a 600 by 500 pixel area with 6 pixels of padding; the update is
		// kept in cameraUpdate so onResume reapplies it.
		cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 600, 500, 6);
		map.animateCamera(cameraUpdate);

	}

	public void startTimertask() {
		try {
			if (mTimer == null) {
				mTimer = new Timer();
			}
			// The TimerTask runs on the Timer's background thread, so each tick hops to the UI
			// thread with runOnUiThread before touching the map.
			mTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					if (HistoryScreen.this != null)
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								drawMarkers();
							}
						});
				}

			}, ONE_SECOND * 1, ONE_SECOND * 3);
		} catch (Exception e) {
			Utils.showLogs(TAG, "" + e);
		}
	}

	public void stopTimerTask() {
		try {
			if (mTimer != null) {
				// A cancelled Timer can't schedule again, which is why mTimer is nulled here: the
				// next startTimertask then builds a new one.
				mTimer.cancel();
				mTimer = null;
			}
		} catch (Exception e) {
			Utils.showLogs(TAG, "" + e);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// map is fetched again on every resume, and onClick and the drawing methods use this
		// reference.
		map = fragment.getMap();
		// UiSettings can be used to change map controls
		map.getUiSettings().setZoomControlsEnabled(true);

		try {
			// Jumps to the stored camera and then animates to the same update; if cameraUpdate
			// were null, moveCamera's exception is caught and the null check skips the animation.
			map.moveCamera(cameraUpdate);

		} catch (Exception e) {
			e.printStackTrace();
		}try
		{
		if (cameraUpdate != null) {
			map.animateCamera(cameraUpdate);
		}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}

	/**
	 * Cluster renderer in which groups of two or more CustomMarker items draw as clusters. A lone
	 * item gets the cluster_pin icon, titled with its number.
	 */
	public class Custom extends DefaultClusterRenderer<CustomMarker> {

		public Custom() {
			// Reads map and mClusterManager when constructed, so both must be set before an
			// instance is created.
			super(getApplicationContext(), map, mClusterManager);
		}

		@Override
		protected boolean shouldRenderAsCluster(Cluster cluster) {
			return cluster.getSize() > 1;
		}

		@Override
		protected void onClusterItemRendered(CustomMarker clusterItem, Marker marker) {
			super.onClusterItemRendered(clusterItem, marker);
			try {
			marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.cluster_pin));
			marker.setTitle(clusterItem.number + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		}

		@Override
		protected void onClusterRendered(Cluster<CustomMarker> cluster, Marker marker) {
			super.onClusterRendered(cluster, marker);
			StringBuilder s = new StringBuilder();
			try {
			for (CustomMarker c : cluster.getItems()) {
				s.append(c.number + " ");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	}

	@Override
	public void onBackPressed() {
		try {
			// Stops the replay so timer ticks do not keep calling drawMarkers after leaving the
			// screen.
			stopTimerTask();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onBackPressed();
	}

	/** API CALL to fetch History **/

	public void callHistoryFetchAPI() {
		// Two async steps run in order: a speed check, then HistoryAPI with the IMEI and the from
		// and to epoch-second strings. Its onPostExecute hands the jsonObject that the task filled
		// to renderResponse.
		if (mActivity != null) {

			isConnected = NetworkManager.getInstance(mActivity).isOnline();

			if (isConnected) {

				new CheckInternetSpeed(mActivity,true) {

					@Override
					protected void onPostExecute(Integer responseCode) {
						super.onPostExecute(responseCode);
						// Only a 200 from the speed check proceeds; any other code resets the play
						// state and shows the slow-connection message.
						if (responseCode == 200) {
							isAlreadyPlaying = false;
							new HistoryAPI(mActivity) {

								protected void onPostExecute(Boolean result) {
									super.onPostExecute(result);
									renderResponse(jsonObject);
								};
							}.execute(selectedDeviceIMEI, timeFrom, timeTo);
							
						} else {
							if (mActivity != null) {
								isAlreadyPlaying = false;
								count = -1;
								isPaused = false;
								index = 0;
								Toast.makeText(mActivity, mActivity.getResources().getString(R.string.slow_connection), Toast.LENGTH_SHORT).show();
							}
						}
					};
				}
				.execute();
			} else {
				
				// Offline: resets the play state so the next tap starts over, and shows the
				// message unless the activity is finishing.
				if(mActivity != null && !isFinishing()){
					isAlreadyPlaying = false;
					count = -1;
					isPaused = false;
					index = 0;
					Toast.makeText(mActivity, mActivity.getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
