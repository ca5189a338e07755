/*
 * Sends a tracker IMEI to the SOS-status endpoint in the background and returns the "status"
 * boolean from the JSON reply. Nothing is shown before the request starts. onPostExecute still
 * calls closeProgress, which has an effect only if a caller opened the HUD through
 * initializeProgress first.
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

public class GetSOSStatus extends AsyncTask<String, Void, Boolean> {

    private static final String TAG = GetSOSStatus.class.getSimpleName();
    private Activity mActivity;
    public JSONObject mjsonObject;
    public boolean isStatusTrue;
    ProgressHUD progressHUD;

    public GetSOSStatus(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String url = APIUrls.URL + APIUrls.SET_TRACKER_SOS_STATUS;

        try {
            JSONObject json = new JSONObject();
            // The body is {"IMEI": params[0]}; with no params the index error is caught below and
            // the task returns false.
            json.put("IMEI", params[0]);

            String raw_response;
            // Reuses the app-wide manager, creating and storing one with this activity on first
            // use.
            if (GlobalConfig.mWebserviceManager != null) {
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, json);
            } else {
                GlobalConfig.mWebserviceManager = new WebserviceManager(mActivity);
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, json);
            }

            Log.d(TAG, "Response : " + raw_response);
            mjsonObject = new JSONObject(raw_response);
            // getBoolean throws when "status" is absent or not a boolean, which leaves
            // isStatusTrue false.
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
            closeProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initializeProgress(String prompt) {
        progressHUD = ProgressHUD.show(mActivity, "", true, false, null);
        progressHUD.show();
    }

    public void closeProgress() {
        // The null check makes repeated or unpaired calls do nothing, and clearing the field lets
        // a later initializeProgress start a new HUD.
        if (progressHUD != null) {
            progressHUD.dismiss();
            progressHUD = null;
        }
    }
}
