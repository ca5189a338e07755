/*
 * Runs the home and track-device map screen for one tracker. onResume, the header refresh button
 * and a 30-second retry timer fetch the selected or default device and pass the reply to
 * renderLocationFetchResponse. That method fills the name, picture, activation and status fields,
 * and for inventory type "1" starts a second timer that polls the live position into
 * renderTrackerLiveLocation, which draws one marker with an address and info window. A failed
 * fetch clears the screen, stops live polling and restarts the retry timer. Both timers are
 * cancelled in onPause and onDestroy, and the SOS and live-track commands restart live polling
 * from their replies.
 */
package com.belnelix.android.traxstar;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.belnelix.android.traxstar.bean.PollingDuration;
import com.belnelix.android.traxstar.bean.SOSMaxDuartionCheck;
import com.belnelix.android.traxstar.customs.RoundedImageView;
import com.belnelix.android.traxstar.social.CreateCommand;
import com.belnelix.android.traxstar.social.FetchDefaultDeviceLocation;
import com.belnelix.android.traxstar.social.FetchDeviceDetails;
import com.belnelix.android.traxstar.social.GetTrackerLiveLocation;
import com.belnelix.android.traxstar.social.SetSOSStatus;
import com.belnelix.android.traxstar.utils.APIConstants;
import com.belnelix.android.traxstar.utils.Alerts;
import com.belnelix.android.traxstar.utils.CheckInternetSpeed;
import com.belnelix.android.traxstar.utils.MyLocation;
import com.belnelix.android.traxstar.utils.NetworkManager;
import com.belnelix.android.traxstar.utils.Utils;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own map-click and view-click listener, so onClick dispatches on the view id for
 * every button registered in assignClicks.
 */
