/*
 * Sends a device's battery status to the server by posting params[0] as device_id and params[1] as
 * status to the setbattery endpoint. The parsed response goes to jsonObject and its "status" to
 * isStatusTrue. The progress HUD shown in onPreExecute is dismissed in onPostExecute, and no
 * message is shown to the user. The task can be built from an Activity or from any Context.
 */
package com.belnelix.android.traxstar.social;

import com.belnelix.android.traxstar.utils.APIUrls;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.utils.ProgressHUD;
import com.belnelix.android.traxstar.utils.Utils;
import com.belnelix.android.traxstar.webservices.WebserviceManager;

import org.json.JSONObject;

public class SetBatteryLevel extends AsyncTask<String, Void, Boolean>{

	private static final String TAG = SetBatteryLevel.class.getSimpleName();
	public JSONObject jsonObject;
	public boolean isStatusTrue = false;
	ProgressHUD progressHUD;
	boolean isConnected = false;
	Activity mActivity;
	Context mcontext;

	/**
	 * Constructor
	 * @param activity calling activity
	 */
	public SetBatteryLevel(Activity activity) {
		super();
		mActivity = activity;
	}

	/**
	 * Constructor
	 * @param activity calling context
	 */
	public SetBatteryLevel(Context activity) {
		super();
		mcontext = activity;
		// For a non-Activity context, mActivity stays null and is passed as null to
		// ProgressHUD.show and to a newly created WebserviceManager.
		if (activity instanceof Activity) mActivity = (Activity) activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		//Display progress dialog
		initializeProgress("");
	}

	@Override
	protected Boolean doInBackground(String... params) {

		try {
			String url = APIUrls.URL + "/setbattery/";

			JSONObject mainJsonObject = new JSONObject();
			mainJsonObject.put("device_id", params[0]);
			// The status is sent as the caller's string under "status", the same key the response
			// reports success in.
			mainJsonObject.put("status", params[1]);
			Utils.showLogs(TAG,"DEVICE_ID"+params[0] + "STATUS"+params[1]);
			String raw_response = "";
			// Uses the WebserviceManager shared through GlobalConfig and creates it on first use.
			if(GlobalConfig.mWebserviceManager != null)
				raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, mainJsonObject);
			else {
				GlobalConfig.mWebserviceManager = new WebserviceManager(mActivity);
				raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, mainJsonObject);
			}

			jsonObject = new JSONObject(raw_response);
			// Any failure before this line leaves isStatusTrue false, which is what the task
			// returns.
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
		//Dismiss progress dialog
		try {
			closeProgress();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//Methods for initializing progress
	public void initializeProgress(String msg) {
		// No null or finishing check is made on mActivity before showing the HUD.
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
