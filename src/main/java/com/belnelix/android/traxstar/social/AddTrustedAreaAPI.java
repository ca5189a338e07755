/*
 * Sends a trusted-area definition to the server's /addgeofence/ endpoint while a progress HUD is
 * shown. doInBackground maps nine positional strings into the JSON body and posts it through the
 * shared GlobalConfig.mWebserviceManager. It records the parsed reply and its status flag in
 * public fields. onPostExecute only closes the HUD, and callers read isStatusTrue and jsonObject
 * or the returned Boolean.
 */
package com.belnelix.android.traxstar.social;

import com.belnelix.android.traxstar.utils.APIUrls;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.utils.ProgressHUD;
import com.belnelix.android.traxstar.utils.Utils;
import com.belnelix.android.traxstar.webservices.WebserviceManager;

import org.json.JSONObject;

public class AddTrustedAreaAPI extends AsyncTask<String, Void, Boolean> {
	private static final String TAG = AddTrustedAreaAPI.class.getSimpleName();
	Activity mActivity;
	Context mcontext;
	public boolean isStatusTrue = false;
	public JSONObject jsonObject;
	boolean isConnected = false;
	ProgressHUD progressHUD;

	public AddTrustedAreaAPI(Activity activity) {
		mActivity = activity;
	}

	/**
	 * A Context that is not an Activity leaves mActivity null, and that null value then reaches
	 * ProgressHUD.show and any newly created WebserviceManager.
	 */
	public AddTrustedAreaAPI(Context activity) {
		this.mcontext=activity;
		if (activity instanceof Activity) mActivity = (Activity) activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		initializeProgress(" ");
	}

	@Override
	protected Boolean doInBackground(String[] params) {

			try {
				String url = APIUrls.URL + "/addgeofence/";

				JSONObject json = new JSONObject();
				// params order is device_id, name, type, lat, long, radius, time_to, time_from,
				// day. Index 6 fills time_to and index 7 fills time_from, so callers must pass
				// them in that order.
				json.put("device_id", params[0]);
				json.put("name", params[1]);
				json.put("type", params[2]);
				json.put("lat", params[3]);
				json.put("long", params[4]);
				json.put("radius", params[5]);
				json.put("time_to", params[6]);
				json.put("time_from", params[7]);
				json.put("day", params[8]);

				Utils.showLogs("add trusted area json", json.toString());
				String raw_response = "";
				if (GlobalConfig.mWebserviceManager != null) {
					raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, json);
				} else {
					GlobalConfig.mWebserviceManager = new WebserviceManager(
							mActivity);
					raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, json);
				}
				Log.d(TAG, "Response : " + raw_response);
				// Parse and status failures are caught below and leave isStatusTrue false.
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
		 
					try {
						closeProgress();
						
					} catch (Exception e) {
						e.printStackTrace();
					}

	}

	/***
	 * For showing Progress bar
	 */
	public void initializeProgress(String prompt) {
				progressHUD = ProgressHUD.show(mActivity, "", true, false, null);
				progressHUD.show();
	}

	/***
	 * For closing Progress bar
	 */
	public void closeProgress() {
				// The null check makes a second close a no-op.
				if (progressHUD != null) {
					progressHUD.dismiss();
					progressHUD = null;
				}

	}
	

}
