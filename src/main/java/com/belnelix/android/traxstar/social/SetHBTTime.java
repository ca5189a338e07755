/*
 * Sets a tracker's heartbeat time on the server by posting params[0] as device_id and params[1] as
 * "TIME" to the SET_TRACKER_HBT_TIME path on a background thread. The parsed response is kept in
 * mjsonObject and its "status" in isStatusTrue for the caller. onPostExecute only dismisses the
 * progress HUD shown in onPreExecute; no message is shown to the user.
 */
package com.belnelix.android.traxstar.social;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.utils.APIUrls;
import com.belnelix.android.traxstar.utils.ProgressHUD;
import com.belnelix.android.traxstar.webservices.WebserviceManager;

import org.json.JSONObject;

/**
 * Sets the timer for HBT in the cloud.
 **/
public class SetHBTTime extends AsyncTask<String, Void, Boolean> {
	
	private static final String TAG = SetHBTTime.class.getSimpleName();
	ProgressHUD progressHUD;
	private Activity mActivity;
	public JSONObject mjsonObject;
    /**
     * Defaults to false; it stays false if the request, the parsing or the "status" lookup fails.
     */
    public boolean isStatusTrue ;

	public SetHBTTime(Activity activity) {
		super();
		mActivity = activity;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		//Show progress bar
		initializeProgress("");
	}

	@Override
	protected Boolean doInBackground(String... params) {
		String url = APIUrls.URL + APIUrls.SET_TRACKER_HBT_TIME;
		
		try {
			// The body uses the upper-case key "TIME" next to the lower-case "device_id"; both
			// params must be present, or the index error is caught and false is returned.
			JSONObject mainJsonObject = new JSONObject();
			//Set device id
			mainJsonObject.put("device_id", params[0]);
			//Set time
			mainJsonObject.put("TIME",params[1]);

			String raw_response = "";
			//Call to set hbt time api in cloud
			if(GlobalConfig.mWebserviceManager != null)
				raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, mainJsonObject);
			else {
				GlobalConfig.mWebserviceManager = new WebserviceManager(mActivity);
				raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, mainJsonObject);
			}
			Log.d(TAG, "Response : "+raw_response);
			// mjsonObject stays null when the response is not JSON.
			mjsonObject = new JSONObject(raw_response);
			isStatusTrue = mjsonObject.getBoolean("status");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isStatusTrue;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		try {
			//Dismiss progress bar
			closeProgress();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//Methods for initializing progress
	public void initializeProgress(String msg) {
		// No activity check is made; mActivity must be a live Activity when the task starts.
		progressHUD = ProgressHUD.show(mActivity, "", true, false, null);
		progressHUD.show();
	}
	
	//Methods for closing progress
	public void closeProgress(){
		if (progressHUD != null) {
			progressHUD.dismiss();
			progressHUD = null;
		}
	}
}
