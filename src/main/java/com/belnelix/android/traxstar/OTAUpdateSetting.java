/*
 * Shows whether a tracking device's firmware matches the cloud version and lets the user start an
 * over-the-air upgrade. On create it fetches the device's OTA config with GetOTAConfig, copies the
 * fields it finds into activity fields, and picks one of three panels: updated, upgrading or needs
 * update. Tapping the upgrade button, if the fetched status values allow it, sends an SMS to the
 * device number, sets ota_upgrade to 1 and posts it with SetOTAConfig. A successful reply carrying
 * upgrade 1 starts a timer that refetches the config until both versions are equal. Those fields
 * are shared state: the click handler, the panel logic and the poller all read whatever the last
 * response left there.
 */
package com.belnelix.android.traxstar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnelix.android.traxstar.social.GetOTAConfig;
import com.belnelix.android.traxstar.social.SetOTAConfig;
import com.belnelix.android.traxstar.utils.Alerts;
import com.belnelix.android.traxstar.utils.NetworkManager;
import com.belnelix.android.traxstar.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class OTAUpdateSetting extends Activity implements View.OnClickListener {

	RelativeLayout menuLayout;
	TextView headerValue, headerActionValue;
	ImageView headerBackButton;
	String selectedDeviceID;
	boolean isConnected= false;

	Activity mActivity;
	LinearLayout ll_firmware_updated, ll_firmware_upgrading, ll_need_to_update;
	Button btn_upgrade_firmware;
	/**
	 * The version strings and device_no stay null until a config response carries them, which is
	 * why updateGUIforOTA and the upgrade button test them before use.
	 */
	String dev_current_firmware_version, cloud_firmware_version, ota_battery_status = "", ota_get_device_id;
	TextView device_version;
	private String TAG = OTAUpdateSetting.class.getSimpleName();
	/**
	 * ota_upgrade is set from the get and set responses and to 1 by the upgrade button, and
	 * updateGUIforOTA branches only on 0 and 1. ota_lt_status and ota_sos_status are read only by
	 * the upgrade button guard.
	 */
	int ota_upgrade = 0, ota_lt_status = 0, ota_sos_status = 0;
	String device_no;
	/**
	 * Created in initializeObjects, and again in startOtaPolling after stopOtaPolling has cleared
	 * it; null means no timer is active.
	 */
	private Timer mTimer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ota);
		// Views must be looked up before UpdateUI and assignClicks use them, and selectedDeviceID
		// must be set before fetchOTACofigAPI, which passes it as the request's only argument.
		inits();
		initializeObjects();
		UpdateUI();
		selectedDeviceID = Utils.getDeviceId();
		Utils.showLogs(TAG, "----selectedDeviceID---"+selectedDeviceID);
		fetchOTACofigAPI();
		assignClicks();

	}


	private void initializeObjects() {
		mTimer = new Timer(); // Create the timer

	}


	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the polling timer so no more config requests are started once the screen is
		// destroyed.
		stopOtaPolling();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void inits() {
		mActivity = OTAUpdateSetting.this;
		headerValue = (TextView) findViewById(R.id.textView_header);
		headerActionValue = (TextView) findViewById(R.id.textView_header_action);
		headerBackButton = (ImageView) findViewById(R.id.menuImage);
		menuLayout = (RelativeLayout) findViewById(R.id.view_header_button_relative_layout);
		ll_firmware_updated = (LinearLayout) findViewById(R.id.ll_firmware_updated);
		ll_firmware_upgrading = (LinearLayout) findViewById(R.id.ll_firmware_upgrading);
		ll_need_to_update = (LinearLayout) findViewById(R.id.ll_need_to_update);
		btn_upgrade_firmware = (Button) findViewById(R.id.btn_upgrade_firmware);
		device_version = (TextView) findViewById(R.id.device_version);

	}

	private void UpdateUI() {
		headerBackButton.setBackgroundResource(R.drawable.back_blue);
		headerValue.setText(getResources().getString(R.string.ota_heading));
		headerActionValue.setText("");
	}

	public void assignClicks() {
		menuLayout.setOnClickListener(this);
		btn_upgrade_firmware.setOnClickListener(this);
	}
	
	//api to fetch the ota config..
	public void fetchOTACofigAPI() {
		try {
			isConnected = NetworkManager.getInstance(this).isOnline();

			if(isConnected) {
				// The response is rendered into fields first and the panels are chosen afterwards,
				// so updateGUIforOTA sees this reply's versions; if either version is missing it
				// only logs.
				new GetOTAConfig(OTAUpdateSetting.this) {
					@Override
					protected void onPostExecute(Boolean result) {
						super.onPostExecute(result);
						renderGetOTAConfigAPIResponse(mjsonObject);
						updateGUIforOTA();
					}
				}.execute(new String[]{selectedDeviceID});
			}
			else Toast.makeText(OTAUpdateSetting.this, this.getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Utils.showLogs(TAG,""+e);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_upgrade_firmware:
			
			// Upgrading is refused while lt_status is above zero, sos_status is 1, or the battery
			// string matches the bad or off resource. ota_battery_status stays empty until a
			// successful fetch sets it, so a tap before then goes on to the device_no check below.
			if(ota_lt_status > 0 || ota_sos_status == 1 || ota_battery_status.equals(getResources().getString(R.string.ota_battery_bad))|| ota_battery_status.equals(getResources().getString(R.string.ota_battery_off)))
				new Alerts(mActivity).showAlert(getResources().getString(R.string.condition_firmware_upgrade), false);
			else {
				try {
					isConnected = NetworkManager.getInstance(this).isOnline();
					if(isConnected) {
						// device_no comes only from a config response, so a tap before a
						// successful fetch falls through to the check_number toast.
						if(mActivity != null && device_no != null && !device_no.isEmpty()) {
							//***check whether the mobile has a SIM card or not ***//
							boolean isSimSupport = Utils.isSimSupport(mActivity);							
							Utils.showErrorLogs(TAG, "---isSimSupport-----"+isSimSupport);
							if(isSimSupport) {
								// The SMS goes first, and the server is told ota_upgrade is 1 only
								// after sendSms returns; an exception skips both and is only
								// logged.
								Utils.sendSms(device_no+"", "TRXSTR", mActivity);
								ota_upgrade=1;
								callSetOtaConfigAPI();
							}
							else {
								Toast.makeText(mActivity, getResources().getString(R.string.sim_support), Toast.LENGTH_LONG).show();
							}
						}
						else {
							Utils.showErrorLogs(TAG, "error in number or code or apn in response..");
							if(mActivity != null) 
								Toast.makeText(mActivity, getResources().getString(R.string.check_number), Toast.LENGTH_LONG).show();
						}
					}
					else Toast.makeText(this, getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					Utils.showLogs(TAG,""+e);
				}
			}
			break;

		case R.id.view_header_button_relative_layout:
			finish();
			break;

		default:
			break;
		}

	}
	
	private void callSetOtaConfigAPI() {
		try {
			isConnected = NetworkManager.getInstance(this).isOnline();
			if(isConnected) {
				// Sends the device ID and ota_upgrade as a string, e.g. {id, "1"} after the
				// upgrade button; the reply is handled in renderSetOTAConfigAPIResponse.
				new SetOTAConfig(OTAUpdateSetting.this) {
					@Override
					protected void onPostExecute(Boolean result) {
						super.onPostExecute(result);
						renderSetOTAConfigAPIResponse(mjsonObject);
					}
				}.execute(new String[]{selectedDeviceID, ota_upgrade+""});
			}
			else Toast.makeText(OTAUpdateSetting.this, this.getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Utils.showLogs(TAG,""+e);
		}

	}

	//render setOTAConfig API response
	protected void renderSetOTAConfigAPIResponse(JSONObject jsonObject) {
		Utils.showLogs(TAG, "render Set OTA Config Response :"+jsonObject);
		try {
			boolean status = false;
			String data = "";
			if (jsonObject != null) {
				// getBoolean throws when status is missing or not a boolean, and the catch below
				// only prints it, so such a reply changes nothing on screen.
				status = jsonObject.getBoolean("status");
				if (jsonObject.has("data")) {
					data = jsonObject.getString("data");
				}
				if (status) {
					Utils.showLogs(TAG, "status: "+status);
					Utils.showLogs(TAG, "data : "+data);
					if(jsonObject.has("upgrade"))
					{
						// The reply's upgrade value, when present, overrides the 1 set by the
						// button; without it the earlier value stands.
						ota_upgrade = jsonObject.getInt("upgrade");
						Utils.showLogs(TAG, "ota_upgrade in Set OTA Config Response-------"+ota_upgrade);
					}
					if(ota_upgrade == 1) {
						ll_firmware_upgrading.setVisibility(View.VISIBLE);
						ll_firmware_updated.setVisibility(View.GONE);
						ll_need_to_update.setVisibility(View.GONE);
						// Polling starts only from here, so the upgrading panel and the timer
						// appear only after the server answers with status true and an upgrade of
						// 1.
						startOtaPolling();//start polling..
					}
				} else {
					// A false status shows the server's data text as an alert; a missing data key
					// throws and is only printed.
					new Alerts(OTAUpdateSetting.this).showAlert(jsonObject.getString("data"),false);
				}
			} else {
				Utils.showErrorLogs(TAG, "jsonObject is null");
				Toast.makeText(this, "Request failed. Please try again.",
						Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
		
		
//render getOTAConfig Response
		protected void renderGetOTAConfigAPIResponse(JSONObject jsonObject) {
			Utils.showLogs(TAG,"render GetOTAConfig Response:" + jsonObject);
			boolean status = false;
			try {
				if (jsonObject != null) {
					// status stays false for a null object or one without a status key, and for a
					// null object the else branch below then does nothing.
					if(jsonObject.has("status"))
					status = jsonObject.getBoolean("status");
				}
				else Utils.showErrorLogs(TAG, "jsonObject is NULL"+jsonObject);
			}
			catch (JSONException e1) {
				e1.printStackTrace();
			}
			if (status) {
				try {
					if (jsonObject != null) {
						if(jsonObject.has("data")) {
							
							// data must be an object here; a mismatch jumps to the catch.
							JSONObject dataJsonObject = jsonObject.getJSONObject("data");
							// Each key is copied only when present, so an absent key keeps the
							// previous response's value. If a later key fails, the keys before it
							// have already been copied. The poller's version comparison relies on
							// these kept values.
							if (dataJsonObject != null) {
								//get battery_status
								if(dataJsonObject.has("battery_status")) {
								ota_battery_status= dataJsonObject.getString("battery_status");
								}
								//get upgrade
								if(dataJsonObject.has ("upgrade")) {
								ota_upgrade = dataJsonObject.getInt("upgrade");
								Utils.showLogs(TAG, "------ota_get_upgrade"+ota_upgrade);
								}
								
								//get lt_status
								if(dataJsonObject.has ("lt_status")){
								ota_lt_status = dataJsonObject.getInt("lt_status");
								}
								//get sos_status
								if(dataJsonObject.has ("sos_status")) {
								ota_sos_status = dataJsonObject.getInt("sos_status");
								}
								if(dataJsonObject.has ("dev_current_firmware_version")) {
								dev_current_firmware_version = dataJsonObject.getString("dev_current_firmware_version");
								Utils.showLogs(TAG, "dev_current_firmware_version-----"+dev_current_firmware_version);
								}
								if(dataJsonObject.has ("cloud_firmware_version")) {
								cloud_firmware_version = dataJsonObject.getString("cloud_firmware_version");
								Utils.showLogs(TAG, "cloud_firmware_version-----"+cloud_firmware_version);
								}
								if(dataJsonObject.has ("device_no")) {
								device_no = dataJsonObject.getString("device_no");
								Utils.showLogs(TAG, "device_no -----"+device_no);
								}
							
							}
						}		
				}
				else Utils.showErrorLogs(TAG, "jsonObject is null");
				}

				catch (Exception e) {
					e.printStackTrace();
					Utils.showErrorLogs(TAG, "error.........");
				}

			} 
			else {
				if (jsonObject != null) {
					try {
						if(jsonObject.getString("data") != null)
						new Alerts(OTAUpdateSetting.this).showAlert(jsonObject.getString("data"),false);
						else Utils.showLogs(TAG, "Null pointer");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}	
		}


		private void updateGUIforOTA() {
			Utils.showLogs(TAG, dev_current_firmware_version+"------"+cloud_firmware_version);
			// Both versions must be non-empty. Equal versions show the updated panel with the
			// version text whether ota_upgrade is 0 or 1. Different versions show the needs-update
			// panel for 0 and the upgrading panel for 1; for example, device 1.2, cloud 1.3 and
			// upgrade 1 give the upgrading panel. Any other upgrade value leaves the panels as
			// they are.
			if( dev_current_firmware_version != null && !dev_current_firmware_version.isEmpty() && cloud_firmware_version !=null && !cloud_firmware_version.isEmpty()) {
				
				//condition for get upgrading case
				if(dev_current_firmware_version.equals(cloud_firmware_version) && ota_upgrade == 0){
					ll_firmware_updated.setVisibility(View.VISIBLE);
					ll_firmware_upgrading.setVisibility(View.GONE);
					ll_need_to_update.setVisibility(View.GONE);
					device_version.setText("Firmware Version "+dev_current_firmware_version);
				}
				//condition for set upgrading case
				else if(dev_current_firmware_version.equals(cloud_firmware_version) && ota_upgrade == 1) {
					ll_firmware_updated.setVisibility(View.VISIBLE);
					ll_firmware_upgrading.setVisibility(View.GONE);
					ll_need_to_update.setVisibility(View.GONE);
					device_version.setText("Firmware Version "+dev_current_firmware_version);
				}
				else if(!dev_current_firmware_version.equals(cloud_firmware_version) && ota_upgrade == 0) {
					ll_firmware_updated.setVisibility(View.GONE);
					ll_firmware_upgrading.setVisibility(View.GONE);
					ll_need_to_update.setVisibility(View.VISIBLE);
				}
				else if(!dev_current_firmware_version.equals(cloud_firmware_version) && ota_upgrade == 1) {
					ll_firmware_updated.setVisibility(View.GONE);
					ll_firmware_upgrading.setVisibility(View.VISIBLE);
					ll_need_to_update.setVisibility(View.GONE);
				}
			}
			else Utils.showErrorLogs(TAG, "error in Response of getOTAConfig API");
		}

		// polls the OTA config every 15 minutes, starting after one second
		private void startOtaPolling() {
			// A cancelled java.util.Timer cannot take new tasks, so the null left by
			// stopOtaPolling is what makes this build a fresh one.
			if(mTimer == null)
			mTimer = new Timer();
			// The period is 15 × 60 × 1000 = 900000 ms, and each tick starts a new GetOTAConfig
			// request.
			mTimer.scheduleAtFixedRate(new TimerTask() {
				public void run() {
					Utils.showLogs(TAG, "--cloud_firmware_version and dev_current_firmware_version--"+cloud_firmware_version+dev_current_firmware_version);

					new GetOTAConfig(mActivity) {
						@Override
						protected void onPostExecute(Boolean result) {
							super.onPostExecute(result);
							if(mActivity != null) {
								// The poller does not call updateGUIforOTA, so it sets the panels
								// itself. Equality is checked right after rendering, so a reply
								// with matching versions ends polling on that same tick, while a
								// null device version keeps it running.
								renderGetOTAConfigAPIResponse(mjsonObject);
								//checking if versions are same we will stop the timer.
								if(dev_current_firmware_version != null && dev_current_firmware_version.equals(cloud_firmware_version)) {
									Utils.showErrorLogs(TAG, "---------Versions are equal so quit timer-----");
									stopOtaPolling();
									ll_firmware_updated.setVisibility(View.VISIBLE);
									ll_firmware_upgrading.setVisibility(View.GONE);
									ll_need_to_update.setVisibility(View.GONE);
								}
							}
							else Utils.showErrorLogs(TAG, "mActivity Current Actvity is NULL");

						}
					}.execute(new String[]{selectedDeviceID});

				}
			}, 1000, 15 * 60 * 1000);
		}


		private void stopOtaPolling() {
			// Nulling the field lets a later startOtaPolling build a new timer and makes repeat
			// calls, from onDestroy and from the version check, do nothing.
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
		}
	}
