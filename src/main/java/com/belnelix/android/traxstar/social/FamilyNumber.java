/*
 * Sends up to three family contacts for one device to the server's addfamily endpoint on a
 * background thread while a progress HUD covers the screen. onPreExecute shows the HUD, and
 * doInBackground builds a JSON body from ten positional strings. It posts that body through the
 * shared web-service manager and keeps the parsed reply and its "status" in public fields.
 * onPostExecute then dismisses the HUD.
 */
package com.belnelix.android.traxstar.social;

import com.belnelix.android.traxstar.utils.APIUrls;
import android.app.Activity;
import android.os.AsyncTask;

import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.utils.ProgressHUD;
import com.belnelix.android.traxstar.utils.Utils;
import com.belnelix.android.traxstar.webservices.WebserviceManager;

import org.json.JSONObject;

public class FamilyNumber extends AsyncTask<String, Void, Boolean> {

    /**
     * Stays false unless a reply is parsed and its "status" is true; any exception in
     * doInBackground leaves it unchanged.
     */
    public boolean isStatusTrue = false;

    Activity mActivity;
    private static final String TAG = FamilyNumber.class.getSimpleName();
    public JSONObject jsonObject;
    ProgressHUD progressHUD;
    boolean isConnected = false;

    public FamilyNumber(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initializeProgress("");
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            final String url = APIUrls.URL + "/addfamily/";
            JSONObject json = new JSONObject();
            // All ten params are positional and required. Index 0 is the device id, 1 to 6
            // alternate name and number for contacts one to three, and 7 to 9 are their country
            // codes, so params[7] becomes countrycode1. Fewer than ten throws, the catch absorbs
            // it, no request is sent and false is returned.
            json.put("device_id",params[0]);
            json.put("name1",params[1]);
            json.put("number1",params[2]);
            json.put("name2",params[3]);
            json.put("number2",params[4]);
            json.put("name3",params[5]);
            json.put("number3",params[6]);
            json.put("countrycode1",params[7]);
            json.put("countrycode2",params[8]);
            json.put("countrycode3",params[9]);
            // json.names() logs only the key names, not the contact values.
            Utils.showErrorLogs(TAG, "add fmly json post------" + json.names());
            String raw_response;
            // The manager is a static shared by every task; it is built here from this activity
            // only when no earlier task has created one.
            if (GlobalConfig.mWebserviceManager!=null) {
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, json);
            }else {
                GlobalConfig.mWebserviceManager=new WebserviceManager(mActivity);
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, json);
            }
            jsonObject = new JSONObject(raw_response);

            isStatusTrue = jsonObject.getBoolean("status");
            Utils.showLogs(TAG, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isStatusTrue;

    }

    @Override
    protected void onPostExecute(Boolean isStatusTrue) {
        super.onPostExecute(isStatusTrue);


        try {
            closeProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void initializeProgress(String etMessage) {
        progressHUD = ProgressHUD.show(mActivity, "", true,false, null);
        progressHUD.show();
    }

    public void closeProgress() {
        if (null != progressHUD) {
            progressHUD.dismiss();
            progressHUD = null;
        }
    }
}
