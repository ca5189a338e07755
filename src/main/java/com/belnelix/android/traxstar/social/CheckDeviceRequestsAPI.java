/*
 * Queries APIUrls.CHECK_DEVICE_REQUESTS for one device while a progress HUD covers the screen,
 * sending only device_id from params[0]. The request goes through the shared
 * GlobalConfig.mWebserviceManager, which is created from mActivity if absent. The parsed reply and
 * its status flag land in public fields for the caller. onPostExecute only dismisses the HUD.
 */
package com.belnelix.android.traxstar.social;

import android.app.Activity;
import android.os.AsyncTask;

import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.utils.APIUrls;
import com.belnelix.android.traxstar.utils.ProgressHUD;
import com.belnelix.android.traxstar.webservices.WebserviceManager;

import org.json.JSONObject;

public class CheckDeviceRequestsAPI extends AsyncTask<String, Void, Boolean> {
	private Activity mActivity;
	ProgressHUD progressHUD;
	/**
	 * Defaults to false, so a failed request, unparseable reply or missing status key all yield
	 * false.
	 */
	public boolean isStatusTrue;
	public JSONObject jsonObject;

	public CheckDeviceRequestsAPI(Activity activity) {
		mActivity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		initializeProgress(" ");
	}

	@Override
	protected Boolean doInBackground(String[] params) {

		String url = APIUrls.URL + APIUrls.CHECK_DEVICE_REQUESTS;
		try {
			JSONObject json = new JSONObject();
			json.put("device_id", params[0]);
			String raw_response = "";
			if (GlobalConfig.mWebserviceManager != null) {
				raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, json);
			} else {
				GlobalConfig.mWebserviceManager = new WebserviceManager(
						mActivity);
				raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, json);
			}
			// Assigned before status is read, so callers can inspect the reply even when the
			// status read throws.
			jsonObject = new JSONObject(raw_response);
			isStatusTrue = jsonObject.getBoolean("status");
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
		if (progressHUD != null) {
			progressHUD.dismiss();
			progressHUD = null;
		}
	}

}
