/*
 * Deletes a trusted area by posting its geofence id to the server's delete-geofence endpoint on a
 * background thread, and returns whether the reply's "status" is true. The parsed reply stays in a
 * public field for the caller. A progress dialog is shown in onPreExecute and dismissed in
 * onPostExecute.
 */
package com.belnelix.android.traxstar.social;

import com.belnelix.android.traxstar.utils.APIUrls;
import android.app.Activity;
import android.os.AsyncTask;

import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.utils.ProgressHUD;
import com.belnelix.android.traxstar.webservices.WebserviceManager;

import org.json.JSONObject;

public class DeleteTrustedArea extends AsyncTask<String,Void,Boolean> {
    private Activity mActivity;
    public  JSONObject jsonObject;
    /**
     * Defaults to false; set only from a parsed "status", and returned by doInBackground.
     */
    public boolean isStatusTrue;

    ProgressHUD progressHUD;

    public DeleteTrustedArea(Activity mActivity) {
        this.mActivity = mActivity;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initializeProgress(" ");
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try{
            String url = APIUrls.URL + "/deletegeofence/";
            String raw_response;
            JSONObject json = new JSONObject();
            // params[0] is the geofence id; an empty params array throws before the request and
            // yields false.
            json.put("geofenceid",params[0]);
            // Creates the shared static web service manager if no earlier task has, then reuses
            // it.
            if (GlobalConfig.mWebserviceManager != null){
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url,json);
            }else {
                GlobalConfig.mWebserviceManager = new WebserviceManager(mActivity);
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url,json);
            }

            jsonObject = new JSONObject(raw_response);
            // A missing or non-boolean "status" throws, keeping isStatusTrue false.
            isStatusTrue = jsonObject.getBoolean("status");
        }catch (Exception e){
            e.printStackTrace();
        }
        return isStatusTrue;
    }


    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        try {
            closeProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void initializeProgress(String msg) {
        // No timeout is scheduled, so the dialog lasts until onPostExecute.
        progressHUD = ProgressHUD.show(mActivity, "", true, false, null);
        progressHUD.show();
    }

    public void closeProgress() {
        // The reset after dismissal makes repeated calls no-ops.
        if (progressHUD != null) {
            progressHUD.dismiss();
            progressHUD = null;
        }
    }
}
