/*
 * Shows the selected device's trusted areas on a Google map and lets the user add, edit or delete
 * them. On each resume the map is cleared and FetchTrustedAreas is run for the device ID from
 * Utils; renderResponse then turns the returned "data" array into markers, circles and eight
 * parallel string lists. A marker tap sets selectedMarkerIndex, which the edit and delete buttons
 * read to pick the area. Areas are handed to AddTrustedAreas and EditTrustedAreas through Utils
 * setters, not Intent extras.
 */
package com.belnelix.android.traxstar;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.social.DeleteTrustedArea;
import com.belnelix.android.traxstar.social.FetchTrustedAreas;
import com.belnelix.android.traxstar.utils.Alerts;
import com.belnelix.android.traxstar.utils.MyLocation;
import com.belnelix.android.traxstar.utils.NetworkManager;
import com.belnelix.android.traxstar.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrustedAreasView extends FragmentActivity implements
		View.OnClickListener, GoogleMap.OnMarkerClickListener,
		GoogleMap.OnMapClickListener, GoogleMap.OnInfoWindowClickListener {

	private static final String TAG = "TrustedAreasView";
	private GoogleMap map;
	private SupportMapFragment fragment;
	Marker markerTrustedArea;
	boolean isConnected;
	/**
	 * Holds the last "data" array that renderResponse read; it is kept even when a later response
	 * has no array.
	 */
	private JSONArray jsonArray;
	TextView headerActionValue;
	TextView headerValue;
	RelativeLayout backbuttonLayout, plusbuttonLayout, editButtonLayout,
			deleteButtonLayout;
	/**
	 * Device whose areas are fetched, read from Utils once in onCreate and reused on every resume.
	 */
	String selectedDeviceID;
	LinearLayout marker_onClick_layout;
	TextView markerName;
	/**
	 * These eight lists are filled entry by entry in renderResponse and read by index. An entry
	 * lacking a key adds nothing to that list, so an index matches across all lists only while
	 * every entry carries every geofence key.
	 */
	ArrayList<String> trusted_area_name_list = new ArrayList<String>();
	ArrayList<String> trusted_area_latitude = new ArrayList<String>();
	ArrayList<String> trusted_area_longitude = new ArrayList<String>();
	ArrayList<String> trusted_area_radius = new ArrayList<String>();
	ArrayList<String> trusted_area_id = new ArrayList<String>();
	ArrayList<String> trusted_area_time_from = new ArrayList<String>();
	ArrayList<String> trusted_area_time_to = new ArrayList<String>();
	ArrayList<String> trusted_area_selected_days = new ArrayList<String>();
	/**
	 * Last point the camera was aimed at: the phone's fix, the last parsed area, or the last
	 * tapped marker. onMapClick zooms back to it.
	 */
	LatLng position;
	/**
	 * Index into the parallel lists for the tapped marker; it starts at 0 and keeps its old value
	 * when a tap matches no name.
	 */
	int selectedMarkerIndex;
	/**
	 * Phone fix taken when the device has no areas; onInfoWindowClick passes it to
	 * AddTrustedAreas.
	 */
	double current_latitude, current_longitude;
	float device_latitude, device_longitude;
	TextView time_from_Textview, time_to_textView;
	CircleOptions circle;
	/**
	 * Centres of the drawn areas, used to fit the camera around all of them.
	 */
	ArrayList<LatLng> latlongs = new ArrayList<LatLng>();
	/**
	 * Location the server sends for the device when it has no areas; a field so the UI-thread
	 * Runnable can read it.
	 */
	LatLng devCurrentLatLng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trusted_areas_updated);

		// Registers this activity in a shared list; a failure there is only logged so the screen
		// still opens.
		try {
			GlobalConfig.activity_opened.add(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		init();
		initclicks();
		UpdateUI();
		try {
			selectedDeviceID = Utils.getTrusted_area_deviceId();
			// Reuses the map fragment the layout declares and creates one only when none is found.
			// getMap is not called here, so the map is first read in onResume.
			FragmentManager fm = getSupportFragmentManager();
			fragment = (SupportMapFragment) fm.findFragmentById(R.id.map);
			if (fragment == null) {
				fragment = SupportMapFragment.newInstance();
				fm.beginTransaction().replace(R.id.map, fragment).commit();
			}

		} catch (Exception e) {
			Utils.showLogs(TAG, "" + e);
		}

	}

	private void initclicks() {
		backbuttonLayout.setOnClickListener(this);
		plusbuttonLayout.setOnClickListener(this);
		editButtonLayout.setOnClickListener(this);
		deleteButtonLayout.setOnClickListener(this);
		editButtonLayout.setOnClickListener(this);
	}

	private void UpdateUI() {
		headerValue.setText("Trusted Areas");
	}

	private void init() {
		headerValue = (TextView) findViewById(R.id.textView_header);
		backbuttonLayout = (RelativeLayout) findViewById(R.id.view_header_button_relative_layout);
		plusbuttonLayout = (RelativeLayout) findViewById(R.id.view_header_plus_button_relative_layout);
		editButtonLayout = (RelativeLayout) findViewById(R.id.button_edit_trusted_area_layout);
		deleteButtonLayout = (RelativeLayout) findViewById(R.id.button_delete_trusted_area_layout);
		markerName = (TextView) findViewById(R.id.marker_name);
		marker_onClick_layout = (LinearLayout) findViewById(R.id.marker_settings_layout);
	}

	/**
	 * Runs on every return to the screen, so areas added, edited or deleted elsewhere are
	 * reloaded. The map is cleared before the fetch so old markers and circles do not stay. When
	 * offline only a toast is shown, leaving the map empty.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			map = fragment.getMap();
			map.clear();
			marker_onClick_layout.setVisibility(View.GONE);
			isConnected = NetworkManager.getInstance(this).isOnline();
			try {
				if (isConnected) {
					// The result is read from the task's jsonObject field once onPostExecute runs,
					// and renderResponse is called from there.
					new FetchTrustedAreas(this) {
						@Override
						protected void onPostExecute(Boolean result) {
							super.onPostExecute(result);
							renderResponse(jsonObject);
						}
					}.execute(selectedDeviceID);
				} else {
					Toast.makeText(this,
							getResources().getString(R.string.checkInternet),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			Utils.showLogs(TAG, "" + e);
		}

	}

	/**
	 * A missing or unreadable "status" leaves status false, so a null response ends in the alert
	 * branch and does nothing there. With status true, an empty array pins the phone's own fix.
	 * Otherwise each entry is either the device's location or an area to draw.
	 */
	protected void renderResponse(JSONObject jsonObject) {
		boolean status = false;
		try {
			if (jsonObject != null) {
				status = jsonObject.getBoolean("status");
				Utils.showLogs(TAG, jsonObject.toString());
			} else
				Utils.showLogs(TAG, "Trusted Area View Null pointer Error");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (status) {
			if (jsonObject != null) {
				try {
					jsonArray = jsonObject.getJSONArray("data");
					int length = jsonArray.length();
					Utils.showLogs(TAG, length + "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// All lists are reset before parsing, so a reload replaces the old areas instead of
			// appending duplicates.
			trusted_area_name_list.clear();
			trusted_area_latitude.clear();
			trusted_area_longitude.clear();
			trusted_area_radius.clear();
			trusted_area_id.clear();
			trusted_area_time_from.clear();
			trusted_area_time_to.clear();
			trusted_area_selected_days.clear();
			latlongs.clear();
			try {
				if (jsonArray != null) {
					// An empty list asks MyLocation for the phone's fix and offers a zero-radius
					// "Set As Trusted Area" pin at that spot.
					if (jsonArray.length() == 0) {
						Toast.makeText(this, "No Trusted Area Added!",
								Toast.LENGTH_SHORT).show();
						try {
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
												"" + current_latitude
														+ current_longitude);
										// A coordinate of exactly 0 counts as no fix, so nothing
										// is drawn.
										if (current_latitude != 0
												&& current_longitude != 0) {
											position = new LatLng(
													current_latitude,
													current_longitude);
											Utils.showLogs("markerpos",
													position.toString());
											// The map work is posted to the UI thread, whatever
											// thread delivers the location callback.
											// markerTrustedArea is set by drawMarkerandCircle just
											// before showInfoWindow reads it.
											runOnUiThread(new Runnable() {
												public void run() {
													map.animateCamera(CameraUpdateFactory
															.newLatLngZoom(
																	position, 18));
													drawMarkerandCircle(
															position, 0);
													markerTrustedArea
															.showInfoWindow();

												}
											});
										}
									}
								}
							};
							MyLocation myLocation = new MyLocation();
							myLocation.getLocation(TrustedAreasView.this,
									locationResult);

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						for (int i = 0; i < jsonArray.length(); i++) {
							try {
								JSONObject jsonObject1 = jsonArray
										.getJSONObject(i);
								// An entry with the device's own location instead of a trusted area
								if (jsonObject1.has("latitude")
										&& jsonObject1.has("logitude")) {
									Toast.makeText(this,
											"No Trusted Area Added",
											Toast.LENGTH_SHORT).show();
									// Marker taps are switched off because this pin is not a
									// stored area, and the index lookup in onMarkerClick would
									// have no name to match.
									map.setOnMarkerClickListener(null);
									map.setOnMapClickListener(this);
									Double devCurrentLat = jsonObject1
											.getDouble("latitude");
									Double devCurrentLng = jsonObject1
											.getDouble("logitude");
									if ((devCurrentLat != 0)
											&& (devCurrentLng != 0)) {
										devCurrentLatLng = new LatLng(
												devCurrentLat, devCurrentLng);
										Utils.showLogs(TAG,
												"devCurrentLatLng : "
														+ devCurrentLatLng
																.toString());
										// Zoom 4 shows a wide region around the device.
										// setDevLocMarker clears the map, so anything drawn for
										// earlier entries is removed.
										runOnUiThread(new Runnable() {
											public void run() {
												map.animateCamera(CameraUpdateFactory
														.newLatLngZoom(
																devCurrentLatLng,
																4));
												setDevLocMarker(devCurrentLatLng);
											}
										});
									}
								} else {
									map.setOnMarkerClickListener(this);
									map.setOnMapClickListener(this);
									// Each key is copied only if present, and always as a string,
									// even when the server sends a number.
									if (jsonObject1.has("geofenceName")) {
										trusted_area_name_list
												.add(jsonObject1
														.getString("geofenceName"));
									}
									if (jsonObject1.has("geofenceLat")) {
										trusted_area_latitude
												.add(jsonObject1
														.getString("geofenceLat"));

									}
									if (jsonObject1.has("geofenceLong")) {
										trusted_area_longitude
												.add(jsonObject1
														.getString("geofenceLong"));
									}
									if (jsonObject1.has("geofenceRadius")) {
										trusted_area_radius
												.add(jsonObject1
														.getString("geofenceRadius"));
									}
									if (jsonObject1.has("geofenceId")) {
										trusted_area_id.add(jsonObject1
												.getString("geofenceId"));
									}
									if (jsonObject1.has("geofenceTimeFrom")) {
										trusted_area_time_from
												.add(jsonObject1
														.getString("geofenceTimeFrom"));
									}
									if (jsonObject1.has("geofenceTimeTo")) {
										trusted_area_time_to
												.add(jsonObject1
														.getString("geofenceTimeTo"));
									}
									if (jsonObject1.has("geofenceDay")) {
										trusted_area_selected_days
												.add(jsonObject1
														.getString("geofenceDay"));
									}
									// An area is drawn only when its position, name and radius are
									// all present. The radius string is parsed as metres, so "150"
									// gives a 150 m circle.
									if (jsonObject1.has("geofenceLat")
											&& jsonObject1
													.has("geofenceLong")
											&& jsonObject1
													.has("geofenceName")
											&& jsonObject1
													.has("geofenceRadius")) {
										position = new LatLng(
												Double.parseDouble(jsonObject1
														.getString("geofenceLat")),
												Double.parseDouble(jsonObject1
														.getString("geofenceLong")));
										latlongs.add(position);
										drawMarkerandCircle(jsonObject1
												.getString("geofenceName"),
												position, Double
														.parseDouble(jsonObject1
																.getString("geofenceRadius")));
									}

									// This runs after every entry, so the camera is refit as
									// points build up, and the last pass covers every drawn area.
									// Two or more centres are fitted as bounds in a 300×300 pixel
									// area with 6 pixels of padding; a single centre gets zoom 14.
									if (latlongs != null && latlongs.size() > 1) {

										LatLngBounds.Builder builder = new LatLngBounds.Builder();
										for (LatLng latLng : latlongs) {
											builder.include(latLng);
										}
										LatLngBounds bounds = builder.build();
										CameraUpdate cu = CameraUpdateFactory
												.newLatLngBounds(bounds, 300,
														300, 6);
										map.animateCamera(cu);
									} else {
										map.animateCamera(CameraUpdateFactory
												.newLatLngZoom(latlongs.get(0),
														14));
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					Utils.showErrorLogs(TAG, " Json Array is NULL : ");
				}
			} catch (Exception e) {
				Utils.showLogs(TAG, e + "");
			}
		} else {

			// With a false status the server's "data" text is shown in an alert, using false as
			// the second argument.
			try {
				if (jsonObject != null) {
					if (jsonObject.getString("data") != null) {
						new Alerts(this).showAlert(
								jsonObject.getString("data"), false);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Defines the actions for clicked layouts
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.view_header_button_relative_layout:
			finish();
			break;
		case R.id.view_header_plus_button_relative_layout:
			Utils.showLogs(TAG, "PLUS CLICKED");
			// The activity starts only after MyLocation answers. A null fix leaves the Utils
			// coordinates at their earlier values.
			final Intent intent = new Intent(TrustedAreasView.this,
					AddTrustedAreas.class);
			// AddTrustedAreas places the new area at the phone's fix, as the empty-list pin does.
			new MyLocation().getLocation(this, new MyLocation.LocationResult() {
				@Override
				public void gotLocation(Location location) {
					if (location != null) {
						Utils.setLatitude(location.getLatitude());
						Utils.setLongitude(location.getLongitude());
					}
					startActivity(intent);
				}
			});
			break;
		case R.id.button_edit_trusted_area_layout:
			// Copies every field of the selected area into Utils for EditTrustedAreas. If a list
			// is shorter than the index, get throws, the catch swallows it and nothing opens.
			try {
				Utils.showLogs(TAG, "Edit CLICKED");
				Utils.setGeofenceId(trusted_area_id.get(selectedMarkerIndex));
				Utils.setGeofenceName(trusted_area_name_list
						.get(selectedMarkerIndex));
				Utils.setGeofenceLat(trusted_area_latitude
						.get(selectedMarkerIndex));
				Utils.setGeofenceLong(trusted_area_longitude
						.get(selectedMarkerIndex));
				Utils.setGeofenceRadius(trusted_area_radius
						.get(selectedMarkerIndex));
				Utils.setGeofenceTimeFrom(trusted_area_time_from
						.get(selectedMarkerIndex));
				Utils.setGeofenceTimeTo(trusted_area_time_to
						.get(selectedMarkerIndex));
				Utils.setGeofenceSelectedDays(trusted_area_selected_days
						.get(selectedMarkerIndex));
				Intent intent1 = new Intent(TrustedAreasView.this,
						EditTrustedAreas.class);
				startActivity(intent1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Deletion first asks for confirmation.
		case R.id.button_delete_trusted_area_layout:
			deleteTrustedArea();
			break;

		default:
			break;
		}
	}

	/**
	 * Builds a confirmation dialog that can be closed only with its buttons, since
	 * setCancelable(false) blocks back and outside taps. On OK it checks connectivity again and
	 * sends the ID at selectedMarkerIndex to DeleteTrustedArea.
	 */
	private void deleteTrustedArea() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							isConnected = NetworkManager.getInstance(
									TrustedAreasView.this).isOnline();
							if (isConnected) {
								Utils.showLogs(
										TAG,
										""
												+ trusted_area_id
														.get(selectedMarkerIndex));
								// The task's jsonObject is passed to trustedAreaDeleteResponse
								// when it finishes.
								new DeleteTrustedArea(TrustedAreasView.this) {
									@Override
									protected void onPostExecute(
											Boolean result) {
										super.onPostExecute(result);
										trustedAreaDeleteResponse(jsonObject);
									}
								}.execute(trusted_area_id
										.get(selectedMarkerIndex));
							} else {
								Toast.makeText(
										TrustedAreasView.this,
										getResources().getString(
												R.string.checkInternet),
										Toast.LENGTH_SHORT).show();

							}

						}

					});
			// Cancel only closes the dialog.
			builder.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});
			builder.setTitle(R.string.app_name);
			builder.setMessage(getResources().getString(
					R.string.delete_trusted_area_confirmation));
			builder.setCancelable(false);
			// The message view is looked up after show, since the dialog builds its views when it
			// is shown; the null check covers a layout without that ID.
			AlertDialog dialog = builder.show();
			TextView messageText = (TextView) dialog
					.findViewById(android.R.id.message);
			if (messageText != null) {
				messageText.setGravity(Gravity.CENTER);
			}
			dialog.show();
		} catch (Exception e) {
			Utils.showLogs(TAG, "" + e);
		}

	}

	/**
	 * Shows the server's "data" text for a delete: false is passed on success and true on failure.
	 * A null or status-less response counts as failure, but getString is guarded by the null
	 * check, so nothing is shown. The map is not redrawn here; the next onResume reloads it.
	 */
	protected void trustedAreaDeleteResponse(JSONObject jsonObject) {
		boolean status = false;
		try {
			if (jsonObject != null) {
				status = jsonObject.getBoolean("status");
				Utils.showLogs(TAG, jsonObject.toString());
			} else
				Utils.showLogs(TAG, "Trusted Area View Null pointer Error");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (status) {
			try {
				if (jsonObject != null) {
					if (jsonObject.getString("data") != null) {
						new Alerts(this).showAlert(
								jsonObject.getString("data"), false);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			try {
				if (jsonObject != null) {
					if (jsonObject.getString("data") != null) {
						new Alerts(this).showAlert(
								jsonObject.getString("data"), true);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Draws one stored area: a pin titled with the area name, which onMarkerClick matches against
	 * the name list, plus a filled circle of radius metres with a 2-pixel white outline.
	 */
	public void drawMarkerandCircle(String geofenceName, LatLng pos,
			double radius) {
		try {
			Utils.showLogs("cicleRadius", radius + "");
			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.position(pos);
			markerOptions.title(geofenceName);
			markerOptions.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.pin));
			map.addMarker(markerOptions);

			circle = new CircleOptions();
			circle.center(pos).fillColor(getResources().getColor(R.color.circle_color)).radius(radius)
					.strokeWidth(2).strokeColor(getResources().getColor(R.color.white_color));
			map.addCircle(circle);
		} catch (Exception e) {
			Utils.showLogs(TAG, "" + e);
		}
	}

	/**
	 * Sets devloc marker
	 */
	private void setDevLocMarker(LatLng devLatLng) {
		// The map is cleared first, so the device pin is the only thing left. The pin has no
		// title, and marker taps are already off for this case.
		Utils.showLogs(TAG, "setDevLocMarker called");
		if (map != null) {
			map.clear();

			BitmapDescriptor startLocIcon = BitmapDescriptorFactory
					.fromResource(R.drawable.online_pin);
			Utils.showLogs(TAG, "setDevLocMarker ,dest_latLng" + devLatLng);
			MarkerOptions markerOptDev = new MarkerOptions().position(devLatLng)
					.icon(startLocIcon);
			map.addMarker(markerOptDev).setVisible(true);

		}
	}

	/**
	 * Draws the proposal pin at the phone's fix; the shown caller passes radius 0, so the circle
	 * has no size. The marker is kept so its info window can be opened. Marker taps are turned off
	 * and info-window taps go to onInfoWindowClick, which opens AddTrustedAreas.
	 */
	public void drawMarkerandCircle(LatLng pos, int radius) {
		try {
			Utils.showLogs("cicleRadius", radius + "");
			MarkerOptions markerOptions = new MarkerOptions();
			Utils.showLogs("drawMarkerandCircle position", pos.toString());
			markerOptions.position(pos);
			markerOptions.title("Set As Trusted Area");
			markerOptions.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.pin));
			markerTrustedArea = map.addMarker(markerOptions);
			circle = new CircleOptions();
			circle.center(pos).fillColor(getResources().getColor(R.color.circle_color)).radius(radius)
					.strokeWidth(1);
			map.addCircle(circle);
			map.setOnMarkerClickListener(null);
			map.setOnInfoWindowClickListener(this);
		} catch (Exception e) {
			Utils.showLogs(TAG, "" + e);
		}
	}

	/**
	 * Info-window adapter that inflates its layout once and returns the same view for every
	 * marker. getInfoWindow returns null, so the map keeps its default frame and puts this view
	 * inside it.
	 */
	class CurrentLocationMarkerInfowindow implements GoogleMap.InfoWindowAdapter {

		private final View myContentsView;

		@SuppressLint("InflateParams")
		CurrentLocationMarkerInfowindow() {
			myContentsView = getLayoutInflater().inflate(
					R.layout.marker_current_location_trusted_area, null);
		}

		@Override
		public View getInfoContents(Marker m) {
			return myContentsView;
		}

		@Override
		public View getInfoWindow(Marker m) {
			return null;
		}

	}

	/**
	 * Shows the settings strip with the tapped marker's title. It then finds the first area whose
	 * name equals that title, ignoring case; with duplicate names the first one wins.
	 */
	@Override
	public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
		marker_onClick_layout.setVisibility(View.VISIBLE);
		markerName.setText(marker.getTitle());
		if (trusted_area_name_list.size() > 0) {
			for (int i = 0; i < trusted_area_name_list.size(); i++) {
				if (marker.getTitle().equalsIgnoreCase(
						trusted_area_name_list.get(i))) {
					selectedMarkerIndex = i;
					break;
				}
			}
			// Re-centres at zoom 16 on the stored coordinates of the matched index. A parse or
			// index error is only logged.
			try {

				String trustedAreaId = trusted_area_id.get(selectedMarkerIndex);
				double lat = Double.parseDouble(trusted_area_latitude
						.get(selectedMarkerIndex));
				double longt = Double.parseDouble(trusted_area_longitude
						.get(selectedMarkerIndex));
				position = new LatLng(lat, longt);
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 16));
				Utils.showLogs("trustedAreaId", trustedAreaId + "");
			} catch (Exception e) {
				Utils.showLogs(TAG, e + "");
			}
		}

		// Returning false lets the map also apply its default marker-tap handling.
		return false;
	}

	/**
	 * Hides the strip and zooms back to position at level 14. If position was never set, the error
	 * is caught and logged.
	 */
	@Override
	public void onMapClick(LatLng arg0) {
		try {
			marker_onClick_layout.setVisibility(View.GONE);
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 14));
		} catch (Exception e) {
			Utils.showLogs(TAG, "" + e);
		}
	}

	/**
	 * Opens AddTrustedAreas with the fix saved in renderResponse. If no fix arrived, the stored
	 * coordinates are both 0.
	 */
	@Override
	public void onInfoWindowClick(Marker arg0) {
		try {
			Intent intent = new Intent(TrustedAreasView.this,
					AddTrustedAreas.class);
			Utils.showLogs(TAG, current_latitude + "");
			Utils.setLatitude(current_latitude);
			Utils.setLongitude(current_longitude);
			startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
