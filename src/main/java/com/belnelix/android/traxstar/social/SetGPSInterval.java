/*
 * Sets a device's GPS reporting interval on the server by posting params[0] as device_id,
 * params[1] as time and params[2] as status to the gpsinterval endpoint. The parsed response goes
 * to jsonObject and its "status" to isStatusTrue. onPostExecute shows the server's "data" text as
 * an alert whether the call succeeded or not, then dismisses the progress HUD shown in
 * onPreExecute. The task can be built from an Activity or from any Context; only an Activity gives
 * it something to show the HUD and alert on.
 */
package com.belnelix.android.traxstar.social;

import com.belnelix.android.traxstar.utils.APIUrls;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.utils.Alerts;
import com.belnelix.android.traxstar.utils.ProgressHUD;
import com.belnelix.android.traxstar.utils.Utils;
import com.belnelix.android.traxstar.webservices.WebserviceManager;

import org.json.JSONObject;

    /**
     Class made to set gps interval to cloud
     **/

    public class SetGPSInterval extends AsyncTask<String, Void, Boolean> {

    private static final String TAG = SetGPSInterval.class.getSimpleName();
    public JSONObject jsonObject;
    public boolean isStatusTrue = false;
    ProgressHUD progressHUD;
    boolean isConnected = false;
    Activity mActivity;
    Context mcontext;

    /**
     * Constructor
     *
     * @param activity calling activity
     */
    public SetGPSInterval(Activity activity) {
        super();
        mActivity = activity;
    }

    /**
     * Constructor
     *
     * @param activity calling context
     */
    public SetGPSInterval(Context activity) {
        super();
        mcontext = activity;
        // mActivity is set only when the Context is an Activity; otherwise it stays null for
        // ProgressHUD, Alerts and a newly created WebserviceManager.
        if (activity instanceof Activity) mActivity = (Activity) activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        //Display progress dialog
        initializeProgress("");
    }

    @Override
    protected Boolean doInBackground(String... params) {

        try {
            //Api for set gps interval
            String url = APIUrls.URL + "/gpsinterval/";

            JSONObject mainJsonObject = new JSONObject();
            // Requires three params (device id, time and status); with fewer, the index error is
            // caught below and the task returns false without a response.
            mainJsonObject.put("device_id", params[0]);
            //Set gps interval time
            mainJsonObject.put("time", params[1]);
            //Set gps interval status
            mainJsonObject.put("status", params[2]);

            String raw_response = "";
            // Reuses the WebserviceManager shared through GlobalConfig and creates it on first
            // use.
            if (GlobalConfig.mWebserviceManager != null)
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, mainJsonObject);
            else {
                GlobalConfig.mWebserviceManager = new WebserviceManager(mActivity);
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, mainJsonObject);
            }
            Log.d(TAG, "Response : " + raw_response);
            // If the response is not JSON, jsonObject stays null and onPostExecute shows no alert.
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
        // Both branches do the same thing: if the response parsed, they show its "data" text as an
        // alert. For example, both a success and a failure that carry "data" display that text.
        if (isStatusTrue) {
            try {
                if (jsonObject != null) {
                    // getString throws JSONException when "data" is absent or null; the general
                    // catch below then only prints the stack trace, and no alert is shown.
                    if (jsonObject.getString("data") != null) {
                        new Alerts(mActivity).showAlert(jsonObject.getString("data"), false);
                        Utils.showLogs(TAG, jsonObject.toString());
                    } else {
                        Utils.showLogs(TAG, "Null pointer in Delete Device");
                    }
                }
            } catch (NullPointerException e) {
                Utils.showLogs(TAG, "Null pointer at Delete Device API");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Failure path: a response with a false "status" still shows the server's "data"
            // message to the user.
            try {
                if (jsonObject != null) {
                    if (jsonObject.getString("data") != null) {
                        new Alerts(mActivity).showAlert(jsonObject.getString("data"), false);
                        Utils.showLogs(TAG, jsonObject.toString());
                    } else {
                        Utils.showLogs(TAG, "Null pointer in Delete Device");
                    }
                }
            } catch (NullPointerException e) {
                Utils.showLogs(TAG, "Null pointer at Delete Device API");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //Dismiss progress dialog
        try {
            // Runs after the alert is shown, so the HUD is dismissed in every outcome, including
            // when no alert is shown.
            closeProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Methods for initializing progress
    public void initializeProgress(String msg) {
        // Shows the HUD with no check on mActivity, which may be null when the task was built from
        // a non-Activity Context.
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
