/*
 * Saves edited device details by posting nine positional parameters to the server's edit-device
 * endpoint on a background thread. The task returns true only when the reply parses and its
 * "status" is true, and it keeps the reply in a public field. A progress dialog is shown in
 * onPreExecute and dismissed in onPostExecute, with no timeout.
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

public class EditDevice extends AsyncTask<String, Void, Boolean> {
    private static final String TAG = EditDevice.class.getSimpleName();
    Activity mActivity;
    ProgressHUD progressHUD;
    public JSONObject jsonObject;
    /**
     * Returned by doInBackground; stays false if anything in the request or the parsing throws.
     */
    public boolean isStatusTrue = false;
    Context mcontext;
    boolean isConnected = false;

    public EditDevice(Activity activity) {
        mActivity = activity;
    }

    /**
     * mActivity is set only when the given context is an Activity; otherwise the dialog and the
     * web service manager receive null.
     */
    public EditDevice(Context activity) {
        mcontext = activity;
        if (activity instanceof Activity) mActivity = (Activity) activity;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initializeProgress("");
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            String url = APIUrls.URL + "/editdevice/";
            String raw_response;
            JSONObject json = new JSONObject();
            // params must supply all nine values in this order: device id, name, IMEI, default,
            // phone number, picture, country code, service provider, region. With fewer than nine,
            // a put throws before the request and the task returns false.
            json.put("device_id", params[0]);
            json.put("name", params[1]);
            json.put("imei", params[2]);
            json.put("default", params[3]);
            json.put("ph_no", params[4]);
            json.put("pic", params[5]);
            json.put("countrycode", params[6]);
            json.put("serviceprovider", params[7]);
            json.put("region", params[8]);

            // The full request body is logged at error level.
            Utils.showErrorLogs(TAG, " Edit device json----> " + json);
            // Uses the shared static web service manager, creating it here on first use.
            if (GlobalConfig.mWebserviceManager != null) {
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, json);
            } else {
                GlobalConfig.mWebserviceManager = new WebserviceManager(mActivity);
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, json);
            }

            jsonObject = new JSONObject(raw_response);
            // A missing or non-boolean "status" throws, which keeps isStatusTrue false.
            isStatusTrue = jsonObject.getBoolean("status");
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
        // No timer is armed, so the dialog stays until closeProgress runs.
        progressHUD = ProgressHUD.show(mActivity, "", true, false, null);
        progressHUD.show();
    }

    public void closeProgress() {
        // Clearing the field after dismissal makes extra calls harmless.
        if (progressHUD != null) {
            progressHUD.dismiss();
            progressHUD = null;
        }
    }
}
