/*
 * Requests one device's speaker configuration from the server while a progress overlay is shown.
 * doInBackground posts the device id through the shared web-service manager in GlobalConfig,
 * creating it from this task's activity when needed. It keeps the parsed reply in the public
 * jsonObject for the caller and returns the reply's boolean "status". onPostExecute only dismisses
 * the overlay and shows nothing itself.
 */
package com.belnelix.android.traxstar.social;

import com.belnelix.android.traxstar.utils.APIUrls;
import android.app.Activity;
import android.os.AsyncTask;

import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.utils.ProgressHUD;
import com.belnelix.android.traxstar.webservices.WebserviceManager;

import org.json.JSONObject;

public class SpeakerAPI extends AsyncTask<String, Void, Boolean> {
    ProgressHUD progressHUD;
    public JSONObject jsonObject;
    /**
     * Stays false when any step in doInBackground throws, because the catch only prints the trace.
     */
    public boolean isStatusTrue;
    private Activity mActivity;

    public SpeakerAPI(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initializeProgress("");
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            String url = APIUrls.URL + "/getSpeackerConfig/";
            JSONObject requestJson = new JSONObject();
            // Only params[0], the device id, is read. Extra parameters are ignored.
            requestJson.put("device_id", params[0]);
            String raw_response = null;
            if (GlobalConfig.mWebserviceManager != null) {
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, requestJson);
            } else
            {
                GlobalConfig.mWebserviceManager = new WebserviceManager(mActivity);
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, requestJson);
            }
            // The whole reply is kept, not just its status, so the caller can read the
            // configuration fields from jsonObject.
            jsonObject = new JSONObject(raw_response);
            isStatusTrue = jsonObject.getBoolean("status");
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
        // Safe to call twice: the first call clears progressHUD, so the second skips the
        // dismissal.
        if(progressHUD != null)
        {
            progressHUD.dismiss();
            progressHUD = null;
        }
    }
}
