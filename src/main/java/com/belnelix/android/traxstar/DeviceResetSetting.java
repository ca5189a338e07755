/*
 * Shows a screen for resetting the selected tracking device by SMS, then watches the server until
 * that reset completes. On creation it fetches the device's reset-related state. That state gates
 * the reset button and chooses which of two layouts is shown. Pressing reset sends an SMS to the
 * returned device number, checks connection speed, then posts the reset flag to the server. A
 * successful post starts a timer that re-fetches the state every three minutes. The fields written
 * by each response drive both the click checks and the layout, and polling stops on a matching
 * finished message or when the screen is destroyed.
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
import com.belnelix.android.traxstar.social.GetResetDevice;
import com.belnelix.android.traxstar.social.SetResetDevice;
import com.belnelix.android.traxstar.utils.Alerts;
import com.belnelix.android.traxstar.utils.CheckInternetSpeed;
import com.belnelix.android.traxstar.utils.NetworkManager;
import com.belnelix.android.traxstar.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceResetSetting extends Activity implements View.OnClickListener{
	
	ImageView headerBackButton;
	TextView headerValue,headerActionValue;
	RelativeLayout menuLayout;
	
	LinearLayout ll_reset,ll_reset_in_process;
	Button btn_reset;
	TextView tv_reset_in_process;
	
	Activity mActivity;
	boolean isConnected = false;
	private String TAG = DeviceResetSetting.class.getSimpleName();
	/**
	 * Until the first fetch returns, these defaults (empty battery text, zero statuses, empty
	 * number) pass the button's condition check, but the empty number stops the SMS.
	 */
	String reset_battery_status = "";
	String ota_get_device_id = "";
	String reset_device_no = "";
	String selectedDeviceID;
	int reset_ota_status = 0;
	int reset_lt_status = 0;
	int reset_sos_status = 0;
	
	/**
	 * 0. device in normal state
	 * 1. sms sent from device to trigger reset.
	 */
	int reset =2;
	
	/**
	 * Shared by startGetResetPolling and stopGetResetPolling; it is null after a stop and is
	 * recreated on the next start.
	 */
	private Timer mTimer =null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_reset);
		
		// inits must run before UpdateUI and assignClicks, which use the views; the device id must
		// be read before fetchResetAPI passes it to the request.
		inits();
		initializeObjects();
		UpdateUI();
		selectedDeviceID = Utils.getDeviceId();
		Utils.showLogs(TAG,"----selectedDeviceID---" + selectedDeviceID);
		fetchResetAPI();
		assignClicks();
						
	}

	
		/*---------initialize  --------*/
	private void initializeObjects() {
		mTimer = new Timer();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// to stop the polling
		stopGetResetPolling();
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	
	/*---------Initialise views --------*/
	
	public void inits() {
		mActivity = this;
		headerValue = (TextView) findViewById(R.id.textView_header);
		headerActionValue = (TextView) findViewById(R.id.textView_header_action);
		headerBackButton = (ImageView) findViewById(R.id.menuImage);
		menuLayout = (RelativeLayout) findViewById(R.id.view_header_button_relative_layout);
		ll_reset = (LinearLayout) findViewById(R.id.ll_reset);
		ll_reset_in_process = (LinearLayout) findViewById(R.id.ll_reset_in_process);
		btn_reset = (Button) findViewById(R.id.btn_reset);
		tv_reset_in_process = (TextView) findViewById(R.id.tv_reset_in_process);
	
	}
	
	
	
	private void UpdateUI() {
		headerBackButton.setBackgroundResource(R.drawable.back_blue);
		headerValue.setText(getResources().getString(R.string.reset_heading));
		headerActionValue.setText("");
	}
	
	public void assignClicks() {
		menuLayout.setOnClickListener(this);
		btn_reset.setOnClickListener(this);
	}
		
	/**
	 * Fetch Reset API
	 */	
	public void fetchResetAPI() {
		
		try {
			isConnected = NetworkManager.getInstance(this).isOnline();
			if (isConnected) {
				// The response is handled in onPostExecute by reading the task's mjsonObject
				// field, so the status fields fill in after onCreate has returned.
				new GetResetDevice(this) {
					@Override
					protected void onPostExecute(Boolean result) {
						super.onPostExecute(result);
						renderGetResetAPIResponse(mjsonObject);
					}
				}.execute(selectedDeviceID);
			} else {                 
				Toast.makeText(this, getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// Failures are only logged, so the user sees no message and the fields keep their
			// defaults.
			Utils.showLogs(TAG,""+e);
		}
	}
	
	/****----------Handle Onclick of Different components---**/
	  @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_header_button_relative_layout:
			finish();
			break;
			
		case R.id.btn_reset:
			Utils.showLogs(TAG,"btn clickd-----");
			
			// Blocks the reset when lt_status is positive, sos_status is 1, or battery_status
			// equals the bad or off text resource. For example, lt_status 2 shows the condition
			// alert and skips the SMS.
			if(reset_lt_status>0||reset_sos_status==1||reset_battery_status.equals(mActivity.getResources().getString(R.string.reset_battery_bad)) ||reset_battery_status.equals(mActivity.getResources().getString(R.string.reset_battery_off))){
				new Alerts(mActivity).showAlert(mActivity.getResources().getString(R.string.condition_for_reset_device), false);	
				break;
			}
			
			try {
				isConnected = NetworkManager.getInstance(DeviceResetSetting.this).isOnline();
				if(isConnected){
					// The number comes only from the device_no key of the fetch response, so it is
					// empty if that key never arrived.
					if(mActivity != null && reset_device_no != null && !reset_device_no.isEmpty()){
						boolean isSimSupport = Utils.isSimSupport(mActivity);
						if(isSimSupport){
							// The SMS goes out before the server is told; reset is set to 1 first
							// so callSetResetAPI posts "1".
							Utils.sendSms(""+reset_device_no+"", "TRXSTR", mActivity);
							reset = 1;
							callSetResetAPI();
						}else{
							Toast.makeText(mActivity, getResources().getString(R.string.sim_support), Toast.LENGTH_LONG).show();
						}						
					}else{
						Utils.showErrorLogs(TAG, "error in number in response..");
						if(mActivity!=null){
							Toast.makeText(mActivity, getResources().getString(R.string.check_number), Toast.LENGTH_LONG).show();
						}
					}
				}else{
					Toast.makeText(DeviceResetSetting.this, getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Utils.showLogs(TAG,""+e);
			}
			break;
				
		default:
			break;
		}
	}
	
	/*------- SET RESET API( Request  )------*/
	
	private void callSetResetAPI(){
			
		try {
			isConnected = NetworkManager.getInstance(mActivity).isOnline();
			if(isConnected){
				// The speed check must return exactly 200 before the set request is sent; any
				// other result only shows the slow-connection toast.
				new CheckInternetSpeed(mActivity,true) {
					@Override
					protected void onPostExecute(Integer result) {
						super.onPostExecute(result);
						if(result==200){
							Utils.showLogs(DeviceResetSetting.this.TAG,"-----result----200----");
							new SetResetDevice(DeviceResetSetting.this.mActivity) {
								@Override
								protected void onPostExecute(Boolean result) {
									super.onPostExecute(result);
									renderSetResetAPIResponse(mjsonObject);
								}
							}.execute(selectedDeviceID,""+reset+"");
						}else{
							Toast.makeText(DeviceResetSetting.this.mActivity, getResources().getString(R.string.slow_connection), Toast.LENGTH_SHORT).show();
						}
						
					}
				}.execute();
			}else{
				Toast.makeText(DeviceResetSetting.this, getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Utils.showLogs(TAG,""+e);
		}	
		
	}
	/**
	 * Response of SET RESET API
	 * @param jsonObject
	 */
	protected void renderSetResetAPIResponse(JSONObject jsonObject){
		Utils.showLogs(TAG,"render Set Reset API Response :"+jsonObject);
		
		boolean isStatusTrue = false;
		String data = "";
		try {
			if(jsonObject!=null){
				// A missing status key throws JSONException, which is caught below and printed, so
				// no message is shown.
				isStatusTrue = jsonObject.getBoolean("status");
				
				if (jsonObject.has("data")){
					data = jsonObject.getString("data"); }
				
				if(isStatusTrue){
					
					Utils.showLogs(TAG,"status: "+isStatusTrue);
					Utils.showLogs(TAG,"data : "+data);
					
					// The server's reset value, when present, replaces the locally set 1 before
					// the layout is updated and polling begins.
					if (jsonObject.has("reset")){
						reset  = jsonObject.getInt("reset");
						Utils.showLogs(TAG,"RESET in Set RESET API Response-------"+reset);
					}
					updateGUIforReset();
					startGetResetPolling();
					
				}else{   
					if(data != null && !data.isEmpty() ){
						new Alerts(this).showAlert(data, false);
					}
						
				}	
			}else{
				Utils.showErrorLogs(TAG, "jsonObject is null");
				Toast.makeText(this,"Request failed. Please try again.",Toast.LENGTH_LONG).show();
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/* RESET Device API Response*/
	
	/**
	 * RENDER RESPONSE OF THE GET RESET API
	 * @param jsonObject
	 */
	protected void renderGetResetAPIResponse(JSONObject jsonObject){
		Utils.showLogs(TAG,"render GetResetAPI Response:"+jsonObject);
		// Stays false when the status key is absent or the object is null, sending control to the
		// error branch below.
		boolean isStatusTrue = false; 
		
		try {
			if(jsonObject!=null){
				if (jsonObject.has("status")){
					isStatusTrue = jsonObject.getBoolean("status");
				}
			}else{
				Utils.showErrorLogs(TAG, "jsonObject is NULL"+jsonObject);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Each field is overwritten only when its key is present, so a poll response that omits a
		// key keeps the earlier value.
		if(isStatusTrue){       
			try {
				if(jsonObject!= null){
					if (jsonObject.has("data")){
						JSONObject dataJsonObject = jsonObject.getJSONObject("data");
						if(dataJsonObject!= null){

							if (dataJsonObject.has("battery_status")){
								reset_battery_status    = dataJsonObject.getString("battery_status");}
							
							if (dataJsonObject.has("ota_status")){
								reset_ota_status  = dataJsonObject.getInt("ota_status"); }
							
							if (dataJsonObject.has("lt_status")){
								reset_lt_status = dataJsonObject.getInt("lt_status");}
							
							if (dataJsonObject.has("sos_status")){
								reset_sos_status  = dataJsonObject.getInt("sos_status");}

							if (dataJsonObject.has("device_no")){
								reset_device_no  =  dataJsonObject.getString("device_no");
								Utils.showLogs(TAG,"reset_device_no -----"+reset_device_no);	
							}

							/*	0. device in normal condition
								1. reset in process */
							
							if (dataJsonObject.has("reset")){
								reset  = dataJsonObject.getInt("reset");
								Utils.showLogs(TAG,"reset_device_no -----"+reset_device_no);	
							}
							
							updateGUIforReset();

						}
					}
				}else{
					Utils.showErrorLogs(TAG, "jsonObject is null");
				}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.showErrorLogs(TAG, "error.........");
			}
		}else{
			try {
				// On a false status, data equal (ignoring case) to the invalid-device text is
				// taken to mean the reset is finished: the in-process layout shows the done text
				// and polling stops. Other non-empty data, except the done text itself, is shown
				// as an alert. A missing data key shows a try-again toast.
				if(jsonObject!= null && jsonObject.has("data")){
					String data = jsonObject.getString("data");
					if(data!= null && !data.isEmpty() && data.equalsIgnoreCase(mActivity.getResources().getString(R.string.reset_invalid_dev))){
						ll_reset.setVisibility(View.GONE);
						ll_reset_in_process.setVisibility(View.VISIBLE);
						tv_reset_in_process.setText(mActivity.getResources().getString(R.string.reset_device_done));
						stopGetResetPolling();
					}else if( data!= null && !data.isEmpty() && !data.equalsIgnoreCase(mActivity.getResources().getString(R.string.reset_device_done))){
							new Alerts(this).showAlert(data, false);
					}
				}else{
					Utils.showErrorLogs(TAG, "error in response");
					Toast.makeText(mActivity, getResources().getString(R.string.try_again), Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Maps reset 0 to the reset-button layout and 1 to the in-process layout; any other value
	 * leaves the visibility unchanged.
	 */
	private void updateGUIforReset(){
		if(reset==0){
			/* 0. device in normal condition */
			ll_reset.setVisibility(View.VISIBLE);
			ll_reset_in_process.setVisibility(View.GONE);
		}else if(reset==1){
			/* 1. reset in process */
			ll_reset.setVisibility(View.GONE);
			ll_reset_in_process.setVisibility(View.VISIBLE);
		}else{
			Utils.showErrorLogs(TAG, "error in Response of getReset device API");
		}
	}
	
	/* to start the polling */
	private void startGetResetPolling() { 
		
		// stopGetResetPolling nulls the field after cancelling, and a cancelled java.util.Timer
		// rejects new schedules, so a fresh one is made here.
		if(mTimer==null){
			mTimer = new Timer();
		}
		
		// The first fetch runs 1000 ms after the call and then every 180000 ms (180 s, three
		// minutes), each one again using selectedDeviceID.
		mTimer.scheduleAtFixedRate(new TimerTask() {  
			
			@Override
			public void run() {
				new GetResetDevice(DeviceResetSetting.this.mActivity) {
					@Override
					protected void onPostExecute(Boolean result) {
						super.onPostExecute(result);
						// Skips rendering if mActivity has been cleared and only logs the skip.
						if(DeviceResetSetting.this.mActivity!= null){
							renderGetResetAPIResponse(mjsonObject);
						}else{
							Utils.showErrorLogs(DeviceResetSetting.this.TAG, "mActivity Current Actvity is NULL");
						}
					}
				}.execute(selectedDeviceID);       //enter Device ID
			}
		}, 1000, 180000); //3 mins polling

	}
	
	/**
	 * To stop the polling and clear the timer object
	 */
	private void stopGetResetPolling() { 
		//clearing timer object and cancelling timer 
		if(mTimer != null){
			// Cancelling discards any scheduled fetches; a request already executing still
			// delivers its response.
			mTimer.cancel();
			mTimer  = null;
		}
		
	}
	
}
