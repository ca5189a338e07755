/*
 * Asks the server to reset a device's trusted area by posting params[0] as device_id and params[1]
 * as geo_id to the RESET_TRUSTED_AREA path. The parsed response is kept in jsonObject and its
 * "status" in isStatusTrue. onPostExecute shows the server's "data" text as an alert whatever the
 * status, then dismisses the progress HUD shown in onPreExecute; this class has no timer.
 */
package com.belnelix.android.traxstar.social;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.utils.APIUrls;
import com.belnelix.android.traxstar.utils.Alerts;
import com.belnelix.android.traxstar.utils.ProgressHUD;
import com.belnelix.android.traxstar.utils.Utils;
import com.belnelix.android.traxstar.webservices.WebserviceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetTrustedAreaAPI extends AsyncTask<String, Void, Boolean>{
	
	private static final String TAG = ResetTrustedAreaAPI.class.getSimpleName();
	Activity mActivity;
	public JSONObject jsonObject;
	public boolean isStatusTrue = false;
	ProgressHUD progressHUD;
	boolean isConnected = false;

	public ResetTrustedAreaAPI(Activity activity) {
		super();
		mActivity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		initializeProgress("");
	}
	
	@Override
	protected Boolean doInBackground(String... params) {

		String url = APIUrls.URL + APIUrls.RESET_TRUSTED_AREA;

		try {
			JSONObject mainJsonObject = new JSONObject();
			// Needs at least two params; with fewer, the index error is caught below and the task
			// returns false.
			mainJsonObject.put("device_id", params[0]);
			mainJsonObject.put("geo_id",params[1]);
			
			String raw_response = "";
			if(GlobalConfig.mWebserviceManager != null)
				raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, mainJsonObject);
			else {
				GlobalConfig.mWebserviceManager = new WebserviceManager(mActivity);
				raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, mainJsonObject);
			}
			Log.d(TAG, "Response : "+raw_response);
			// If the response is not JSON, jsonObject stays null and no alert is shown afterwards.
			jsonObject = new JSONObject(raw_response);
			isStatusTrue = jsonObject.getBoolean("status");
			Utils.showLogs(TAG, jsonObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return isStatusTrue;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// The alert is shown for both success and failure, as long as the response parsed.
		if(jsonObject != null){
			try {
				// getString throws JSONException when "data" is missing or null, which is caught
				// below; in that case no alert is shown.
				if(jsonObject.getString("data") != null){
					new Alerts(mActivity).showAlert(jsonObject.getString("data"), false);
					Utils.showLogs(TAG, jsonObject.toString());
				}else{
					Utils.showLogs(TAG, "Null pointer in Reset Trusted Area API");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		//Dismiss progress dialog
		try {
			closeProgress();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//Methods for initializing progress
	public void initializeProgress(String msg) {
		// Shows the HUD with no check on the activity, so mActivity must be a live Activity when
		// the task starts.
		progressHUD = ProgressHUD.show(mActivity, "", true, false, null);
		progressHUD.show();
	}

	//Methods for closing progress
	public void closeProgress(){
		// Setting progressHUD to null makes repeated calls do nothing.
		if (progressHUD != null) {
			progressHUD.dismiss();
			progressHUD = null;
		}
	}
}
