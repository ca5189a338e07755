/*
 * Shows and edits a device's heartbeat interval as seven radio rows. On create, when online, a
 * GetHBTTime task fetches the current setting for Utils.getDeviceId(), and
 * renderGetHBTIntervalResponse stores deviceHbtTime and deviceNumber and fills the matching icon.
 * The header action toggles between Edit, which attaches the row listeners, and Save, which texts
 * deviceNumber and posts the chosen interval through a SetHBTTime task.
 * renderSetHBTIntervalResponse then puts the header back to Edit and detaches the rows.
 * deviceHbtTime and deviceNumber are shared by the fetch, the row taps and the save, so Save needs
 * a fetch that supplied a device number.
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
import com.belnelix.android.traxstar.social.GetHBTTime;
import com.belnelix.android.traxstar.social.SetHBTTime;
import com.belnelix.android.traxstar.utils.Alerts;
import com.belnelix.android.traxstar.utils.NetworkManager;
import com.belnelix.android.traxstar.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class HBTIntervalSettingsScreen extends Activity implements View.OnClickListener{

	Activity mActivity = null;
	TextView headerValue;
	TextView headerActionValue;
	ImageView headerBackButton;
	RelativeLayout menuLayout;
	private static final String TAG = HBTIntervalSettingsScreen.class.getSimpleName();
	/**
	 * Interval string sent on Save. It starts at "0", is replaced by the fetched value and then by
	 * each row tap, so it is never empty here.
	 */
	String deviceHbtTime = "0";
	/**
	 * Stays empty until a fetch reply supplies it, and setHBTInterval refuses to save while it is
	 * empty.
	 */
	String deviceNumber = "";
	/**
	 * Index of the chosen row. The fetch path and the tap path each assign their own numbers, as
	 * traced in updateHBTIntervalInUI and onClick.
	 */
	int selected=0;
	String selectedDeviceID="";
	boolean isConnected=false;
	boolean isSMSSend=false;
	boolean isSMSDeliver=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			// Adds this screen to the shared GlobalConfig.activity_opened list. Any exception is
			// only printed, so the screen still opens.
			GlobalConfig.activity_opened.add(this);
		}catch(Exception e){
			e.printStackTrace();
		}
		
			// The layout must be set before init, because findViewById returns views only from the
			// content view.
			setContentView(R.layout.hbt_interval_setting);
			init();
			 selectedDeviceID = Utils.getDeviceId();
			
			// Runs after init because it needs the row fields. Until Edit is tapped, the rows
			// ignore taps.
			disableEditing();
		try{	
			// When offline, a toast is shown and no fetch starts, so deviceHbtTime stays "0" and
			// deviceNumber stays empty.
			isConnected=NetworkManager.getInstance(this).isOnline();
			if(isConnected){
				
				Utils.showLogs("selectedDeviceID", selectedDeviceID);
				// Overrides onPostExecute so the task's mjsonObject reaches the render method once
				// the fetch ends.
				GetHBTTime preferencesTask = new GetHBTTime(this) {
					@Override
					protected void onPostExecute(Boolean result) {
						super.onPostExecute(result);
						renderGetHBTIntervalResponse(mjsonObject);
					}
				};
				preferencesTask.execute(selectedDeviceID);
		   }else{
			   Toast.makeText(this,getResources().getString(R.string.checkInternet),Toast.LENGTH_SHORT).show();
		   }
	}catch(Exception e){
		Utils.showLogs(TAG, ""+e);
	}
		// Runs whether or not the fetch was started, so the header responds even offline.
		initClick();
		UpdateUI();
	}
	/**
	 * A null reply only gives a toast. A true status reads data.deviceHbtTime into the icons and
	 * data.deviceNumber for later saves. Any other status shows the data string in an alert.
	 */
	protected void renderGetHBTIntervalResponse(JSONObject jsonObject) {
		Utils.showLogs(TAG, "render GetHBTInterval Response:"+""+jsonObject);
		
		boolean isStatusTrue=false;
        try {
        	if(jsonObject!=null){
			// A missing "status" key throws and is caught, which leaves isStatusTrue false and
			// sends the reply to the else branch.
			isStatusTrue = jsonObject.getBoolean("status");
			Utils.showLogs(TAG,""+ jsonObject.toString());
        	}else{
        		Toast.makeText(this,getResources().getString(R.string.checkInternet),Toast.LENGTH_SHORT).show();
        	}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
        if(isStatusTrue){
        	if(jsonObject!=null){
        		JSONObject mDataJsonObj = null;
        		try {
        			if(jsonObject.has("data")){
			    	   jsonObject.getString("data");
        			}
			// If "data" is absent or is not an object, this throws and the catch below logs it,
			// which keeps both fields unchanged. deviceHbtTime is read first, so a reply with only
			// that key still updates the icons.
			mDataJsonObj = jsonObject.getJSONObject("data");
			if(mDataJsonObj.has("deviceHbtTime")){
			deviceHbtTime=mDataJsonObj.getString("deviceHbtTime");
			updateHBTIntervalInUI(deviceHbtTime);
			}
			if(mDataJsonObj.has("deviceNumber")){
				deviceNumber=mDataJsonObj.getString("deviceNumber");
				Utils.showLogs(TAG, "deviceNumber-----"+deviceNumber);
				} 
			} catch (Exception e) {
				e.printStackTrace();
				Utils.showErrorLogs(TAG, "jsonObject is null");
			} 
        	}
		}else{
			if(jsonObject!=null){
				try {
					// With org.json, a missing key makes getString throw, so the catch prints the
					// trace and no alert appears.
					if(jsonObject.getString("data")!=null){
						new Alerts(HBTIntervalSettingsScreen.this).showAlert(jsonObject.getString("data"), false);
					}else{
						
					Utils.showLogs(TAG,"Null pointer");
				}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
}

	/**
	 * Matches the exact interval text and fills only that row's icon, leaving the others as they
	 * were. "600" gives selected 1, "2400" 2, "3600" 3, "21600" 4, "43200" 5, "86400" 6 and "300"
	 * 7. Any unmatched value changes nothing.
	 */
	private void updateHBTIntervalInUI(String deviceHbtTime) {
		if(deviceHbtTime.equalsIgnoreCase("600")){
	    	  iv_hbt_10.setImageResource(R.drawable.fillradio);
	    	  selected=1;
	      }else if(deviceHbtTime.equalsIgnoreCase("2400")){
	    	  iv_hbt_40.setImageResource(R.drawable.fillradio);
	    	  selected=2;
	      }else if(deviceHbtTime.equalsIgnoreCase("3600")){
	    	  iv_hbt_60.setImageResource(R.drawable.fillradio);
	    	  selected=3;
	      }else if(deviceHbtTime.equalsIgnoreCase("21600")){
	    	  iv_hbt_360.setImageResource(R.drawable.fillradio);
	    	  selected=4;
	      }else if(deviceHbtTime.equalsIgnoreCase("43200")){
	    	  iv_hbt_720.setImageResource(R.drawable.fillradio);
	    	  selected=5;
	      }else if(deviceHbtTime.equalsIgnoreCase("86400")){
	    	  iv_hbt_1440.setImageResource(R.drawable.fillradio);
	    	  selected=6;
	      }else if(deviceHbtTime.equalsIgnoreCase("300")){
	    	  iv_hbt_5.setImageResource(R.drawable.fillradio);
	    	  selected=7;
	      }
		else if(deviceHbtTime.equalsIgnoreCase("60")){
	    	  selected=8;
	      }
		else if(deviceHbtTime.equalsIgnoreCase("null")){
	    	  iv_hbt_5.setImageResource(R.drawable.blankradio);
	    	  iv_hbt_10.setImageResource(R.drawable.blankradio);
	    	  iv_hbt_40.setImageResource(R.drawable.blankradio);
	    	  iv_hbt_60.setImageResource(R.drawable.blankradio);
	    	  iv_hbt_360.setImageResource(R.drawable.blankradio);
	    	  iv_hbt_720.setImageResource(R.drawable.blankradio);
	    	  iv_hbt_1440.setImageResource(R.drawable.blankradio);
	      }
	}
	/**
	 * Only the header items get listeners here. The rows wait for enableEditing.
	 */
	private void initClick() {
		menuLayout.setOnClickListener(this);
		headerActionValue.setOnClickListener(this);
		
	}
	/**
	 * Binds the header views and the seven row layouts and icons declared further down. It must
	 * run before any method that touches a row.
	 */
	private void init() {
		mActivity = this;
		headerValue = (TextView) findViewById(R.id.textView_header);
		headerActionValue = (TextView) findViewById(R.id.textView_header_action);
		headerBackButton = (ImageView) findViewById(R.id.menuImage);
		menuLayout = (RelativeLayout) findViewById(R.id.view_header_button_relative_layout);
		ll_hbt_5 = (LinearLayout) findViewById(R.id.ll_hbt_5);
		ll_hbt_10 = (LinearLayout) findViewById(R.id.ll_hbt_10);
		ll_hbt_40 = (LinearLayout) findViewById(R.id.ll_hbt_40);
		ll_hbt_60 = (LinearLayout) findViewById(R.id.ll_hbt_60);
		ll_hbt_360 = (LinearLayout) findViewById(R.id.ll_hbt_360);
		ll_hbt_720 = (LinearLayout) findViewById(R.id.ll_hbt_720);
		ll_hbt_1440 = (LinearLayout) findViewById(R.id.ll_hbt_1440);
		
		iv_hbt_5 = (ImageView) findViewById(R.id.iv_hbt_5);
		iv_hbt_10 = (ImageView) findViewById(R.id.iv_hbt_10);
		iv_hbt_40 = (ImageView) findViewById(R.id.iv_hbt_40);
		iv_hbt_60 = (ImageView) findViewById(R.id.iv_hbt_60);
		iv_hbt_360 = (ImageView) findViewById(R.id.iv_hbt_360);
		iv_hbt_720 = (ImageView) findViewById(R.id.iv_hbt_720);
		iv_hbt_1440 = (ImageView) findViewById(R.id.iv_hbt_1440);
	}

	/**
	 * The header starts as "Edit", the label that onClick compares against to choose between
	 * editing and saving.
	 */
	private void UpdateUI() {
		headerBackButton
				.setBackgroundResource(R.drawable.back_blue);
		headerValue.setText("Heartbeat Interval");
		headerActionValue.setText("Edit");
	}	
	/**
	 * Rows that can be tapped only between enableEditing and disableEditing. Each has the icon of
	 * the same suffix.
	 */
	LinearLayout ll_hbt_5;
	LinearLayout ll_hbt_10;
	LinearLayout ll_hbt_40;
	LinearLayout ll_hbt_60;
	LinearLayout ll_hbt_360;
	LinearLayout ll_hbt_720;
	LinearLayout ll_hbt_1440;
	ImageView iv_hbt_5, iv_hbt_10, iv_hbt_40, iv_hbt_60,
	iv_hbt_360, iv_hbt_720, iv_hbt_1440;
	/**
	 * A row tap sets deviceHbtTime and an index for updateRadioButton, and nothing is sent until
	 * Save. ll_hbt_5 gives 6 and "300", ll_hbt_10 gives 0 and "600", ll_hbt_40 gives 1 and "2400",
	 * ll_hbt_60 gives 2 and "3600", ll_hbt_360 gives 3 and "21600", ll_hbt_720 gives 4 and
	 * "43200", and ll_hbt_1440 gives 5 and "86400".
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.view_header_button_relative_layout:
			finish();
			break;
		case R.id.ll_hbt_5:
			selected=6;
			deviceHbtTime="300";
			updateRadioButton(selected);
			break;
		case R.id.ll_hbt_10:
			selected=0;
			deviceHbtTime="600";
			updateRadioButton(selected);
			break;
		case R.id.ll_hbt_40:
			selected=1;
			deviceHbtTime="2400";
			updateRadioButton(selected);
			break;
		case R.id.ll_hbt_60:
			selected=2;
			deviceHbtTime="3600";
			updateRadioButton(selected);
			break;
		case R.id.ll_hbt_360:
			selected=3;
			deviceHbtTime="21600";
			updateRadioButton(selected);
			break;
		case R.id.ll_hbt_720:
			selected=4;
			deviceHbtTime="43200";
			updateRadioButton(selected);
			break;
		case R.id.ll_hbt_1440:
			selected=5;
			deviceHbtTime="86400";
			updateRadioButton(selected);
			break;

		case R.id.textView_header_action:
		    // Connectivity is checked again on every tap, not taken from onCreate.
		    isConnected=NetworkManager.getInstance(this).isOnline();
			// The mode is read from the header's own text, case-insensitively. "Edit" switches to
			// "Save" and enables the rows. Any other text saves, or toasts when offline and stays
			// in Save mode.
			if (headerActionValue.getText().toString()
					.equalsIgnoreCase("Edit")) {
				headerActionValue.setText("Save");
				enableEditing();
			} else {
				if(isConnected){
					setHBTInterval();
				}else{
					Toast.makeText(this,getResources().getString(R.string.checkInternet),Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}

	
	/**
	 * Saves only when deviceNumber and deviceHbtTime are non-empty. Otherwise it shows the
	 * check_number toast. On a device without SIM support it shows the sim_support toast and sends
	 * nothing. On either failure the header keeps "Save", because only
	 * renderSetHBTIntervalResponse resets it.
	 */
	private void setHBTInterval() {
		if(mActivity!=null && deviceNumber!=null && !deviceNumber.isEmpty() && deviceHbtTime!=null && !deviceHbtTime.isEmpty()){
		boolean isSimSupport=Utils.isSimSupport(mActivity);
		Utils.showErrorLogs(TAG, "---isSimSupport-----"+isSimSupport);
		if(isSimSupport){
			// The SMS goes out before the server request starts, and its result is not checked
			// here.
			Utils.sendSms(deviceNumber, "TRXSTR", mActivity);
		
		SetHBTTime preferencesTask = new SetHBTTime(this) {
			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				renderSetHBTIntervalResponse(mjsonObject);
			}
		};
		// Arguments go in the order device id, then interval text.
		preferencesTask.execute(selectedDeviceID,deviceHbtTime);
		
	}else{
		Toast.makeText(mActivity, getResources().getString(R.string.sim_support),Toast.LENGTH_LONG).show();
	}
		}else{
			Utils.showErrorLogs(TAG, "error in number or code or apn in response..");
			if(mActivity!=null){
				Toast.makeText(mActivity, mActivity.getResources().getString(R.string.check_number),Toast.LENGTH_LONG).show();
			}
		}	
   }
	/**
	 * Cases 0 to 6 fill exactly one icon and blank the rest; for example, 1 fills iv_hbt_40. Case
	 * 7 blanks all seven, and any other value leaves the icons untouched.
	 */
	private void updateRadioButton(int selected) {
		Utils.showLogs(TAG, ""+selected);
		switch (selected) {
		case 0:
			iv_hbt_5.setImageResource(R.drawable.blankradio);
			iv_hbt_10.setImageResource(R.drawable.fillradio);
			iv_hbt_40.setImageResource(R.drawable.blankradio);
			iv_hbt_60.setImageResource(R.drawable.blankradio);
			iv_hbt_360.setImageResource(R.drawable.blankradio);
			iv_hbt_720.setImageResource(R.drawable.blankradio);
			iv_hbt_1440.setImageResource(R.drawable.blankradio);
			break;

		case 1:
			iv_hbt_5.setImageResource(R.drawable.blankradio);
			iv_hbt_10.setImageResource(R.drawable.blankradio);
			iv_hbt_40.setImageResource(R.drawable.fillradio);
			iv_hbt_60.setImageResource(R.drawable.blankradio);
			iv_hbt_360.setImageResource(R.drawable.blankradio);
			iv_hbt_720.setImageResource(R.drawable.blankradio);
			iv_hbt_1440.setImageResource(R.drawable.blankradio);
			break;

		case 2:
			iv_hbt_5.setImageResource(R.drawable.blankradio);
			iv_hbt_10.setImageResource(R.drawable.blankradio);
			iv_hbt_40.setImageResource(R.drawable.blankradio);
			iv_hbt_60.setImageResource(R.drawable.fillradio);
			iv_hbt_360.setImageResource(R.drawable.blankradio);
			iv_hbt_720.setImageResource(R.drawable.blankradio);
			iv_hbt_1440.setImageResource(R.drawable.blankradio);
			break;
		case 3:
			iv_hbt_5.setImageResource(R.drawable.blankradio);
			iv_hbt_10.setImageResource(R.drawable.blankradio);
			iv_hbt_40.setImageResource(R.drawable.blankradio);
			iv_hbt_60.setImageResource(R.drawable.blankradio);
			iv_hbt_360.setImageResource(R.drawable.fillradio);
			iv_hbt_720.setImageResource(R.drawable.blankradio);
			iv_hbt_1440.setImageResource(R.drawable.blankradio);
			break;
		case 4:
			iv_hbt_5.setImageResource(R.drawable.blankradio);
			iv_hbt_10.setImageResource(R.drawable.blankradio);
			iv_hbt_40.setImageResource(R.drawable.blankradio);
			iv_hbt_60.setImageResource(R.drawable.blankradio);
			iv_hbt_360.setImageResource(R.drawable.blankradio);
			iv_hbt_720.setImageResource(R.drawable.fillradio);
			iv_hbt_1440.setImageResource(R.drawable.blankradio);
			break;
		case 5:
			iv_hbt_5.setImageResource(R.drawable.blankradio);
			iv_hbt_10.setImageResource(R.drawable.blankradio);
			iv_hbt_40.setImageResource(R.drawable.blankradio);
			iv_hbt_60.setImageResource(R.drawable.blankradio);
			iv_hbt_360.setImageResource(R.drawable.blankradio);
			iv_hbt_720.setImageResource(R.drawable.blankradio);
			iv_hbt_1440.setImageResource(R.drawable.fillradio);
			break;
		case 6:
			iv_hbt_5.setImageResource(R.drawable.fillradio);
			iv_hbt_10.setImageResource(R.drawable.blankradio);
			iv_hbt_40.setImageResource(R.drawable.blankradio);
			iv_hbt_60.setImageResource(R.drawable.blankradio);
			iv_hbt_360.setImageResource(R.drawable.blankradio);
			iv_hbt_720.setImageResource(R.drawable.blankradio);
			iv_hbt_1440.setImageResource(R.drawable.blankradio);
			break;
		case 7:
			iv_hbt_5.setImageResource(R.drawable.blankradio);
			iv_hbt_10.setImageResource(R.drawable.blankradio);
			iv_hbt_40.setImageResource(R.drawable.blankradio);
			iv_hbt_60.setImageResource(R.drawable.blankradio);
			iv_hbt_360.setImageResource(R.drawable.blankradio);
			iv_hbt_720.setImageResource(R.drawable.blankradio);
			iv_hbt_1440.setImageResource(R.drawable.blankradio);
			break;

		default:
			break;
		}

	}

	public void enableEditing() {
		ll_hbt_5.setOnClickListener(this);
		ll_hbt_10.setOnClickListener(this);
		ll_hbt_40.setOnClickListener(this);
		ll_hbt_60.setOnClickListener(this);
		ll_hbt_360.setOnClickListener(this);
		ll_hbt_720.setOnClickListener(this);
		ll_hbt_1440.setOnClickListener(this);
	}

	public void disableEditing() {
		ll_hbt_5.setOnClickListener(null);
		ll_hbt_10.setOnClickListener(null);
		ll_hbt_40.setOnClickListener(null);
		ll_hbt_60.setOnClickListener(null);
		ll_hbt_360.setOnClickListener(null);
		ll_hbt_720.setOnClickListener(null);
		ll_hbt_1440.setOnClickListener(null);
	}
	/**
	 * Puts the header back to Edit and detaches the rows before reading the reply, so every
	 * outcome, failure included, needs another Edit tap to change the value. A null reply shows a
	 * toast. A true status alerts data.Messaage when it is non-empty, and any other status alerts
	 * the data string.
	 */
	protected void renderSetHBTIntervalResponse(JSONObject jsonObject) {
		Utils.showLogs(TAG, "Set HBT Interval Response :" + jsonObject);
		headerActionValue.setText("Edit");
		disableEditing();
	try {
		if (jsonObject != null) {
			boolean isStatusTrue = false;
			String data = "";
			String message="";
			if (jsonObject != null) {
				if (jsonObject.has("status"))
					isStatusTrue = jsonObject.getBoolean("status");
				if (isStatusTrue) {
						Utils.showLogs(TAG, "status: " +isStatusTrue);
					JSONObject mDataJsonObj = null;
					if(jsonObject!=null){
						if(jsonObject.has("data")){
							// If "data" is not an object, this throws. The catch below then only
							// prints, and the header has already been reset.
							mDataJsonObj = jsonObject
									.getJSONObject("data");
							if(mDataJsonObj!=null){
								if(mDataJsonObj.has("deviceNumber"))
									mDataJsonObj.getString("deviceNumber");
								// Only the key spelled "Messaage" is read for the alert text.
								if(mDataJsonObj.has("Messaage")){
									message = mDataJsonObj
										.getString("Messaage");
									Utils.showErrorLogs(TAG, "message----------"+message);
								}
							}
						}
					}
					if(message!=null && !message.isEmpty()){
						new Alerts(HBTIntervalSettingsScreen.this).showAlert(message, false);
				    }
				} else {

					if (jsonObject.has("data")) {
						data = jsonObject.getString("data");
						Utils.showLogs(TAG, ""+data);
					
					}
					if(data!=null && !data.isEmpty())
					 new Alerts(HBTIntervalSettingsScreen.this).showAlert(data, false);
					
				}
			}
		} else {
			Utils.showErrorLogs(TAG, "jsonObject is null");
			Toast t = Toast
			.makeText(this, "Request failed. Please try again.", Toast.LENGTH_LONG);
	        t.show(); 
		}
	} catch (JSONException e) {
		e.printStackTrace();
	}
	}
	
}
