/*
 * Posts a device id and a location mode to the server off the UI thread, with a progress overlay
 * shown before the request and dismissed after it. doInBackground reuses the static web-service
 * manager in GlobalConfig, creating it from this task's activity if it is still null. It then
 * parses the reply into mjsonObject and reads its "status" flag. The task returns that flag, and
 * onPostExecute only closes the overlay.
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

public class SetLocationMode extends AsyncTask<String, Void, Boolean> {

    private static final String TAG = SetLocationMode.class.getSimpleName();
    /**
     * Public so callers can check the outcome. It is false when posting, parsing or reading
     * "status" threw, because the catch leaves it at its default.
     */
    public boolean isStatusTrue;
    public JSONObject mjsonObject;
    ProgressHUD progressHUD;
    private Activity mActivity;

    public SetLocationMode(Activity mActivity) {
        this.mActivity = mActivity;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initializeProgress("");
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String url = APIUrls.URL + APIUrls.SET_LOCATION_MODE;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // params[0] is the device id and params[1] the mode string, sent unchanged. A missing
            // element throws inside the try and ends in a false result.
            jsonObject.put("device_id", params[0]);
            jsonObject.put("location_mode", params[1]);
            String raw_response = null;
            if (GlobalConfig.mWebserviceManager != null) {
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, jsonObject);
            } else
            {
                GlobalConfig.mWebserviceManager = new WebserviceManager(mActivity);
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, jsonObject);
            }
            // Logs the raw reply before parsing, so an unparseable body can still be seen in the
            // log.
            Log.d(TAG, "Response : " + raw_response);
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
        // onPostExecute guards this call with its own try. The check on null keeps a second call
        // harmless.
        if(progressHUD != null)
        {
            progressHUD.dismiss();
            progressHUD = null;
        }
    }
}