public class CurrentLocation extends Fragment implements GoogleMap.OnMapClickListener,
View.OnClickListener {

	private static final String TAG = "CurrentLocation";
	View view;
	private GoogleMap map;
	LatLng currentLocation;
	HomeScreen mMenu;
	Activity mActivity;
	TextView headerValue;
	ImageView iv_header_action;
	TextView headerActionValue;
	RelativeLayout imageView_header_action;
	TextView deviceCurrentAddressTextview, tv_mapSatellite, tv_send_sms_again;
	TextView tv_mapNormal;
	TextView deviceNameTextview;
	RoundedImageView devicePic;
	MarkerOptions markerOpt;
	RelativeLayout rl_map;
	public ImageLoader imageloader;
	public DisplayImageOptions thumboptions;
	double current_latitude, current_longitude;
	boolean isConnected = false;
	LatLng userCurrentLocation;
	boolean isLiveTrackingOn = false;
	boolean isAlreadyZoom = false;
	boolean isFromtrackDevice = false;
	String selectedDeviceID;

	/**
	 * trackedAtTime holds the formatted time of the device's last report; deviceCommTime from the
	 * fetch reply or livetrackingTime from the live reply sets it, and the marker info window
	 * shows it.
	 */
	String deviceName = "", trackedAtTime, vvdnTrackerTrackedAtTime;
	/**
	 * Serial sent with every live-location, SOS and RegOn/RegOff request; deviceSerial in a good
	 * fetch reply or imei in a failed one replaces it.
	 */
	String ImeiNumber = " ";
	/**
	 * First holds the raw deviceCommTime from the reply, then is overwritten with the formatted
	 * time of the fetch itself.
	 */
	String communicationTime = "";
	String deviceinventoryType = "";

	LinearLayout ll_activate_dev, ll_marker_loc;
	private RelativeLayout ll_sos, ll_live_track, rl_upgrade;
	ImageView iv_upgrade;
	private ImageView SOSbackColorImage, LTbackColor;
	LinearLayout ll_sos_tracking_buttons, ll_home_device_info,
	ll_home_device_name;
	TextView home_device_name_up;
	private Timer mWaitTimerForLiveTracking, mWaitTimerForSOS;
	int ONE_SECOND = 1000;
	/**
	 * True while the live-tracking status is 1 or 2; the live-track button sends RegOff when it is
	 * set and tries RegOn otherwise.
	 */
	Boolean isTrackOn = false;
	/**
	 * Blink guards so repeated status replies do not restart a running blink;
	 * startBlinkingAnimation and stopBlinkingAnimation always set both flags together.
	 */
	private boolean isBlinkingAnimationGoingOn = false;
	private boolean isBlinkingAnimationLTGoingOn = false;
	Timer mTimer, mTimerLt;
	private Animation slideDown, slideUp;

	Marker markerLt;
	CircleOptions circle;
	ObjectAnimator textColorAnim;
	float device_latitude, device_longitude;

	// livetracking fields
	Double livetrackingLatitude, livetrackingLngitude;
	String livetrackingId, livetracking_deviceid_fk;
	String livetrackingLat, livetrackingLon;
	String livetrackingAlertType, livetrackingTime;
	/**
	 * Server flags read by verifyActivation to choose between the activation panel and the
	 * SOS/tracking buttons; upgrade drives the OTA icon.
	 */
	int activation_status, apn_edited_status,upgrade;
	String device_apn = "";
	String positiontype;
	/**
	 * The off duration is the server SOS packet duration plus 30 seconds, and it is how long a red
	 * SOS state is shown before the screen resets it.
	 */
	int deviceSosPacketduration,deviceSosPacketOffduration;
	String imei = "";
	String devicePicUrl;
	String DeviceStatus = "", livetrackingLocType = "", deviceStatus;
	String device_battery_status = "";
	String deviceuserCountrycode, deviceuserPhno, deviceMci, deviceLac;
	String deviceLatitude, deviceLongitude, error_radius;
	/**
	 * 10 is the value before any server status arrives; setSOSModeOnGUI logs it as not updated and
	 * shows the idle blue, unclickable SOS button.
	 */
	int SOS_Status = 10, live_tracking_status = 10;

	/**
	 * Holds the SOS, live-tracking and heartbeat intervals from the fetch reply; only positive
	 * values are stored, and setSOSModeOnGUI and setLtStatus read them back to pick mPollingTime.
	 */
	PollingDuration mPollingDuration = null;
	boolean isFirstTime = true;
	/**
	 * mTrackingTimer drives live-position polling at mPollingTime seconds; mGetLocationTimer
	 * retries the device fetch every 30 seconds after a failed reply. At most one of each exists,
	 * since each start method cancels the old one first.
	 */
	private Timer mTrackingTimer = null;
	private Timer mGetLocationTimer = null;
	/**
	 * Live-polling period in seconds, capped at 30 by the status handlers; startPolling reads it
	 * only when it schedules, so a change takes effect at the next startPolling call.
	 */
	int mPollingTime = 30, sosPollingInterval = 10, ltPollingInterval = 10,
			hbtPollingInterval = 10;
	/**
	 * Set once the delayed SOS reset has fired, so later status-1 replies no longer post a new
	 * reset; a status of 0 clears it.
	 */
	boolean isSOSFinish = false;
	SOSMaxDuartionCheck mSOSMaxDuartionCheck = null;

	private SupportMapFragment fragment;

	/**
	 * Builds the view, wires it to the hosting HomeScreen and sets the shared header; the map
	 * itself is attached later in onActivityCreated and read in onResume.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		view = inflater.inflate(R.layout.current_location, container, false);
		// Must come before init, which reads the header views from this activity.
		mMenu = (HomeScreen) getActivity();

		// init fills every view and helper field, so UpdateUI and assignClicks must run after it.
		init(view);
		// To hide the keyboard initially
		hideKeyboard(mActivity);

		// To set Header texts and update image
		UpdateUI();

		// To assign clicks to all the views
		assignClicks();

		// The SOS button stays inert until setSOSModeOnGUI sees status 1 or 2.
		ll_sos.setClickable(false);

		ll_sos_tracking_buttons.setVisibility(View.VISIBLE);
		return view;
	}

	/**
	 * Stops live-position polling; a cancelled java.util.Timer cannot schedule again, so the field
	 * is cleared and startPolling builds a new one.
	 */
	public void stopPolling() {
		try {
			if (mTrackingTimer != null) {
				mTrackingTimer.cancel();
				mTrackingTimer = null;
			}
		} catch (Exception e) {
			Utils.showLogs(TAG, "" + e);
		}
	}

	/**
	 * Stops the 30-second fetch retry in the same way, leaving the field null so
	 * startGetLocationPolling creates a fresh Timer.
	 */
	public void stopGetLocationPolling() {
		try {
			if (mGetLocationTimer != null) {
				mGetLocationTimer.cancel();
				mGetLocationTimer = null;
			}
		} catch (Exception e) {
			Utils.showLogs(TAG, "" + e);
		}
	}

	/**
	 * Handles the device fetch reply. When status is true it stops the retry timer, copies the
	 * first entry of data into the fields and views and may start live polling. When status is
	 * false or missing it clears the device UI, stops live polling, restarts the 30-second retry
	 * and reads the status, alert text and device fields from the top level of the reply. A null
	 * reply takes the failure path.
	 */
	protected void renderLocationFetchResponse(JSONObject jsonObject) {

		Utils.showLogs(TAG,
				" get location/view device renderLocationFetch Response :"
						+ jsonObject);
		// Stays false when the reply is null or status cannot be read, which sends control to the
		// failure branch.
		boolean isStatusTrue = false;
		try {
			try {
				if (jsonObject != null) {
					isStatusTrue = jsonObject.getBoolean("status");
					Utils.showErrorLogs(TAG, "------->isStatusTrue---------"
							+ isStatusTrue);
				} else {
					Utils.showErrorLogs(TAG, "------->jsonObject is null---------"
							+ jsonObject);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			if (isStatusTrue) {

				// A good reply ends the 30-second retry loop; the live-position timer, if any, is
				// started further down.
				stopGetLocationPolling();

				if (jsonObject != null) {
					try {
						JSONArray jsonArray = jsonObject.getJSONArray("data");

						// An empty data array means no default device; the else branch alerts and
						// centres on the phone's own position instead.
						if (jsonArray.length() != 0) {

							JSONObject user_device = jsonArray.getJSONObject(0);
							Utils.showLogs(TAG, "-----user_device-------"
									+ user_device);
							if (user_device != null) {

								// Each field is copied only when present, so a reply without a key
								// keeps the value from an earlier reply.
								if (user_device.has("deviceSerial")) {
									ImeiNumber = user_device
											.getString("deviceSerial");
									Utils.showLogs(TAG,
											"ImeiNumber of getLocation API response:"
													+ ImeiNumber);
								}
								if (user_device.has("upgrade")) {
									upgrade = user_device.getInt("upgrade");
									Utils.showLogs(TAG, "upgrade of getLocation API response:" + upgrade);
									setOtaIcon(upgrade);
								}

								if (user_device.has("deviceSosPacketduration")) {
									deviceSosPacketduration = user_device
											.getInt("deviceSosPacketduration");
									// Worked example: a packet duration of 60 becomes an off
									// duration of 90, so setSOSModeOnGUI later resets the red
									// state after 90000 ms.
									deviceSosPacketOffduration = deviceSosPacketduration + 30 ;
									
									// mSOSMaxDuartionCheck is created in init, so it is set
									// whenever a reply arrives after onCreateView.
									mSOSMaxDuartionCheck.setDeviceSosPacketduration(deviceSosPacketOffduration);
									Utils.showLogs(TAG, "deviceSosPacketduration-------"+deviceSosPacketduration+"deviceSosPacketOffduration-----"+deviceSosPacketOffduration);
								}
								
								// The raw interval is kept in its field even when it is zero or
								// negative, but only a positive one reaches mPollingDuration,
								// which setSOSModeOnGUI and setLtStatus read.
								if (user_device.has("SOS")) {
									sosPollingInterval = user_device
											.getInt("SOS");
									if (mPollingDuration != null
											&& sosPollingInterval > 0)
										mPollingDuration
												.setSos_polling(sosPollingInterval);
								}
								if (user_device.has("LT")) {
									Utils.showErrorLogs(TAG,
											"--------------LT Data is their----------");
									ltPollingInterval = user_device
											.getInt("LT");
									Utils.showLogs(TAG, "lt ---->"
											+ ltPollingInterval);
									if (mPollingDuration != null
											&& ltPollingInterval > 0)
										mPollingDuration
												.setLt_polling(ltPollingInterval);
								}
								if (user_device.has("HBT")) {
									hbtPollingInterval = user_device
											.getInt("HBT");
									if (mPollingDuration != null
											&& hbtPollingInterval > 0)
										mPollingDuration
												.setHbt_polling(hbtPollingInterval);
								}

								if (user_device.has("deviceBatteryStatus")) {
									device_battery_status = user_device
											.getString("deviceBatteryStatus");
									Utils.showErrorLogs(TAG,
											"--->device_battery_status---->"
													+ device_battery_status);
								}

								if (user_device.has("deviceLac")) {
									deviceLac = user_device.getString("deviceLac");
								}
								if (user_device.has("deviceMci")) {
									deviceMci = user_device.getString("deviceMci");
								}

								if (user_device.has("deviceLatitude")) {
									deviceLatitude = user_device.getString("deviceLatitude");
								}

								if (user_device.has("deviceLongitude")) {
									deviceLongitude = user_device.getString("deviceLongitude");
								}

								if (user_device.has("deviceCommType")) {
									positiontype = user_device
											.getString("deviceCommType");
								}
								// Any value other than "1", including "0", shows Offline here; the
								// live reply instead uses string resources and leaves other values
								// unchanged.
								if (user_device.has("deviceStatus")) {
									String status = user_device
											.getString("deviceStatus");
									if (status.equals("1"))
										deviceStatus = "Online";
									else
										deviceStatus = "Offline";
								}
								if (user_device.has("deviceCommTime")) {
									communicationTime = user_device
											.getString("deviceCommTime");
								} else {
									communicationTime = "null";
								}

								// The server sends the text "null" when there is no communication
								// time, and a reply without the field counts the same. parseLong
								// would throw on it, and that exception would abort the rest of
								// this parse through the outer catch.
								if (!communicationTime
										.equalsIgnoreCase("null")) {
									// Seconds are padded to milliseconds
									String communicationTime2 = communicationTime;
									// Worked example: a 10-digit "1500000000" becomes
									// "1500000000013" is not the rule, it becomes "1500000000000",
									// while a 13-digit value is parsed as it stands; a length
									// other than 10 or 13 is padded too.
									if (communicationTime.length() != 13) {
										communicationTime2 = communicationTime
												+ "000";
									}
									long DevicecommunicationTime = Long
											.parseLong(communicationTime2);
									Utils.showLogs(
											TAG,
											""
													+ DevicecommunicationTime);

									trackedAtTime = Utils
											.getTime(DevicecommunicationTime);
								}

								// communicationTime now holds the formatted time of this fetch
								// rather than the device's, and trackedAtTime keeps the device
								// time.
								long currentTimeStamp = System
										.currentTimeMillis();

								communicationTime = Utils
										.getTime(currentTimeStamp);

								// deviceuser is read with getJSONArray, so a reply without it, or
								// with an empty array, throws and the outer catch skips every
								// field below, including activation, APN and the start of live
								// polling.
								JSONArray device_details = user_device
										.getJSONArray("deviceuser");

								JSONObject device_details_JsonObject = device_details
										.getJSONObject(0);

								if (device_details_JsonObject
										.has("deviceuserCountrycode")) {
									deviceuserCountrycode = device_details_JsonObject
											.getString("deviceuserCountrycode");
									Utils.showLogs(
											TAG,
											"Debug deviceuserCountrycode :"
													+ deviceuserCountrycode);
								}
								if (device_details_JsonObject
										.has("deviceuserPhno")) {
									deviceuserPhno = device_details_JsonObject
											.getString("deviceuserPhno");
									Utils.showLogs(TAG,
											"Debug deviceuserPhno :"
													+ deviceuserPhno);
								}

								if (device_details_JsonObject
										.has("deviceuserPic")) {
									devicePicUrl = device_details_JsonObject
											.getString("deviceuserPic");
									// The image loader fetches and caches the picture off the
									// calling thread, and shows the user placeholder while loading
									// or on failure.
									imageloader.displayImage(devicePicUrl,
											devicePic, thumboptions);

								}
								if (device_details_JsonObject
										.has("deviceuserName")) {
									deviceName = device_details_JsonObject
											.getString("deviceuserName");

									deviceNameTextview.setText(deviceName);
									home_device_name_up.setText(deviceName);
								}
								if (user_device
										.has("deviceApn")) {
									device_apn = user_device
											.getString("deviceApn");
									Utils.showLogs(TAG, "device_apn:"
											+ device_apn);
								}

								// Both flags must be present; verifyActivation runs on the UI
								// thread because it changes view visibility.
								if (user_device
										.has("ActivationStatus")
										&& user_device
												.has("deviceAPNedited")) {
									activation_status = user_device
											.getInt("ActivationStatus");
									Utils.showLogs(TAG,
											"dev_activation_status get location-----"
													+ activation_status);
									apn_edited_status = user_device
											.getInt("deviceAPNedited");
									Utils.showLogs(TAG,
											"APN_EDITED_STATUS_GET_LOCATION -----"
													+ apn_edited_status);

									if (activation_status >= 0
											&& apn_edited_status >= 0
											&& mActivity != null) {
										mActivity
												.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														verifyActivation(
																activation_status,
																apn_edited_status);
													}
												});
									}
								}

								if (user_device
										.has("deviceInventoryType")) {
									deviceinventoryType = user_device
											.getString("deviceInventoryType");

									// Only inventory type "1" polls the live position; each good
									// fetch calls startPolling again, which cancels and replaces
									// the running timer.
									if (deviceinventoryType != null
											&& !deviceinventoryType.isEmpty()) {
										if (deviceinventoryType.equals("1")) {
											Utils.showLogs(
													TAG,
													"deviceinventoryType enter method---"
															+ deviceinventoryType);
											startPolling();
										}
									}
									// For type "0" the error radius is halved and truncated:
									// "150.5" becomes 75.25 and then "75"; a value that does not
									// parse is left as read.
									if (deviceinventoryType
											.equalsIgnoreCase("0")) {
										error_radius = user_device
												.getString("deviceErrorRadius");
										try {
											error_radius = ""
													+ ((int) (Double
															.parseDouble(error_radius) / 2));
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								} else {
									Utils.showErrorLogs(
											TAG,
											"---deviceinventoryType not found in get location aPI response----");
								}
							}
						} else {

							// No default device: alert, then ask for the phone's own location and
							// zoom to it at level 15.
							if (mActivity != null && isAdded()) {
								new Alerts(mActivity).showAlert(
										"No device set as default.", false);
							}

							// The callback writes the phone's position into currentLocation and
							// animates the camera on the UI thread; a null location leaves the map
							// where it is.
							MyLocation.LocationResult locationResult = new MyLocation.LocationResult() {
								@Override
								public void gotLocation(Location location) {
									if (location != null) {
										Utils.showLogs(TAG, "" + location);

										current_latitude = location
												.getLatitude();
										current_longitude = location
												.getLongitude();
										Utils.showLogs(
												TAG,
												""
														+ current_latitude
														+ current_longitude);
										currentLocation = new LatLng(
												current_latitude,
												current_longitude);
										mActivity
												.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														map.animateCamera(CameraUpdateFactory
																.newLatLngZoom(
																		currentLocation,
																		15));

													}
												});

									}
								}
							};

							MyLocation myLocation = new MyLocation();
							if (mActivity != null && isAdded())
								myLocation.getLocation(mActivity,
										locationResult);

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				Utils.showErrorLogs(TAG,
						"render getLocation isStatusTrue : false");
				// Failure path: blank the device views, drop the marker and hide the SOS/tracking
				// buttons before reading what the server returned.
				removeDevNameAddress();
				removeMarker(markerLt);
				ll_sos_tracking_buttons.setVisibility(View.GONE);
				try {

					// Live polling stops and the 30-second fetch retry starts, so the screen keeps
					// asking until the device becomes available.
					stopPolling();
					startGetLocationPolling();
					String alermessage = "";
					if (jsonObject != null) {

						// A failed reply still carries SOS and live-tracking status at the top
						// level; a non-numeric value throws JSONException and the inner catch
						// skips the rest of the fields.
						if (jsonObject.has(APIConstants.SOS_STATUS)) {
							SOS_Status = jsonObject
									.getInt(APIConstants.SOS_STATUS);
							setSOSModeOnGUI(SOS_Status);
						}
						if (jsonObject.has(APIConstants.LIVE_TRACKING_STATUS)) {
							live_tracking_status = jsonObject
									.getInt(APIConstants.LIVE_TRACKING_STATUS);
							Utils.showLogs(TAG, "live_tracking_status---->"
									+ live_tracking_status);
							if (!(String.valueOf(live_tracking_status)
									.contains("null"))) {
								setLtStatus(live_tracking_status);
							}
						}

						if (jsonObject.has("data")) {
							alermessage = jsonObject.getString("data");
							Utils.showErrorLogs(TAG,
									"alermessage----------" + alermessage);
							if (mActivity != null && isAdded())
								new Alerts(mActivity).showAlert(alermessage,
										false);
						}
						// With no device at all, the map falls back to the phone's own location at
						// zoom 15, in the same way as the empty-data case above.
						if (alermessage
								.equalsIgnoreCase("No Device Added!")) {
							MyLocation.LocationResult locationResult = new MyLocation.LocationResult() {
								@Override
								public void gotLocation(Location location) {
									if (location != null) {
										Utils.showLogs(TAG, "" + location);

										current_latitude = location.getLatitude();
										current_longitude = location.getLongitude();
										Utils.showLogs(
												TAG,
												""
														+ ""+ current_latitude
														+ current_longitude);
										currentLocation = new LatLng(
												current_latitude,
												current_longitude);
										mActivity.runOnUiThread(new Runnable() {

															@Override
															public void run() {
																map.animateCamera(CameraUpdateFactory
																		.newLatLngZoom(
																				currentLocation,
																				15));

															}
														});

									}
								}
							};

							MyLocation myLocation = new MyLocation();
							if (mActivity != null && isAdded()) {
								myLocation.getLocation(mActivity,locationResult);
							}

						}
						// These top-level fields keep the name, SMS number, serial and APN filled
						// in, so the activation button can still send its SMS after a failed
						// fetch.
						if (jsonObject.has("devicename")) {
							deviceName = jsonObject
									.getString("devicename");
							home_device_name_up.setText(deviceName);
							deviceNameTextview.setText(deviceName);

						}
						if (jsonObject.has("countryCode")) {
							deviceuserCountrycode = jsonObject
									.getString("countryCode");
							Utils.showLogs(TAG,
									"Debug deviceuserCountrycode :"
											+ deviceuserCountrycode);
						}
						if (jsonObject.has("phoneNumber")) {
							deviceuserPhno = jsonObject
									.getString("phoneNumber");
							Utils.showLogs(TAG, "Debug deviceuserPhno :"
									+ deviceuserPhno);
						}

						if (jsonObject.has("deviceInventoryType")) {
							deviceinventoryType = jsonObject
									.getString("deviceInventoryType");

						}
						if (jsonObject.has("imei")) {
							ImeiNumber = jsonObject
									.getString("imei");

						}

						if (jsonObject.has("deviceApn")) {
							device_apn = jsonObject
									.getString("deviceApn");
							Utils.showLogs(TAG, "device_apn:" + device_apn);
						}

						// Same activation check as in the success branch, read from the top level
						// of the failed reply.
						if (jsonObject
								.has("ActivationStatus")
								&& jsonObject
										.has("deviceAPNedited")) {
							activation_status = jsonObject
									.getInt("ActivationStatus");
							Utils.showLogs(TAG,
									"dev_activation_status get location-----"
											+ activation_status);
							apn_edited_status = jsonObject
									.getInt("deviceAPNedited");
							Utils.showLogs(TAG,
									"APN_EDITED_STATUS_GET_LOCATION -----"
											+ apn_edited_status);

							if (activation_status >= 0
									&& apn_edited_status >= 0
									&& mActivity != null) {
								mActivity.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										verifyActivation(activation_status,
												apn_edited_status);

									}
								});

							}

						}
					} else {
						Utils.showLogs(TAG,
								"Null pointer in Current Device Screen");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Resets the device name, address and picture to their placeholders; the blank URL makes the
	 * image loader show its fail image.
	 */
	public void removeDevNameAddress() {
		home_device_name_up.setText("Device Name");
		deviceNameTextview.setText("Device Name");
		deviceCurrentAddressTextview.setText("Address");
		imageloader.displayImage(" ", devicePic, thumboptions);
	}

	/**
	 * Does nothing when the map or the marker is null, so the first call before any marker exists
	 * is harmless; otherwise it also clears every other overlay from the map.
	 */
	public void removeMarker(Marker markerLt) {
		if (map != null && markerLt != null) {
			markerLt.remove();
			markerLt.setVisible(false);
			map.clear();

			Utils.showErrorLogs(TAG, "******Removed Marker*****");
		}

	}

	/**
	 * Reuses the map fragment already in the child manager, for example after a view rebuild, and
	 * adds a new one only when none is found; onResume reads the map from this fragment.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		FragmentManager fm = getChildFragmentManager();
		fragment = (SupportMapFragment) fm.findFragmentById(R.id.map);
		if (fragment == null) {
			fragment = SupportMapFragment.newInstance();
			fm.beginTransaction().replace(R.id.map, fragment).commit();

			if (mActivity != null && isAdded())
				hideKeyboard(mActivity);

		}

	}

	/**
	 * Uses the window token of this fragment's root view, so it does nothing while getView() is
	 * still null, as it is inside onCreateView.
	 */
	public void hideKeyboard(Context ctx) {
		Utils.showLogs(TAG, "hideKeyboard called");
		InputMethodManager imm = (InputMethodManager) ctx
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Find the currently focused view, so we can grab the correct window
		// token from it.
		if (getView() != null) {
			// Hide this IME.
			imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		}
	}

	/**
	 * The header views belong to HomeScreen, so this retitles the shared header to Home with a
	 * refresh icon; the icon's click comes back to onClick as imageView_header_action.
	 */
	private void UpdateUI() {
		headerActionValue.setVisibility(View.GONE);
		headerValue.setText("Home");
		imageView_header_action.setVisibility(View.VISIBLE);
		iv_header_action.setVisibility(View.VISIBLE);
		iv_header_action.setBackground(mActivity.getResources().getDrawable(R.drawable.refresh));

	}

	/**
	 * 1 shows the blinking OTA icon, 0 hides it, and any other value leaves it as it is.
	 */
	public void setOtaIcon(int Upgrade) {

		if (Upgrade == 1) {
			rl_upgrade.setVisibility(View.VISIBLE);
			startBlinkingAnimationOTA(iv_upgrade);

		} else if (Upgrade == 0) {
			rl_upgrade.setVisibility(View.GONE);
		}
	}

	/**
	 * Centres on the phone's first my-location fix at zoom 15 only once; isAlreadyZoom blocks
	 * later fixes from moving the camera again.
	 */
	public void zoomToUserLocation(final GoogleMap googleMap) {

		googleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {

					@Override
					public void onMyLocationChange(Location location) {

						if (!isAlreadyZoom) {
							isAlreadyZoom = true;

							double latitude = location.getLatitude();
							double longitude = location.getLongitude();
							userCurrentLocation = new LatLng(latitude,longitude);

							if (userCurrentLocation != null) {
								googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(userCurrentLocation, 15));
							}
						} else {
							Utils.showLogs(TAG, "Already Zoom once ");
						}
					}
				});
	}

	// initialization of fields
	private void init(View view) {

		// mActivity is cached here and used by every later callback, which checks it alongside
		// isAdded before touching resources or showing messages.
		mActivity = getActivity();
		// Header widgets are taken from the hosting activity, not from this layout, so changes to
		// them show on the shared header.
		headerActionValue = mMenu.getActionValue();
		imageView_header_action = mMenu.getImageActionValue();
		iv_header_action = mMenu.getImgActionValue();
		headerValue = mMenu.getHeaderValue();

		tv_mapSatellite = (TextView) view.findViewById(R.id.tv_mapSatellite);
		tv_mapNormal = (TextView) view.findViewById(R.id.tv_mapNormal);

		deviceNameTextview = (TextView) view.findViewById(R.id.homescreen_device_name);
		deviceCurrentAddressTextview = (TextView) view.findViewById(R.id.homescreen_device_address);
		// A marquee only scrolls while the TextView is selected, so long addresses scroll on one
		// line.
		deviceCurrentAddressTextview.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		deviceCurrentAddressTextview.setSingleLine(true);
		deviceCurrentAddressTextview.setSelected(true);

		devicePic = (RoundedImageView) view.findViewById(R.id.editprofilepic);

		ll_sos_tracking_buttons = (LinearLayout) view.findViewById(R.id.ll_sos_tracking_buttons);
		
		ll_sos = (RelativeLayout) view.findViewById(R.id.ll_sos);
		ll_live_track = (RelativeLayout) view.findViewById(R.id.ll_live_track);
		ll_marker_loc = (LinearLayout) view.findViewById(R.id.ll_marker_loc);
		ll_activate_dev = (LinearLayout) view.findViewById(R.id.ll_activate_dev);
		
		tv_send_sms_again = (TextView) view.findViewById(R.id.tv_send_sms_again);

		rl_upgrade = (RelativeLayout) view.findViewById(R.id.rl_upgrade);
		iv_upgrade = (ImageView) view.findViewById(R.id.iv_upgrade);
		
		ll_sos_tracking_buttons.setVisibility(View.VISIBLE);
		SOSbackColorImage = (ImageView) view.findViewById(R.id.SOSbackColor);
		LTbackColor = (ImageView) view.findViewById(R.id.LTbackColor);
		ll_home_device_info = (LinearLayout) view.findViewById(R.id.ll_home_device_info);
		ll_home_device_name = (LinearLayout) view.findViewById(R.id.ll_home_device_name);
		slideUp = AnimationUtils.loadAnimation(mActivity, R.anim.slide_up);
		slideDown = AnimationUtils.loadAnimation(mActivity, R.anim.slide_down);
		home_device_name_up = (TextView) view.findViewById(R.id.home_device_name_up);

		rl_map = (RelativeLayout) view.findViewById(R.id.map);

		imageloader = ImageLoader.getInstance();
		// Display options for the device picture: user placeholder while loading and on failure,
		// disk and memory caching, and EXIF orientation respected.
		thumboptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user)
				.showImageOnFail(R.drawable.user)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.considerExifParams(true).cacheInMemory(true)
				.displayer(new FadeInBitmapDisplayer(00)).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity())
				.defaultDisplayImageOptions(thumboptions)
				.memoryCache(new WeakMemoryCache())
				.diskCacheExtraOptions(100, 100, null).threadPoolSize(10)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.build();
		// Configures the shared ImageLoader singleton each time the view is built.
		imageloader.init(config);

		// The guards keep the stored intervals and SOS duration across view rebuilds of the same
		// fragment instance.
		if (mPollingDuration == null)
			mPollingDuration = new PollingDuration();

		if (mSOSMaxDuartionCheck == null)
			mSOSMaxDuartionCheck = new SOSMaxDuartionCheck();
	}

	/**
	 * Every listed view routes to onClick below, so a new button needs both an entry here and a
	 * case there.
	 */
	public void assignClicks() {
		imageView_header_action.setOnClickListener(this);
		rl_upgrade.setOnClickListener(this);
		ll_sos.setOnClickListener(this);
		ll_live_track.setOnClickListener(this);
		ll_home_device_name.setOnClickListener(this);
		ll_home_device_info.setOnClickListener(this);
		tv_mapSatellite.setOnClickListener(this);
		tv_mapNormal.setOnClickListener(this);
		ll_marker_loc.setOnClickListener(this);
		ll_activate_dev.setOnClickListener(this);
	}

	/**
	 * This will provide you a complete Human Readable Address from the latitude
	 * and longitude it takes two arguments latitude and longitude
	 * */
	private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
		Utils.showLogs(TAG, "LATITUDE" + LATITUDE + "LONGITUDE" + LONGITUDE);
		// The cant_get_addrs text is returned whenever no geocoder result can be read.
		String strAdd = mActivity.getResources().getString(R.string.cant_get_addrs);

		Geocoder geocoder = null;
		try {

			if (mActivity != null && isAdded()) {
				geocoder = new Geocoder(mActivity, Locale.getDefault());
				Utils.showErrorLogs(TAG, "geocoder-----" + geocoder);
			}

		} catch (Exception e1) {
			try {
				e1.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				return strAdd;
			}
		}
		try {

			// Asks for at most one result; the lookup can throw, for example without network, and
			// the catch then keeps the default text.
			List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);

			Utils.showErrorLogs(TAG, "addresses-----" + addresses);

			// Here 1 represents the maximum number of results to return

			if (addresses != null) {
				// An empty result list throws on get(0), which lands in the catch and returns the
				// default text.
				Address returnedAddress = addresses.get(0);
				StringBuilder strReturnedAddress = new StringBuilder("");

				// Both branches join every address line with a trailing space, so lines A and B
				// give "A B ".
				if (returnedAddress.getMaxAddressLineIndex() <= 2) {
					for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
						strReturnedAddress.append(returnedAddress.getAddressLine(i)).append(" ");
					}

				} else {

					for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
						strReturnedAddress.append(returnedAddress.getAddressLine(i)).append(" ");
					}

				}
				strAdd = strReturnedAddress.toString();
				Log.w("My Current loction address",""+ strReturnedAddress.toString());

			} else {
				Log.w("My Current loction address", "No Address returned!");
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			Utils.showErrorLogs(TAG,"Cant get Address from Geocoder!!!!!!!");
		}
		return strAdd;

	}

	/**
	 * Attaches map settings, centres on fixed starting coordinates at zoom 4 and, when online,
	 * fetches the device; any exception, such as the map not being ready, is logged and the fetch
	 * is skipped.
	 */
	@Override
	public void onResume() {
		super.onResume();

		hideKeyboard(mActivity);
		try {

			// The map reference is refreshed on every resume, and the click listener and UI
			// settings are applied to it again.
			map = fragment.getMap();
			map.getUiSettings().setZoomControlsEnabled(false);
			map.setOnMapClickListener(this);
			map.getUiSettings().setCompassEnabled(false);
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(
					new LatLng(21.00, 78.00), 4));

			if (mActivity != null && isAdded()) {
				isConnected = NetworkManager.getInstance(mActivity).isOnline();
				if (isConnected) {
					new com.belnelix.android.traxstar.utils.CheckInternetSpeed(
							mActivity, true) {
						@Override
						protected void onPostExecute(Integer result) {
							super.onPostExecute(result);
							// A result of 200 from the speed check is the only one that goes on to
							// fetch; any other shows the slow-connection toast.
							if (result == 200) {
								Utils.showLogs(TAG, "-----result----200----");
								// Utils decides the source: a specific device id from the
								// track-device flow, or the user's default device.
								isFromtrackDevice = Utils.isFromtrackDevice();
									if (isFromtrackDevice) {
										Utils.showErrorLogs(TAG,
												"----------------Track Device Screen ---------------------");

										headerValue.setText("Track Device");

										selectedDeviceID = Utils.getTrack_deviceId();
										
										new FetchDeviceDetails(mActivity) {
											protected void onPostExecute(Boolean result) {
													super.onPostExecute(result);
												renderLocationFetchResponse(jsonObject);

											}
										}.execute(selectedDeviceID);
									} else {
										Utils.showErrorLogs(TAG,"----------------First Time----------------------");
										
											Utils.showErrorLogs(TAG, "----------------Home Screen----------------------");
											new FetchDefaultDeviceLocation(mActivity) {
												protected void onPostExecute(Boolean result) {
													super.onPostExecute(result);
													if (mActivity != null&& isAdded()) {

														renderLocationFetchResponse(jsonObject);

													} else {
														Utils.showErrorLogs(TAG,"mActivity Current Actvity is NULL");

													}
												}
											}.execute();
									}

							} else {
								if (mActivity != null && isAdded())
									Toast.makeText(mActivity,mActivity.getResources().getString(R.string.slow_connection),Toast.LENGTH_SHORT).show();
							}
						}
					}.execute();

				} else {
					if (mActivity != null && isAdded()) {
						Toast.makeText(mActivity,mActivity.getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Retries the device fetch every 30 seconds through the same speed check and fetch calls as
	 * onResume, until a good reply stops it in renderLocationFetchResponse.
	 */
	private void startGetLocationPolling() {
		// 30 second check for polling
		if (mGetLocationTimer == null) {
			mGetLocationTimer = new Timer();
		} else {
			mGetLocationTimer.cancel();
			mGetLocationTimer = null;
			mGetLocationTimer = new Timer();
		}

		// The timer is scheduled only while the fragment is attached; otherwise nothing runs and
		// the else branch only logs.
		if (mActivity != null && isAdded())
			mGetLocationTimer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					// TimerTask runs on the Timer's own thread, so each tick moves to the UI
					// thread before checking the network and starting the request.
					mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {

							isConnected = NetworkManager.getInstance(mActivity).isOnline();
							if (isConnected) {
								new com.belnelix.android.traxstar.utils.CheckInternetSpeed(mActivity, false) {
									@Override
									protected void onPostExecute(Integer result) {
										super.onPostExecute(result);
										if (result == 200) {
											isFromtrackDevice = Utils.isFromtrackDevice();
												if (isFromtrackDevice) {
													Utils.showErrorLogs(TAG,"----------------Track Device Screen ---------------------");

													headerValue.setText("Track Device");

													selectedDeviceID = Utils.getTrack_deviceId();

													new FetchDeviceDetails(
															mActivity) {
														protected void onPostExecute(Boolean result) {
															super.onPostExecute(result);

															renderLocationFetchResponse(jsonObject);

														}
													}.execute(selectedDeviceID);
												} else {
													Utils.showErrorLogs(TAG,"----------------Get Location Polling Time----------------------");

														Utils.showErrorLogs(TAG,"----------------Home Screen----------------------");
														new FetchDefaultDeviceLocation(mActivity) {
															protected void onPostExecute(Boolean result) {
																super.onPostExecute(result);
																if (mActivity != null&& isAdded())

																	renderLocationFetchResponse(jsonObject);
																else {
																	Utils.showErrorLogs(TAG,"mActivity Current Actvity is NULL");

																}
															}
														}.execute();

												}

										} else {
											if (mActivity != null && isAdded())
												Toast.makeText(mActivity,mActivity.getResources().getString(R.string.slow_connection), Toast.LENGTH_SHORT).show();
										}

									}
								}.execute();

							} else {

								if (mActivity != null && isAdded()) {
									Toast.makeText(mActivity,
											mActivity.getResources()
													.getString(R.string.checkInternet),
											Toast.LENGTH_SHORT).show();
								}

							}

						}
					});
				}
			}, 30 * ONE_SECOND, 30 * ONE_SECOND);
		else {
			Utils.showErrorLogs(TAG, "polling TIME IS EITHER 0 OR NOT CORRECT");
		}
	}

	/**
	 * Polls the tracker's live position for ImeiNumber and passes each reply to
	 * renderTrackerLiveLocation; it is started by good fetch replies and by the live-tracking
	 * command replies.
	 */
	private void startPolling() {
		if (mTrackingTimer == null)
			mTrackingTimer = new Timer();
		else {
			mTrackingTimer.cancel();
			mTrackingTimer = null;
			mTrackingTimer = new Timer();
		}
		Utils.showErrorLogs(TAG, "------ Changed Timer-------" + mPollingTime);
		// A non-positive mPollingTime, such as an interval of 0 copied by a status handler,
		// schedules nothing.
		if (mActivity != null && isAdded() && mPollingTime > 0) {
			// First poll after 500 ms, then every mPollingTime seconds: an LT interval of 12 gives
			// a 12000 ms period, while 45 is capped to 30 and gives 30000 ms.
			mTrackingTimer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {

							isConnected = NetworkManager.getInstance(mActivity).isOnline();
							if (isConnected) {
								
								new com.belnelix.android.traxstar.utils.CheckInternetSpeed(mActivity, false) {
												@Override
												protected void onPostExecute(Integer result) {
													super.onPostExecute(result);
													if (result == 200) {
														Utils.showErrorLogs(TAG, "----------------Next Time---------------------- :"+ mPollingTime);
																Utils.showLogs(TAG, "ImeiNumber for GetTrackerLiveLocation--"+ ImeiNumber);

														new GetTrackerLiveLocation(mActivity) {
																	protected void onPostExecute(Boolean result) {
																		super.onPostExecute(result);
																		// The reply can arrive after the fragment is
																		// detached, so rendering happens only while it is
																		// still attached.
																		if (isAdded() && mActivity != null) {
																			renderTrackerLiveLocation(mjsonObject);
																		} else {
																			Utils.showErrorLogs(TAG,"mActivity Current Actvity is NULL");
																		}
																	}
																}.execute(ImeiNumber);
															} else {
																if (mActivity != null && isAdded())
																	Toast.makeText(mActivity,mActivity.getResources().getString(R.string.slow_connection), Toast.LENGTH_SHORT).show();
															}
														}
												}.execute();

							} else {

								if (mActivity != null && isAdded()) {
									Toast.makeText(mActivity,
											mActivity.getResources()
													.getString(R.string.checkInternet),
											Toast.LENGTH_SHORT).show();
								}

							}
						}
					});
				}
			}, 500, ONE_SECOND * mPollingTime);
		} else {
			Utils.showErrorLogs(TAG, "mPolling TIME IS EITHER 0 OR NOT CORRECT");
		}

	}

	/**
	 * Both timers are cancelled when the screen leaves the foreground; onResume fetches again and
	 * restarts them through the replies.
	 */
	@Override
	public void onPause() {
		super.onPause();
		hideKeyboard(mActivity);
		try {
			stopGetLocationPolling();
			stopPolling();
		} catch (Exception e) {
			Utils.showLogs(TAG, "" + e);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Utils.showLogs(TAG, "On destroy of current location class");
		try {
			// The retry loop is stopped in onPause too, but a reply that fails after it can start
			// it again.
			stopGetLocationPolling();
			stopPolling();
		} catch (Exception e) {
			Utils.showLogs(TAG, "" + e);
		}
	}

	@Override
	public void onMapClick(LatLng arg0) {

	}

	/**
	 * Dispatches each registered view; network actions first check connectivity and then run the
	 * speed check, acting only on a 200 result.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Shows the info panel in place of the name row and pushes the map down by 170 pixels to
		// make room.
		case R.id.ll_home_device_name:
			ll_home_device_name.setVisibility(View.GONE);
			ll_home_device_info.setVisibility(View.VISIBLE);
			ll_home_device_info.animate().translationY(15);
			rl_map.animate().translationY(170);

			break;

		// Restores the collapsed layout by hiding the info panel and moving the map back.
		case R.id.ll_home_device_info:

			ll_home_device_info.setVisibility(View.GONE);

			ll_home_device_name.setVisibility(View.VISIBLE);

			rl_map.animate().translationY(0);
			ll_home_device_name.animate().translationY(0);

			break;

		case R.id.rl_upgrade:

			if (mActivity != null && isAdded()) {
				new Alerts(mActivity).showAlert(mActivity.getResources().getString(R.string.ota_progress), false);
			}

			break;

		// The two map-type buttons form a pair, so each one colours itself blue and the other
		// white.
		case R.id.tv_mapNormal:

			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			tv_mapNormal.setBackground(mActivity.getResources().getDrawable(R.drawable.map_type_lft_blue_btn_backgrnd));
			tv_mapSatellite.setBackground(mActivity.getResources().getDrawable(R.drawable.map_type_right_white_btn_backgrnd));
			tv_mapNormal.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv_mapSatellite.setTextColor(mActivity.getResources().getColor(R.color.blue_color));

			break;
		case R.id.tv_mapSatellite:

			map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			tv_mapNormal.setBackground(mActivity.getResources()
					.getDrawable(
							R.drawable.map_type_lft_white_btn_backgrnd));
			tv_mapSatellite.setBackground(mActivity.getResources()
					.getDrawable(
							R.drawable.map_type_right_blue_btn_backgrnd));
			tv_mapNormal.setTextColor(mActivity.getResources().getColor(R.color.blue_color));
			tv_mapSatellite.setTextColor(mActivity.getResources().getColor(R.color.white));
			break;

		case R.id.ll_sos:

			// Uses the stored isConnected value from the last check rather than asking the network
			// manager again.
			if (isConnected) {
				new com.belnelix.android.traxstar.utils.CheckInternetSpeed(mActivity, true) {

					@Override
					protected void onPostExecute(Integer result) {
						super.onPostExecute(result);
						if (result == 200) {

							if (mActivity != null && isAdded()) {
								// The SOS request is sent with ImeiNumber and its reply is
								// rendered by renderSetSosStatusResponse.
								new SetSOSStatus(mActivity) {
									protected void onPostExecute(Boolean result) {
										super.onPostExecute(result);

										renderSetSosStatusResponse(mjsonObject);

									};
								}.execute(ImeiNumber);
							}
						} else {
							if (mActivity != null)
								Toast.makeText(
										mActivity,
										mActivity.getResources().getString(
												R.string.slow_connection),
										Toast.LENGTH_SHORT).show();
						}
					}
				}.execute();

			} else {
				if (mActivity != null) {
					Toast.makeText(
							mActivity,
							mActivity.getResources().getString(
									R.string.checkInternet), Toast.LENGTH_SHORT)
							.show();
				}

			}

			break;
		case R.id.ll_live_track:

			Utils.showLogs(TAG, "Live tracking Button Clicked");
			try {
				if (mActivity != null && isAdded()) {
					// To stop the Polling For checking live tracking is on
					// Or
					// Off
					stopPolling();
					isConnected = NetworkManager.getInstance(mActivity)
							.isOnline();
					// Tracking on sends RegOff; tracking off first texts the device and then sends
					// RegOn.
					if (isTrackOn) {
						if (isConnected) {

							new com.belnelix.android.traxstar.utils.CheckInternetSpeed(
									mActivity, true) {

								@Override
								protected void onPostExecute(Integer result) {
									super.onPostExecute(result);
									if (result == 200) {

										new CreateCommand(mActivity) {
											protected void onPostExecute(Void result) {
												super.onPostExecute(result);

												renderCreateCmmndLtOffResponse(mjsonObject);

											};
										}.execute(ImeiNumber, "RegOff");

									} else {
										if (mActivity != null)
											Toast.makeText(
													mActivity,
													mActivity
															.getResources()
															.getString(
																	R.string.slow_connection),
													Toast.LENGTH_SHORT).show();
									}
								}
							}.execute();

						} else {
							if (mActivity != null) {
								Toast.makeText(
										mActivity,
										mActivity
												.getResources()
												.getString(
														R.string.checkInternet),
										Toast.LENGTH_SHORT).show();
							}

						}
					} else {
						if (isConnected) {

							new com.belnelix.android.traxstar.utils.CheckInternetSpeed(mActivity, true) {

								@Override
								protected void onPostExecute(Integer result) {
									super.onPostExecute(result);
									if (result == 200) {
										// The SMS needs both a country code and a phone number,
										// which come from the fetch reply; otherwise the
										// check_number message is shown.
										if (mActivity != null
												&& deviceuserCountrycode != null
												&& deviceuserPhno != null
												&& !deviceuserCountrycode.isEmpty() && !deviceuserPhno.isEmpty()) {
												boolean isSimSupport = Utils.isSimSupport(mActivity);
												Utils.showErrorLogs(TAG,"---isSimSupport-----"+ isSimSupport);

												if (isSimSupport) {

													// The device number is the country code followed by
													// the phone number, and the SMS text is TRXSTR.
													Utils.sendSms(deviceuserCountrycode+ deviceuserPhno, "TRXSTR",mActivity);

													// RegOn is sent only with a non-empty serial, and
													// its reply goes to renderCreateCmmndLtONResponse.
													if (mActivity != null&& isAdded()&& ImeiNumber != null&& !ImeiNumber.isEmpty()) {
														new CreateCommand(mActivity) {
																	protected void onPostExecute(Void result) {
																		super.onPostExecute(result);

																		renderCreateCmmndLtONResponse(mjsonObject);
																	};
																}.execute(
																		ImeiNumber,
																		"RegOn");
													}

												} else {
													if (mActivity != null && isAdded()) {
														Toast.makeText(
																mActivity,
																mActivity
																		.getResources()
																		.getString(
																				R.string.sim_support),
																Toast.LENGTH_LONG)
																.show();
													}

												}

										} else {
											Utils.showErrorLogs(TAG,"error in number or code or apn in response..");
											if (mActivity != null && isAdded()) {
												Toast.makeText(
														mActivity,
														mActivity.getResources()
																.getString(R.string.check_number),
														Toast.LENGTH_LONG).show();
											}
										}
									} else {
										if (mActivity != null)
											Toast.makeText(
													mActivity,
													getResources().getString(
															R.string.slow_connection),
													Toast.LENGTH_SHORT).show();
									}
								}
							}.execute();

						} else {
							if (mActivity != null) {
								Toast.makeText(
										mActivity,
										mActivity
												.getResources()
												.getString(
														R.string.checkInternet),
										Toast.LENGTH_SHORT).show();
							}

						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Re-centres on the last live-tracking coordinates at zoom 15; it does nothing until a
		// live reply has supplied them.
		case R.id.ll_marker_loc:

			if (livetrackingLat != null && livetrackingLon != null
					&& !livetrackingLon.isEmpty()
					&& !livetrackingLat.isEmpty()) {
				Double markerlivetrackingLat = Double
						.parseDouble(livetrackingLat);
				Double markerlivetrackingLon = Double
						.parseDouble(livetrackingLon);
				Utils.showLogs(TAG, "markerlivetrackingLat------ "
						+ markerlivetrackingLat + "markerlivetrackingLon------"
						+ markerlivetrackingLon);
				userCurrentLocation = new LatLng(markerlivetrackingLat,
						markerlivetrackingLon);

				if (userCurrentLocation != null) {
					Utils.showLogs(TAG,
							"--------userCurrentLocation not null----"
									+ userCurrentLocation);
					map.animateCamera(CameraUpdateFactory.newLatLngZoom(
							userCurrentLocation, 15));
					CameraPosition cameraPosition = new CameraPosition.Builder()
							.target(userCurrentLocation) // Sets the center of
															// the map to
															// location user
							.zoom(15) // Sets the zoom
							.build(); // Creates a CameraPosition from the
										// builder
					map.animateCamera(CameraUpdateFactory
							.newCameraPosition(cameraPosition));
				}

			}
			break;
		// Needs country code, phone number and APN; the SMS sent is TRXSTR followed by the APN
		// between dollar signs, then a toast asks the user to wait.
		case R.id.ll_activate_dev:

			if (mActivity != null && deviceuserCountrycode != null
					&& deviceuserPhno != null && device_apn != null
					&& !(deviceuserCountrycode.isEmpty()) && !(deviceuserPhno.isEmpty()) && !(device_apn.isEmpty())) {

					boolean isSimSupport = Utils.isSimSupport(mActivity);
					Utils.showErrorLogs(TAG, "---isSimSupport-----"+ isSimSupport);

					if (isSimSupport) {

						Utils.sendSms(deviceuserCountrycode + deviceuserPhno,"TRXSTR $"+ device_apn + "$",mActivity);

						if (mActivity != null && isAdded()) {
							Toast.makeText(
									mActivity,
									mActivity.getResources()
											.getString(R.string.wait_for_activation),
									Toast.LENGTH_SHORT).show();
						}

					} else {
						if (mActivity != null && isAdded()) {
							Toast.makeText(
									mActivity,
									mActivity.getResources().getString(
											R.string.sim_support),
									Toast.LENGTH_LONG).show();
						}

					}

			} else {
				Utils.showErrorLogs(TAG,
						"error in number or code or apn in response..");
				if (mActivity != null && isAdded()) {
					Toast.makeText(
							mActivity,
							mActivity.getResources().getString(
									R.string.check_number),
							Toast.LENGTH_LONG).show();
				}
			}

			break;
		// Header refresh runs the same fetch path as onResume.
		case R.id.imageView_header_action:

			try {

				if (mActivity != null && isAdded()) {

					isConnected = NetworkManager.getInstance(mActivity)
							.isOnline();
					if (isConnected) {
						new CheckInternetSpeed(mActivity, true) {
							@Override
							protected void onPostExecute(Integer result) {
								super.onPostExecute(result);
								if (result == 200) {
									Utils.showLogs(TAG, "-----result----200----");
									isFromtrackDevice = Utils.isFromtrackDevice();
										if (isFromtrackDevice) {
											Utils.showErrorLogs(TAG,"----------------Track Device Screen ---------------------");
											headerValue.setText("Track Device");

												selectedDeviceID = Utils.getTrack_deviceId();
												new FetchDeviceDetails(mActivity) {
													protected void onPostExecute(Boolean result) {
														super.onPostExecute(result);

														renderLocationFetchResponse(jsonObject);

													}
												}.execute(selectedDeviceID);
										} else {
											Utils.showErrorLogs(TAG, "----------------First Time----------------------");

												Utils.showErrorLogs(TAG,"----------------Home Screen----------------------");

												new FetchDefaultDeviceLocation(mActivity) {
													protected void onPostExecute(Boolean result) {
														super.onPostExecute(result);
														Utils.showLogs(TAG, "Its From Home Screen on Post.");
														if (mActivity != null && isAdded()) {

															renderLocationFetchResponse(jsonObject);

														} else {
															Utils.showErrorLogs(TAG,"mActivity Current Actvity is NULL");
														}
													}
												}.execute();
										}

								} else {
									if (mActivity != null&& isAdded())
										Toast.makeText(mActivity,mActivity.getResources().getString(R.string.slow_connection), Toast.LENGTH_SHORT).show();
								}

							}
						}.execute();

					} else {

						if (mActivity != null && isAdded()) {
							Toast.makeText(mActivity,mActivity.getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.showErrorLogs(TAG,
						"---------something went wrong during REFRESH");
			}

			break;

		default:
			break;
		}

	}

	private void setAnimationListener() {
		slideDown.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				ll_home_device_name.startAnimation(slideDown);
				ll_home_device_name.setVisibility(View.GONE);
				ll_home_device_info.setVisibility(View.VISIBLE);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
	}

	/**
	 * Handles each live-position reply. On success it updates the status, OTA, activation and
	 * position fields, moves a single marker with an address to the new coordinates and sets the
	 * SOS and live-tracking buttons. On failure it clears the device views and the marker, shows
	 * the server text and still applies any status values in the reply.
	 */
	protected void renderTrackerLiveLocation(JSONObject jsonObject) {

		Utils.showLogs(TAG, "Response get Live Location API:" + jsonObject);

		boolean isStatusTrue = false;
		// The phone's own location dot is turned off so only the tracker's marker shows.
		map.setMyLocationEnabled(false);
		// A reply without status, or with an unreadable one, is treated as failure.
		if (jsonObject != null) {
			try {
				if (jsonObject.has("status"))
					isStatusTrue = jsonObject.getBoolean("status");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		if (isStatusTrue) {
			try {

				if (jsonObject != null) {
					// data must be an object here; if it is missing, the JSONException skips every
					// update in this branch.
					JSONObject jsonDataObject = jsonObject
							.getJSONObject("data");
					if (jsonDataObject.has("livetrackingAlertType")) {
						livetrackingAlertType = jsonDataObject
								.getString("livetrackingAlertType");
					}

					if (jsonDataObject.has("DeviceStatus")) {
						DeviceStatus = jsonDataObject
								.getString("DeviceStatus");
						// "1" and "0" map to the online and offline strings; any other value keeps
						// the previous deviceStatus.
						if (DeviceStatus.equals("1") && DeviceStatus != null) {

							deviceStatus = mActivity.getResources().getString(
									R.string.online);
						} else if (DeviceStatus.equals("0")
								&& DeviceStatus != null) {

							deviceStatus = mActivity.getResources().getString(
									R.string.offline);
						}
					}
					
					if (jsonDataObject.has("upgrade")) {
						upgrade = jsonDataObject.getInt("upgrade");
						Utils.showLogs(TAG,
								"upgrade of getLiveLocation API response:"
										+ upgrade);
					
						// Posted to the UI thread because setOtaIcon changes visibility and starts
						// an animation.
						if (mActivity != null) {
							mActivity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									setOtaIcon(upgrade);
								}
							});
						}
					}

					if (jsonDataObject
							.has("ActivationStatus")
							&& jsonDataObject.has("deviceAPNedited")) {
						activation_status = jsonDataObject
								.getInt("ActivationStatus");
						Utils.showLogs(TAG, "activation_status------"
								+ activation_status);
						apn_edited_status = jsonDataObject
								.getInt("deviceAPNedited");
						Utils.showLogs(TAG,
								"APN_EDITED_STATUS_GET_LOCATION -----"
										+ apn_edited_status);

						if (activation_status >= 0 && apn_edited_status >= 0
								&& mActivity != null) {
							mActivity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									verifyActivation(activation_status,
											apn_edited_status);

								}
							});

						}

					}

					if (jsonDataObject.has("livetracking_deviceid_fk")) {
						livetracking_deviceid_fk = jsonDataObject
								.getString("livetracking_deviceid_fk");
					}

					if (jsonDataObject.has("livetrackingId")) {
						livetrackingId = jsonDataObject
								.getString("livetrackingId");
					}
					if (jsonDataObject.has("livetrackingLat")) {
						livetrackingLat = jsonDataObject
								.getString("livetrackingLat");
					}

					if (jsonDataObject.has("livetrackingLon")) {
						livetrackingLon = jsonDataObject
								.getString("livetrackingLon");
					}
				
					if (jsonDataObject.has("livetrackingLocType")) {
						livetrackingLocType = jsonDataObject
								.getString("livetrackingLocType");
						// Type "1" keeps the coordinates as sent; type "2" converts them from the
						// packed degrees-and-minutes form to decimal degrees. Any other type
						// leaves positiontype unchanged.
						if (livetrackingLocType.equalsIgnoreCase("1")) {

							positiontype = "1";
						} else if (livetrackingLocType.equalsIgnoreCase("2")) {

							positiontype = "2";
							// A value with no dot, or with nothing after the dot, becomes an empty
							// string, and the empty check below then skips the map update.
							livetrackingLat=convertGPSlatTOFormate(livetrackingLat);
							livetrackingLon=convertGPSLongiTOFormate(livetrackingLon);
						
						}

					}
					if (jsonDataObject.has("deviceBatteryStatus")) {
						device_battery_status = jsonDataObject
								.getString("deviceBatteryStatus");
						Utils.showLogs(TAG,
								"device_battery_status of live location: "
										+ device_battery_status);
					}
					if (jsonDataObject.has("livetrackingTime")) {
						livetrackingTime = jsonDataObject
								.getString("livetrackingTime");

						if (!livetrackingTime.equalsIgnoreCase("null")) {
							// Seconds are padded to milliseconds
							String livetrackingTime2 = livetrackingTime;
							// Same padding as the fetch reply: a 10-digit seconds value gets "000"
							// appended and becomes milliseconds.
							if (livetrackingTime.length() != 13) {
								livetrackingTime2 = livetrackingTime + "000";
							}
							long vvdnDevicecommunicationTime = Long
									.parseLong(livetrackingTime2);
							trackedAtTime = Utils
									.getTime(vvdnDevicecommunicationTime);
						}
					}

					// Parsing errors in the coordinates are only logged, so the status updates
					// below still run.
					try {

						if (livetrackingLat != null && livetrackingLon != null
								&& !livetrackingLat.isEmpty()
								&& !livetrackingLon.isEmpty()) {

							livetrackingLatitude = Double
									.parseDouble(livetrackingLat);
							livetrackingLngitude = Double
									.parseDouble(livetrackingLon);
							Utils.showErrorLogs(TAG, livetrackingLatitude
									+ "  and  " + livetrackingLngitude);
							// The camera move and the marker are posted before the address
							// runnable, so markerLt already points at the new marker when its info
							// window is shown.
							currentLocation = new LatLng(livetrackingLatitude,
									livetrackingLngitude);
							Utils.showErrorLogs(TAG, "-----?currentLocation-------"
											+ currentLocation);

							// setting marker on map to updated latitude and
							// longitude
							mActivity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// move map to live updated current location
									map.animateCamera(CameraUpdateFactory
											.newLatLngZoom(currentLocation, 15));
									setMarkerOnMap(currentLocation);

								}
							});

							// The address is looked up on the thread that called this method, and
							// the default cant_get_addrs text is used when the geocoder gives
							// nothing.
							final String currentAddress = getCompleteAddressString(
									livetrackingLatitude, livetrackingLngitude);
							Utils.showLogs(
							"Address by geocoder in response of get live loc----------",currentAddress);
							
							if(mActivity!=null){
								
								mActivity.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										deviceCurrentAddressTextview.setText(currentAddress);
										// A new adapter is installed on every update and reads the
										// current fields, so showInfoWindow shows this reply's
										// name, status, time and battery.
										map.setInfoWindowAdapter(new MyInfoWindowAdapter());
										markerLt.showInfoWindow();
										
									}
								});
							}
							

						}

					} catch (Exception e) {
						Utils.showErrorLogs(TAG, "" + e);
					}
					// Live-tracking status is applied before SOS status, and both change the
					// polling period: whichever sets mPollingTime last wins at the next
					// startPolling.
					if (jsonDataObject.has(APIConstants.LIVE_TRACKING_STATUS)) {
						live_tracking_status = jsonDataObject
								.getInt(APIConstants.LIVE_TRACKING_STATUS);
						Utils.showLogs(TAG, "live_tracking_status---->"
								+ live_tracking_status);
						if (!(String.valueOf(live_tracking_status)
								.contains("null"))) {
							setLtStatus(live_tracking_status);
						}

					}

					if (jsonDataObject.has(APIConstants.SOS_STATUS)) {
						SOS_Status = jsonDataObject
								.getInt(APIConstants.SOS_STATUS);
						setSOSModeOnGUI(SOS_Status);
					}

				} else {
					Utils.showLogs(TAG, "jsonObject is null");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// Failure: clear the device views, drop the marker and hide the SOS/tracking buttons;
			// the polling timer itself keeps running.
			Utils.showErrorLogs(TAG, "renderTrackerLiveLocation isStatusTrue : false");
			removeDevNameAddress();
			removeMarker(markerLt);
			ll_sos_tracking_buttons.setVisibility(View.GONE);

			try {

				if (jsonObject != null) {

					if (jsonObject.has("data")) {
						String data = jsonObject.getString("data");
						if (mActivity != null && isAdded())
							new Alerts(mActivity).showAlert(data, false);
					}
					if (jsonObject.has(APIConstants.SOS_STATUS)) {
						SOS_Status = jsonObject.getInt(APIConstants.SOS_STATUS);
						setSOSModeOnGUI(SOS_Status);
					}
					if (jsonObject.has(APIConstants.LIVE_TRACKING_STATUS)) {
						live_tracking_status = jsonObject
								.getInt(APIConstants.LIVE_TRACKING_STATUS);
						Utils.showLogs(TAG, "live_tracking_status---->"
								+ live_tracking_status);
						if (!(String.valueOf(live_tracking_status)
								.contains("null"))) {
							setLtStatus(live_tracking_status);
						}
					}

				} else {
					Utils.showErrorLogs(TAG, "Null pointer exception");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Maps SOS status to the button: 0 is blue and inert with no blink, 1 is red and blinking with
	 * a timed reset, 2 is yellow and blinking, and 10 or any other value is blue and inert.
	 */
	private void setSOSModeOnGUI(int SOS_status) {

		// Status 0 also clears isSOSFinish, so the next red state can arm a new timed reset.
		if (SOS_status == 0) {
			isSOSFinish = false;

			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					SOSbackColorImage.setImageDrawable(mActivity.getResources()
							.getDrawable(R.drawable.blue_rounded_button));
					ll_sos.setClickable(false);
					stopBlinkingAnimation(SOSbackColorImage);
				}
			});

		} else if (SOS_status == 1) {
			// Red Color
			sosPollingInterval = mPollingDuration.getSos_polling();
			// The SOS interval sets the polling period, capped at 30: 10 gives 10 seconds and 45
			// gives 30; zero or negative values are copied and make startPolling skip scheduling.
			if (sosPollingInterval > 0 && sosPollingInterval >= 30)
				mPollingTime = 30;
			else if (sosPollingInterval < 30)
				mPollingTime = sosPollingInterval;

			Utils.showLogs(TAG, "sos mPollingTime----->" + mPollingTime);
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					SOSbackColorImage.setImageDrawable(mActivity.getResources()
							.getDrawable(R.drawable.red_rounded_button));
					ll_sos.setClickable(true);
					if (isBlinkingAnimationGoingOn == false) {
						startBlinkingAnimation(SOSbackColorImage);
					}
				}
			});

			// The Handler binds to the calling thread's Looper, so this needs a thread with one,
			// such as the UI thread. Each status-1 reply before the reset fires posts another
			// delayed reset; for example, an off duration of 90 resets the screen 90000 ms after
			// each such reply.
			if (!isSOSFinish
					&& mSOSMaxDuartionCheck.getDeviceSosPacketduration() > 0) {
				Utils.showLogs(TAG, "getDeviceSosPacketduration"
						+ mSOSMaxDuartionCheck.getDeviceSosPacketduration());
				Handler handlerFinishSOS = new Handler();
				handlerFinishSOS.postDelayed(new Runnable() {
					public void run() {

						isSOSFinish = true;
						setSOSModeOnGUI(0);

					}
				}, (mSOSMaxDuartionCheck.getDeviceSosPacketduration()) * 1000);
			}

		} else if (SOS_status == 2) {
			// Yellow Color
			sosPollingInterval = mPollingDuration.getSos_polling();
			// Yellow uses the same capped SOS interval as red but arms no timed reset.
			if (sosPollingInterval > 0 && sosPollingInterval >= 30)
				mPollingTime = 30;
			else if (sosPollingInterval < 30)
				mPollingTime = sosPollingInterval;
			Utils.showLogs(TAG, "sos mPollingTime----->" + mPollingTime);
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					SOSbackColorImage.setImageDrawable(mActivity.getResources()
							.getDrawable(R.drawable.yellow_rounded_button));
					ll_sos.setClickable(true);

					if (isBlinkingAnimationGoingOn == false) {
						startBlinkingAnimation(SOSbackColorImage);
					}
				}
			});

		} else if (SOS_status == 10) {
			Utils.showErrorLogs(TAG,
					"SOS Status Is 10 means not updated from server.");
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					SOSbackColorImage.setImageDrawable(mActivity.getResources()
							.getDrawable(R.drawable.blue_rounded_button));
					ll_sos.setClickable(false);

				}
			});

		} else {
			Utils.showErrorLogs(TAG, "SOS Status getting failed.");
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					SOSbackColorImage.setImageDrawable(mActivity.getResources()
							.getDrawable(R.drawable.blue_rounded_button));
					ll_sos.setClickable(false);
				}
			});

		}

	}

	/**
	 * Maps live-tracking status to the button: 2 is green and 1 is orange, both blinking and
	 * setting isTrackOn, while 0 is blue with no blink and clears it; other values change nothing.
	 */
	private void setLtStatus(int live_tracking_status) {

		if (live_tracking_status == 2) {
			// Green Color
			isTrackOn = true;
			// The LT interval replaces mPollingTime only when positive, capped at 30; with no
			// stored interval the current period is kept.
			if (mPollingDuration != null && mPollingDuration.getLt_polling() > 0) {
				
				ltPollingInterval = mPollingDuration.getLt_polling();
				if (ltPollingInterval > 0 && ltPollingInterval >= 30)
					mPollingTime = 30;
				else if (ltPollingInterval < 30)
					mPollingTime = ltPollingInterval;
				Utils.showLogs(TAG, "lt mPollingTime----->" + mPollingTime);
			}
			
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					LTbackColor.setImageDrawable(mActivity.getResources()
							.getDrawable(R.drawable.green_rounded_button));
					if (isBlinkingAnimationLTGoingOn == false) {
						startBlinkingAnimation(LTbackColor);
					}
				}
			});

		} else if (live_tracking_status == 0) {
			isTrackOn = false;
			// blue_rounded_button
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					LTbackColor.setImageDrawable(mActivity.getResources()
							.getDrawable(R.drawable.blue_rounded_button));
					stopBlinkingAnimation(LTbackColor);
				}
			});

		} else if (live_tracking_status == 1) {
			isTrackOn = true;
			if (mPollingDuration != null && mPollingDuration.getLt_polling() > 0) {
				ltPollingInterval = mPollingDuration.getLt_polling();
				if (ltPollingInterval > 0 && ltPollingInterval >= 30)
					mPollingTime = 30;
				else if (ltPollingInterval < 30)
					mPollingTime = ltPollingInterval;
				Utils.showLogs(TAG, "lt mPollingTime----->" + mPollingTime);
			}
			// Orange Color
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					LTbackColor.setImageDrawable(mActivity.getResources()
							.getDrawable(R.drawable.orange_rounded_button));
					if (isBlinkingAnimationLTGoingOn == false) {
						startBlinkingAnimation(LTbackColor);
					}
				}
			});

		}
	}

	/**
	 * Decides which panel shows: activation 0 shows the activate panel with the activate_dev text
	 * whatever the APN flag is; 1 with APN 0 shows it with the apn_send_dev text; 1 with APN 1
	 * shows the SOS/tracking buttons; any other pair leaves the views as they are.
	 */
	public void verifyActivation(int activation_status, int apn_edited_status) {
		if (activation_status == 0 && apn_edited_status == 1) {
			ll_sos_tracking_buttons.setVisibility(View.GONE);
			ll_activate_dev.setVisibility(View.VISIBLE);
			tv_send_sms_again.setText(mActivity.getResources().getString(R.string.activate_dev));

		} else if (activation_status == 0 && apn_edited_status == 0) {
			ll_sos_tracking_buttons.setVisibility(View.GONE);
			ll_activate_dev.setVisibility(View.VISIBLE);
			tv_send_sms_again.setText(mActivity.getResources().getString(R.string.activate_dev));
		} else if (activation_status == 1 && apn_edited_status == 0) {
			ll_activate_dev.setVisibility(View.VISIBLE);
			ll_sos_tracking_buttons.setVisibility(View.GONE);
			tv_send_sms_again.setText(mActivity.getResources().getString(R.string.apn_send_dev));
		} else if (activation_status == 1 && apn_edited_status == 1) {
			ll_activate_dev.setVisibility(View.GONE);
			ll_sos_tracking_buttons.setVisibility(View.VISIBLE);

		}

	}

	// Updates the battery status icon from the battery status text
	public void setBatteryIcon(final String device_battery_status, final ImageView iv_battery) {

		// Compares against localized strings, so the server text must match the current language's
		// resources, ignoring case; unknown text falls back to the half-battery icon.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (device_battery_status.equalsIgnoreCase(mActivity.getResources().getString(R.string.excellent_battery))) {
					iv_battery.setBackground(mActivity.getResources().getDrawable(R.drawable.full));
				} else if (device_battery_status.equalsIgnoreCase(mActivity.getResources().getString(R.string.good_battery))) {
					iv_battery.setBackground(mActivity.getResources().getDrawable(R.drawable.battery_half));
				} else if (device_battery_status.equalsIgnoreCase(mActivity.getResources().getString(R.string.bad_battery))) {
					iv_battery.setBackground(mActivity.getResources().getDrawable(R.drawable.down));
				} else if (device_battery_status.equalsIgnoreCase(mActivity.getResources().getString(R.string.off_battery))) {
					iv_battery.setBackground(mActivity.getResources().getDrawable(R.drawable.battery_off));
				} else {
					iv_battery.setBackground(mActivity.getResources().getDrawable(R.drawable.battery_half));
				}

			}
		});

	}

	/**
	 * Starts the blink on the OTA icon without touching the SOS or live-tracking blink flags.
	 */
	private void startBlinkingAnimationOTA(ImageView mBlinkingImage) {
		Animation myFadeInAnimation = AnimationUtils.loadAnimation(mActivity,R.anim.blinking_animation);
		mBlinkingImage.startAnimation(myFadeInAnimation);

	}

	/**
	 * Sets both the SOS and live-tracking flags, so starting either button's blink marks both as
	 * running.
	 */
	private void startBlinkingAnimation(ImageView mBlinkingImage) {
		isBlinkingAnimationGoingOn = true;
		isBlinkingAnimationLTGoingOn = true;
		Animation myFadeInAnimation = AnimationUtils.loadAnimation(mActivity,R.anim.blinking_animation);
		mBlinkingImage.startAnimation(myFadeInAnimation);

	}

	/**
	 * Clears both flags together and stops only the given view's animation.
	 */
	private void stopBlinkingAnimation(ImageView mBlinkingImage) {
		isBlinkingAnimationGoingOn = false;
		isBlinkingAnimationLTGoingOn = false;
		mBlinkingImage.clearAnimation();
	}

	/**
	 * Removing the old marker also clears the map, so exactly one marker, the new one, is left and
	 * stored in markerLt.
	 */
	public void setMarkerOnMap(LatLng dest_latLng) {
		Utils.showLogs(TAG, "setMarkerOnMap called");

		removeMarker(markerLt);

		BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.online_pin);

		Utils.showLogs(TAG, "setMarkerOnMap ,dest_latLng" + dest_latLng);

		markerOpt = new MarkerOptions().position(dest_latLng).icon(icon);
		markerLt = map.addMarker(markerOpt);

		markerLt.setVisible(true);

	}

	/**
	 * After RegOff, a success turns the button blue and resumes polling when a serial is known; a
	 * failure shows the server text and still resumes polling, and a null reply shows a retry
	 * toast and resumes. A missing status or data key throws and leaves polling stopped.
	 */
	protected void renderCreateCmmndLtOffResponse(JSONObject jsonObject) {
		Utils.showLogs(TAG, "Live tracking Off Response :" + jsonObject);
		boolean isStatusTrue = false;
		try {

			if (jsonObject != null) {
				isStatusTrue = jsonObject.getBoolean("status");
				if (isStatusTrue) {
					LTbackColor.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.blue_rounded_button));
					stopBlinkingAnimation(LTbackColor);
					if (ImeiNumber != null && !ImeiNumber.isEmpty()) {
						startPolling();
					}

				} else {
					if (mActivity != null && isAdded()) {
						new Alerts(mActivity).showAlert(jsonObject.getString("data"), false);
						startPolling();
					}
				}
			} else {
				if (mActivity != null && isAdded()) {
					Toast.makeText(mActivity,"Request failed. Please try again.", Toast.LENGTH_LONG).show();
					startPolling();
				}
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * After RegOn, a success tells the user to wait and resumes polling when a serial is known, so
	 * the next live reply shows the new tracking colour; failure and null replies resume polling
	 * as in the RegOff handler.
	 */
	protected void renderCreateCmmndLtONResponse(JSONObject jsonObject) {
		Utils.showLogs(TAG, "Live tracking ON Response :" + jsonObject);
		boolean isStatusTrue = false;
		try {

			if (jsonObject != null) {
				isStatusTrue = jsonObject.getBoolean("status");
				if (isStatusTrue) {
					if (mActivity != null && isAdded()) {
						new Alerts(mActivity).showAlert(mActivity.getResources().getString(R.string.msg_snt_please_wait),false);
						if (ImeiNumber != null&& !ImeiNumber.isEmpty()) {
							startPolling();
						}
					}
				} else {
					if (mActivity != null && isAdded()) {
						new Alerts(mActivity).showAlert(jsonObject.getString("data"), false);
						startPolling();
					}
				}

			} else {
				if (mActivity != null && isAdded()) {
					startPolling();
					Toast.makeText(mActivity,"Request failed. Please try again.", Toast.LENGTH_LONG).show();
				}
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * A successful SOS request returns the button to blue, inert and not blinking; a failure shows
	 * the server text and keeps the button clickable for a retry, and a null reply does the same
	 * with a toast.
	 */
	protected void renderSetSosStatusResponse(JSONObject jsonObject) {
		Utils.showLogs(TAG, "Set Sos Status Response :" + jsonObject);
		boolean isStatusTrue = false;
		try {

			String data = "";
			if (jsonObject != null) {
				isStatusTrue = jsonObject.getBoolean("status");

				if (jsonObject.has("data"))
					data = jsonObject.getString("data");

				if (isStatusTrue) {

					Utils.showLogs(TAG, "response of SetSosStatusResponse:"+ data);

					ll_sos.setClickable(false);
					SOSbackColorImage.setImageDrawable(mActivity.getResources()
							.getDrawable(R.drawable.blue_rounded_button));
					stopBlinkingAnimation(SOSbackColorImage);

				} else {
					if (mActivity != null && isAdded()) {
						new Alerts(mActivity).showAlert(jsonObject.getString("data"), false);
						ll_sos.setClickable(true);
					}
				}

			} else {
				Utils.showErrorLogs(TAG, "jsonObject is null");
				ll_sos.setClickable(true);
				if (mActivity != null && isAdded()) {
					Toast.makeText(mActivity,"Request failed. Please try again.", Toast.LENGTH_LONG).show();
				}
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}
	
	/**
	 * Converts a packed degrees-and-minutes value, whose last two integer digits are minutes, to
	 * decimal degrees. Worked example: "1234.5678" gives 12 degrees plus 34.5678 / 60 = 0.57613,
	 * so "12.57613". With no dot, or an exception such as no digits after the dot, it returns an
	 * empty string.
	 */
	public String convertGPSlatTOFormate(String latValue){
		String s="";
		String[] sub_String;
	    String degreeValue;
	    int rem_frst_half;
	    int frstDegreeDigits;
		String appendedstrng;
		float finalLat_sechalf;
		
	try{
		
	if(latValue.contains(".")){

		sub_String = latValue.split("\\.");
		if(sub_String[0].length()>0){

			degreeValue=sub_String[0];
			rem_frst_half=Integer.parseInt(degreeValue)%100;
			frstDegreeDigits=Integer.parseInt(degreeValue)/100;
			appendedstrng=rem_frst_half+"."+sub_String[1];
			finalLat_sechalf=(Float.parseFloat(appendedstrng)/60);
			s=""+(frstDegreeDigits+finalLat_sechalf)+"";

		}
	}	

	}catch(Exception e){

		e.printStackTrace();
	}
	return s;
	}

	/**
	 * Same conversion as the latitude method, with a log line when there is no dot: "07712.3456"
	 * gives 77 plus 12.3456 / 60 = 0.20576, so "77.20576". A minus sign carries through both
	 * parts, so "-1234.5" gives -12.575.
	 */
	public String convertGPSLongiTOFormate(String LongiValue){
		String s="";

		String[] sub_String;
	    String degreeValue;
	    int rem_frst_half;
	    int frst_degree_digits;
		String appendedstrng;
		float finalLat_sechalf;
		
	try{
		
	if(LongiValue.contains(".")){

		sub_String = LongiValue.split("\\.");
		if(sub_String[0].length()>0){

			degreeValue=sub_String[0];
			rem_frst_half=Integer.parseInt(degreeValue)%100;
			frst_degree_digits=Integer.parseInt(degreeValue)/100;
			appendedstrng=rem_frst_half+"."+sub_String[1];
			finalLat_sechalf=(Float.parseFloat(appendedstrng)/60);
			s=""+(frst_degree_digits+finalLat_sechalf)+"";


		}
	}else{

		Utils.showErrorLogs(TAG, "GPS latlong found but DOT not found" );
	}	

	}catch(Exception e){

		e.printStackTrace();
	}
	return s;
	}
	
	/**
	 * Fills one inflated layout from this fragment's current device fields on every call, so each
	 * showInfoWindow shows the latest name, position type, status, tracked time and battery.
	 */
	class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
		private View myContentsView = null;

		// constructor
		MyInfoWindowAdapter() {
			try {

				// If inflation fails the view stays null and the exception is only printed.
				myContentsView = getActivity().getLayoutInflater().inflate(R.layout.marker_info, null);
				myContentsView.setBackground(mActivity.getResources().getDrawable(R.drawable.popup));
				myContentsView.setAlpha(255);

			} catch (Exception e) {

				e.printStackTrace();
			}
		}

		/**
		 * The map calls this only when getInfoWindow returns null; it fills the same view but
		 * returns null, which keeps the default window.
		 */
		@Override
		public View getInfoContents(Marker marker) {

			TextView tvdeviceName = ((TextView) myContentsView.findViewById(R.id.marker_device_name));
			tvdeviceName.setText(deviceName);

			TextView tvdevicePositionType = ((TextView) myContentsView.findViewById(R.id.marker_pos_type));
			// position type 1 is LBS, 2 is GPS
			if (positiontype.equalsIgnoreCase("1")) {
				tvdevicePositionType.setText("LBS");
			} else if (positiontype.equalsIgnoreCase("2")) {
				tvdevicePositionType.setText("GPS");
			}

			TextView tvdeviceStatus = ((TextView) myContentsView.findViewById(R.id.marker_device_status));
			tvdeviceStatus.setText(deviceStatus);

			TextView tvdeviceTrackedAtTime = ((TextView) myContentsView.findViewById(R.id.marker_tracked_at));
			tvdeviceTrackedAtTime.setText( trackedAtTime);
			// battery-status_value

			TextView battery_status = ((TextView) myContentsView.findViewById(R.id.battery_status));
			battery_status.setText(device_battery_status);

			ImageView iv_battery = (ImageView) myContentsView.findViewById(R.id.iv_battery);

			if (device_battery_status != null && !device_battery_status.isEmpty()) {

				setBatteryIcon(device_battery_status, iv_battery);

			}

			return null;

		}

		/**
		 * Returning the filled view makes the map use it as the whole info window, frame included,
		 * with the popup background set in the constructor.
		 */
		@Override
		public View getInfoWindow(Marker marker) {

			TextView tvdeviceName = ((TextView) myContentsView.findViewById(R.id.marker_device_name));
			tvdeviceName.setText(deviceName);

			TextView tvdevicePositionType = ((TextView) myContentsView.findViewById(R.id.marker_pos_type));

			// position type 1 is LBS, 2 is GPS
			if (positiontype.equalsIgnoreCase("1")) {
				tvdevicePositionType.setText("LBS");
			} else if (positiontype.equalsIgnoreCase("2")) {
				tvdevicePositionType.setText("GPS");
			}

			TextView tvdeviceStatus = ((TextView) myContentsView.findViewById(R.id.marker_device_status));
			tvdeviceStatus.setText(deviceStatus);

			TextView tvdeviceTrackedAtTime = ((TextView) myContentsView.findViewById(R.id.marker_tracked_at));
			tvdeviceTrackedAtTime.setText(trackedAtTime);
			// battery-status_value

			TextView battery_status = ((TextView) myContentsView.findViewById(R.id.battery_status));
			battery_status.setText(device_battery_status);

			ImageView iv_battery = (ImageView) myContentsView.findViewById(R.id.iv_battery);

			if (device_battery_status != null && !device_battery_status.isEmpty()) {

				// setBatteryIcon posts its change to the UI thread, so the icon is applied after
				// this method returns.
				setBatteryIcon(device_battery_status, iv_battery);

			}

			return myContentsView;
		}

	}

}
