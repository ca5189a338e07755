/*
 * Queries the server's viewringtonemode endpoint for one device's ringtone mode in the background,
 * with a progress HUD shown from onPreExecute and dismissed in onPostExecute. The reply is parsed
 * into the public jsonObject, and its "status" into isStatusTrue, which is also the task result.
 * No part of the reply is shown here.
 */
package com.belnelix.android.traxstar.social;

import com.belnelix.android.traxstar.utils.APIUrls;
import android.app.Activity;
import android.os.AsyncTask;

import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.utils.ProgressHUD;
import com.belnelix.android.traxstar.webservices.WebserviceManager;

import org.json.JSONObject;

public class FetchRingtoneMode extends AsyncTask<String, Void, Boolean> {

    public boolean isStatusTrue;
    private Activity mActivity;
    public JSONObject jsonObject;
    ProgressHUD progressHUD;

    public FetchRingtoneMode(Activity activity) {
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
            final String url = APIUrls.URL + "/viewringtonemode/";
            JSONObject json = new JSONObject();
            json.put("device_id",params[0]);
            String raw_response;
            // Both branches send the same request; the else branch first creates the shared
            // manager from this activity, so later tasks reuse it.
            if (GlobalConfig.mWebserviceManager!=null) {
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, json);
            }else {
                GlobalConfig.mWebserviceManager=new WebserviceManager(mActivity);
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, json);
            }
            jsonObject = new JSONObject(raw_response);
            isStatusTrue = jsonObject.getBoolean("status");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns false when params is empty, when the post or parse fails, or when the reply
        // reports a false status.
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
        // The null check guards against a second dismiss, and the field is nulled so that repeat
        // calls do nothing.
        if (null != progressHUD) {
            progressHUD.dismiss();
            progressHUD = null;
        }
    }
}
