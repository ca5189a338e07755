/*
 * Registers a new user by posting a JSON form to the signup endpoint on a background thread, then
 * reports the server's reply in an alert. onPreExecute shows a progress HUD on the UI thread.
 * doInBackground builds the request from six positional strings and stores the parsed reply in
 * jsonObject and isStatusTrue. onPostExecute reads those two fields to pick the alert and then
 * dismisses the HUD. As with any AsyncTask, an instance can be executed only once.
 */
package com.belnelix.android.traxstar.social;

import com.belnelix.android.traxstar.utils.APIUrls;
import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.utils.APIConstants;
import com.belnelix.android.traxstar.utils.Alerts;
import com.belnelix.android.traxstar.utils.ProgressHUD;
import com.belnelix.android.traxstar.utils.Utils;
import com.belnelix.android.traxstar.webservices.WebserviceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSignUp extends AsyncTask<String, Void, Boolean>{

    private static final String TAG = UserSignUp.class.getSimpleName();
    /**
     * Set only from the reply's status key, and returned by doInBackground. It stays false when
     * the post, the parse or the key lookup throws, and onPostExecute branches on it.
     */
    public boolean isStatusTrue = false;
    ProgressHUD progressHUD;
    Activity mActivity;
    /**
     * Parsed server reply, written on the background thread and read in onPostExecute; it stays
     * null when posting or parsing failed.
     */
    private JSONObject jsonObject;


    boolean isConnected = false;


    /**
     * Constructor.
     *
     * @param activity
     *            reference for current activity.
     */
    public UserSignUp(Activity activity) {
        this.mActivity = activity;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        initializeProgress("Please Wait");
    }

    /**
     * Signup with given data
     */
    @Override
    protected Boolean doInBackground(String... params) {
        String url;
        String raw_response;
        JSONObject json;
        // Any failure below ends in the catch and leaves isStatusTrue false. This includes fewer
        // than six params, which raises ArrayIndexOutOfBoundsException.
        try {
            url = APIUrls.URL + "/signup/";
            json = new JSONObject();

            json.put("role", "");
            // The params order is fixed: 0 name, 1 address, 2 email, 3 password, 4 phone, 5
            // country code; any extra entries are ignored.
            json.put(APIConstants.NAME,params[0]);
            json.put(APIConstants.ADDRESS,params[1]);
            json.put(APIConstants.EMAIL,params[2]);
            json.put(APIConstants.PASSWORD,params[3]);
            json.put(APIConstants.PHONE,params[4]);
            json.put(APIConstants.CountryCode,params[5]);
            json.put(APIConstants.PLATFRM, APIConstants.ANDROID_WEB);
            json.put(APIConstants.PIC,"");

            // The web service manager is a shared static. The first task that finds it null
            // creates it with its own activity, and later tasks reuse that instance.
            if (GlobalConfig.mWebserviceManager != null) {
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, json);
            } else {
                GlobalConfig.mWebserviceManager = new WebserviceManager(mActivity);
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, json);
            }

            Log.d(TAG, "Response : " + raw_response);
            // If the reply parses but has no status key, jsonObject is already set when getBoolean
            // throws. onPostExecute then still shows the reply's data text, as a failure alert.
            jsonObject = new JSONObject(raw_response);

            isStatusTrue = jsonObject.getBoolean(APIConstants.STATUS);

            Utils.showLogs(TAG, jsonObject.toString());

        }  catch (Exception e) {
            e.printStackTrace();
        }
        return isStatusTrue;
    }


    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // Both branches show the server's data text and differ only in the boolean passed to
        // showAlert. A missing data key throws JSONException, which is printed, and no alert
        // appears.
        if (isStatusTrue) {
                try {
                    if (jsonObject != null){
                        new Alerts(mActivity).showAlert(jsonObject.getString(APIConstants.DATA), true);
                    }else{
                        Utils.showLogs(TAG, "StatusTrue and Null pointer in UserSignUP");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
            try {
                if (jsonObject != null){
                    new Alerts(mActivity).showAlert(jsonObject.getString( APIConstants.DATA), false);
                }else{
                    Utils.showLogs(TAG, "StatusFalse and Null pointer in UserSignUP");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Runs after either branch, so the HUD is dismissed whatever the reply was.
        try {
            closeProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initializeProgress(String prompt) {
        // initialized the progress screen
        progressHUD = ProgressHUD.show(mActivity, "", true, false, null);
        progressHUD.show();
    }

    public void closeProgress() {
        // Clearing the field after dismissal makes a repeat call a no-op.
        if (progressHUD != null) {
            progressHUD.dismiss();
            progressHUD = null;
        }
    }
}
