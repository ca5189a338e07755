/*
 * Deletes a device's alarm by posting the device id to the server's delete-device-alarm endpoint
 * on a background thread. The task returns true only when the reply parses and "status" is true,
 * and it keeps the reply in a public field. A progress dialog covers the request from onPreExecute
 * until onPostExecute and has no timeout.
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

public class DeleteDeviceAlarm extends AsyncTask<String, Void, Boolean> {
    private static final String TAG = DeleteDeviceAlarm.class.getSimpleName();
    Activity mActivity;
    ProgressHUD progressHUD;
    public JSONObject jsonObject;
    /**
     * Returned by doInBackground; any exception during the request or the parsing leaves it false.
     */
    public boolean isStatusTrue = false;
    Context mcontext;
    boolean isConnected = false;

    public DeleteDeviceAlarm(Activity activity) {
        mActivity = activity;
    }

    /**
     * Only an Activity context sets mActivity; any other context leaves it null for the dialog and
     * the web service manager.
     */
    public DeleteDeviceAlarm(Context activity) {
        mcontext = activity;
        if (activity instanceof Activity) mActivity = (Activity) activity;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initializeProgress(" ");
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            String url = APIUrls.URL + "/deletedevicealarm/";
            String raw_response;
            JSONObject json = new JSONObject();
            // params[0] is the device id; with no params the put throws and the task returns
            // false.
            json.put("device_id", params[0]);
            // Logs the request body under a fixed label string.
            Utils.showLogs("add trusted area json", json.toString());
            // Reuses the shared static web service manager, or builds it from this activity on
            // first use.
            if (GlobalConfig.mWebserviceManager != null) {
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, json);
            } else {
                GlobalConfig.mWebserviceManager = new WebserviceManager(mActivity);
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, json);
            }
            Log.d(TAG, "Response : " + raw_response);
            jsonObject = new JSONObject(raw_response);
            // getBoolean throws if "status" is absent or not a boolean, so the result stays false.
            isStatusTrue = jsonObject.getBoolean("status");
            Utils.showLogs(TAG, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isStatusTrue;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        try {
            closeProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void initializeProgress(String msg) {
        // No timer backs this dialog, so only closeProgress removes it.
        progressHUD = ProgressHUD.show(mActivity, "", true, false, null);
        progressHUD.show();
    }

    public void closeProgress() {
        // Dismisses at most once; later calls see null and return.
        if (progressHUD != null) {
            progressHUD.dismiss();
            progressHUD = null;
        }
    }
}
