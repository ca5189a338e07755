/*
 * Posts a device id to the GET_OTA_CONFIG endpoint in the background and keeps the parsed reply,
 * while a progress HUD is on screen. onPreExecute shows the HUD through runOnUiThread,
 * doInBackground does the POST through the static GlobalConfig web service manager, and
 * onPostExecute closes the HUD. This task's closeProgress dismisses only a HUD that is still
 * showing. The reply and status flag are read from public fields.
 */
package com.belnelix.android.traxstar.social;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.utils.APIUrls;
import com.belnelix.android.traxstar.utils.ProgressHUD;
import com.belnelix.android.traxstar.utils.Utils;
import com.belnelix.android.traxstar.webservices.WebserviceManager;

import org.json.JSONObject;

public class GetOTAConfig extends AsyncTask<String, Void, Boolean> {

    private static final String TAG = GetOTAConfig.class.getSimpleName();
    private Activity mActivity;
    public JSONObject mjsonObject;

    public boolean isStatusTrue;
    /**
     * Starts as null. It is set when the HUD is shown and cleared again when it is dismissed.
     */
    private ProgressHUD progressHUD = null;

    public GetOTAConfig(Activity activity){
        mActivity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // onPreExecute already runs on the UI thread, and Activity.runOnUiThread then runs the
        // Runnable at once. The HUD is therefore shown before doInBackground starts.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressHUD = ProgressHUD.show(mActivity,"", true, false, null);
                // If show returns null, the failure is logged and no second show call is made.
                if(progressHUD != null)
                progressHUD.show();
                else
                    Utils.showErrorLogs(TAG, "------progressHUD.show() null------");

            }
        });
    }

    @Override
    protected Boolean doInBackground(String... params) {

        String url = APIUrls.URL + APIUrls.GET_OTA_CONFIG;
        String raw_response;

        try{
            JSONObject postjson = new JSONObject();
            // params[0] is the device id. Omitting it throws, which the catch below prints, and
            // the task returns false.
            postjson.put("device_id", params[0]);

            // Creates the shared static manager with this activity only when no task has set it
            // yet.
            if(GlobalConfig.mWebserviceManager!=null){
                raw_response =GlobalConfig.mWebserviceManager.postDataToServer(url, postjson);
            }
            else{
                GlobalConfig.mWebserviceManager =  new WebserviceManager(mActivity);
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, postjson);
            }
            Log.d(TAG, "Response : " +raw_response );

            mjsonObject = new JSONObject(raw_response);

            // Throws if "status" is absent or not a boolean, which skips the log line below and
            // leaves the flag false.
            isStatusTrue = mjsonObject.getBoolean("status");


            Utils.showErrorLogs(TAG, "The status response : "+isStatusTrue);
        }catch(Exception e){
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

    private void initializeProgress(String title){
        // Creates a HUD only when none exists and an activity is available. Otherwise it just
        // logs.
        if(progressHUD == null &&mActivity != null){
            progressHUD = ProgressHUD.show(mActivity,"", true, false, null);
            progressHUD.show();

        }else
            Utils.showErrorLogs(TAG, "---------progressHUD not null------");

    }

    public void closeProgress(){
        // A HUD that was already dismissed elsewhere keeps its reference here. Only a showing one
        // is dismissed and cleared.
        if(progressHUD!=null && progressHUD.isShowing() ){
            Utils.showErrorLogs(TAG, "---------progressHUD Cancelled------");
            progressHUD.dismiss();
            progressHUD = null;
        }
    }
}
