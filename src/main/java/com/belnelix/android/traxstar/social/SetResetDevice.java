/*
 * Asks the server to factory-reset one device, blocking the screen with a progress overlay during
 * the call. doInBackground sends the device id and reset value as JSON through the shared
 * web-service manager in GlobalConfig, creating that manager if needed. It stores the parsed reply
 * in mjsonObject and returns the reply's boolean "status". Unlike its sibling tasks it does not
 * log the raw reply, and onPostExecute only dismisses the overlay.
 */
package com.belnelix.android.traxstar.social;

import android.app.Activity;
import android.os.AsyncTask;

import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.utils.APIUrls;
import com.belnelix.android.traxstar.utils.ProgressHUD;
import com.belnelix.android.traxstar.webservices.WebserviceManager;

import org.json.JSONObject;

public class SetResetDevice extends AsyncTask<String, Void, Boolean> {

    private static final String TAG = SetResetDevice.class.getSimpleName();
    /**
     * Read by callers after completion. Stays false if any step in doInBackground throws, since
     * the exception is only printed.
     */
    public boolean isStatusTrue;
    public JSONObject mjsonObject;
    ProgressHUD progressHUD;
    private Activity mActivity;

    public SetResetDevice(Activity mActivity) {
        this.mActivity = mActivity;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initializeProgress("");
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String url = APIUrls.URL + APIUrls.SET_FACTORY_RESET;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // params[0] is the device id and params[1] the reset value. Missing entries throw and
            // are swallowed, giving false.
            jsonObject.put("device_id", params[0]);
            jsonObject.put("reset", params[1]);
            String raw_response = null;
            if (GlobalConfig.mWebserviceManager != null) {
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, jsonObject);
            } else
            {
                GlobalConfig.mWebserviceManager = new WebserviceManager(mActivity);
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, jsonObject);
            }
            // If the reply is not valid JSON, or lacks a boolean "status", the exception skips the
            // assignment and the result stays false.
            mjsonObject = new JSONObject(raw_response);
            isStatusTrue = mjsonObject.getBoolean("status");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isStatusTrue;
    }

    @Override
    protected void onPostExecute(Boolean isresponse) {
        super.onPostExecute(isresponse);
        try {
            closeProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initializeProgress(String message)
    {
        progressHUD = ProgressHUD.show(mActivity, "", true, false, null);
        progressHUD.show();
    }

    public void closeProgress()
    {
        // Guarded so a repeated close, or one after a failed show, does nothing.
        if(progressHUD != null)
        {
            progressHUD.dismiss();
            progressHUD = null;
        }
    }
}
