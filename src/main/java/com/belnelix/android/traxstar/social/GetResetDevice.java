/*
 * Posts a device id to the factory-reset endpoint on a worker thread and returns the server's
 * boolean "status" as the task result. A progress HUD is shown on the UI thread while the request
 * runs. onPreExecute opens the HUD. doInBackground builds the JSON body, sends it through the
 * shared GlobalConfig web service manager and parses the reply. onPostExecute closes the HUD. The
 * parsed reply and the status flag remain in public fields after the run.
 */
package com.belnelix.android.traxstar.social;

import android.app.Activity;
import android.os.AsyncTask;

import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.utils.APIUrls;
import com.belnelix.android.traxstar.utils.ProgressHUD;
import com.belnelix.android.traxstar.utils.Utils;
import com.belnelix.android.traxstar.webservices.WebserviceManager;

import org.json.JSONObject;

public class GetResetDevice extends AsyncTask<String, Void, Boolean> {

    private static final String TAG = GetResetDevice.class.getSimpleName();
    private Activity mActivity;
    private ProgressHUD progressHUD = null;
    /**
     * Holds the whole parsed reply, and stays null when the request or the parse throws.
     */
    public JSONObject mjsonObject;
    /**
     * Starts false and becomes true only when the reply parses and its "status" is true, so any
     * caught failure gives a false result.
     */
    public boolean isStatusTrue;

    public GetResetDevice(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // onPreExecute already runs on the UI thread, so runOnUiThread executes this block at once
        // instead of queuing it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressHUD = ProgressHUD.show(mActivity, "", true, false, null);
                if (progressHUD != null) {
                    progressHUD.show();
                } else {
                    Utils.showErrorLogs(TAG, "------progressHUD.show() null------");
                }
            }
        });
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String url = APIUrls.URL + APIUrls.GET_FACTORY_RESET;
        try {
            JSONObject json = new JSONObject();
            json.put("device_id", params[0]);

            String raw_response;
            // The manager is shared across the app; when none exists yet, this task creates one
            // with its activity and stores it so later tasks reuse it.
            if (GlobalConfig.mWebserviceManager != null) {
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, json);
            } else {
                GlobalConfig.mWebserviceManager = new WebserviceManager(mActivity);
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, json);
            }

            mjsonObject = new JSONObject(raw_response);
            isStatusTrue = mjsonObject.getBoolean("status");
            Utils.showErrorLogs(TAG, "The status response : " + isStatusTrue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isStatusTrue;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        try {
            // closeProgress dismisses only a HUD that is showing and clears the field, so a second
            // call finds null and does nothing.
            closeProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializeProgress(String prompt) {
        if (mActivity != null && progressHUD == null) {
            progressHUD = ProgressHUD.show(mActivity, "", true, false, null);
            progressHUD.show();
        } else {
            Utils.showErrorLogs(TAG, "---------progressHUD not null------");
        }
    }

    public void closeProgress() {
        if (progressHUD != null && progressHUD.isShowing()) {
            Utils.showErrorLogs(TAG, "---------progressHUD Cancelled------");
            progressHUD.dismiss();
            progressHUD = null;
        }
    }
}
