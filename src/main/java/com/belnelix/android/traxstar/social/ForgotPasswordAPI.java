/*
 * Sends a forgot-password request for an email address, then shows the server's "data" message in
 * an alert. The HUD appears in onPreExecute. The POST and the JSON parse run in doInBackground
 * through the static GlobalConfig web service manager. onPostExecute shows the alert and then
 * dismisses the HUD. The status flag and parsed reply are kept in fields so the UI-thread callback
 * can read what the background step produced.
 */
package com.belnelix.android.traxstar.social;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.utils.APIUrls;
import com.belnelix.android.traxstar.utils.Alerts;
import com.belnelix.android.traxstar.utils.ProgressHUD;
import com.belnelix.android.traxstar.utils.Utils;
import com.belnelix.android.traxstar.webservices.WebserviceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordAPI extends AsyncTask<String, Void, Boolean>{

    private static final String TAG = ForgotPasswordAPI.class.getSimpleName();
    ProgressHUD progressHUD;
    /**
     * Set to false so that a failed request or parse reports failure to onPostExecute.
     */
    public boolean isStatusTrue = false;
    Activity mActivity;
    boolean isConnected = false;
    private JSONObject jsonObject;



    public ForgotPasswordAPI(Activity activity){
        mActivity = activity;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initializeProgress("Please Wait");
    }

    @Override
    protected Boolean doInBackground(String... params) {

        String url = APIUrls.URL + APIUrls.FORGET_PWD;
        try {
            JSONObject postjson = new JSONObject();
            // params[0] is the email. Passing none throws, which the catch below prints, and the
            // result stays false.
            postjson.put("email", params[0]);

            Utils.showLogs("json response", postjson.toString());
            String raw_response;
            // Reuses the static manager, creating it with this activity only when no task has
            // created it yet.
            if (GlobalConfig.mWebserviceManager != null) {
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, postjson);
            } else {
                GlobalConfig.mWebserviceManager = new WebserviceManager(mActivity);
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, postjson);
            }
            Log.d(TAG, "Response : " +raw_response );
            // If the body is not valid JSON this throws and jsonObject stays null, which
            // onPostExecute checks before reading it.
            jsonObject = new JSONObject(raw_response);
            isStatusTrue = jsonObject.getBoolean("status");
            Utils.showLogs(TAG, jsonObject.toString());


        }catch(Exception e){
            e.printStackTrace();
        }
        return isStatusTrue;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        // The alert text comes from the reply's "data" string whether status is true or false.
        // When no reply was parsed, only a log line is written.
        if(isStatusTrue){
            try{
                if(jsonObject!=null){
                    new Alerts(mActivity).showAlert(jsonObject.getString("data"), false);
                }else{
                    Utils.showLogs(TAG, "Null pointer in ForgotPWd");
                }

            } catch (JSONException e) {
                // Reached when the reply has no "data" string. No alert is shown, but the HUD is
                // still closed below.
                e.printStackTrace();
            }
        }else{
            try{
                if(jsonObject != null) {
                    new Alerts(mActivity).showAlert(jsonObject.getString("data"), false);
                }
                else{
                    Utils.showLogs(TAG, "Null pointer in ForgotPWd");
                }
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
        // Any exception from dismissing the HUD is printed instead of being thrown out of the
        // UI-thread callback.
        try {
            closeProgress();
        }catch (Exception e) {

            e.printStackTrace();

        }
    }

    public void initializeProgress(String title){
        progressHUD = ProgressHUD.show(mActivity,"", true, false, null);
        progressHUD.show();
    }

    /**
     * Nulling the reference after dismissal makes repeated calls harmless.
     */
    public void closeProgress(){
        if(progressHUD!=null){
            progressHUD.dismiss();
            progressHUD = null;
        }
    }

}
