/*
 * Fetches the SOS levels for a device by posting params[0] as device_id to the viewSOS endpoint on
 * a background thread. The parsed response goes to the public jsonObject and its "status" to
 * isStatusTrue; onPostExecute only dismisses the progress HUD, so callers read these fields
 * themselves.
 */
package com.belnelix.android.traxstar.social;

import com.belnelix.android.traxstar.utils.APIUrls;
import android.app.Activity;
import android.os.AsyncTask;

import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.utils.ProgressHUD;
import com.belnelix.android.traxstar.webservices.WebserviceManager;

import org.json.JSONObject;

    /**
     Class made to fetch SOS levels from cloud
     **/

    public class SOSAlertLevel extends AsyncTask<String, Void, Boolean> {
    private Activity mActivity;
    public JSONObject jsonObject;
    /**
     * Defaults to false and stays false on any failure, such as a missing param, a network error,
     * non-JSON or a missing "status".
     */
    public boolean isStatusTrue;
    ProgressHUD progressHUD;

    /**
     * Constructor
     *
     * @param activity calling activity
     */
    public SOSAlertLevel(Activity activity) {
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

        try {

            String url = APIUrls.URL + "/viewSOS/";
            JSONObject mainJsonObject = new JSONObject();
            // params[0] must be present; an empty call is caught below and returns false.
            mainJsonObject.put("device_id", params[0]);
            String raw_response = "";

            //Fetch sos list from cloud
            if (GlobalConfig.mWebserviceManager != null)
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, mainJsonObject);
            else {
                // Created once and shared through GlobalConfig, so this request reuses the session
                // of the other tasks.
                GlobalConfig.mWebserviceManager = new WebserviceManager(mActivity);
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, mainJsonObject);
            }
            // jsonObject keeps the full response, including the SOS list, for the caller; it stays
            // null if parsing fails.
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

    //Methods for initializing progress
    public void initializeProgress(String msg) {
        // No activity check is made here; mActivity is given straight to ProgressHUD.show.
        progressHUD = ProgressHUD.show(mActivity, "", true, false, null);
        progressHUD.show();
    }

    //Methods for closing progress
    public void closeProgress() {

        if (progressHUD != null) {
            progressHUD.dismiss();
            progressHUD = null;
        }
    }
}
