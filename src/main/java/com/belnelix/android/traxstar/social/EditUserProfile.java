/*
 * Submits profile changes to the editprofile endpoint in the background, with a progress overlay
 * shown meanwhile. doInBackground posts eight fields through the WebserviceManager shared in
 * GlobalConfig. It records the parsed reply and its status in public fields for the caller. The
 * overlay is opened and closed only while the Activity exists and is not finishing.
 */
package com.belnelix.android.traxstar.social;

import com.belnelix.android.traxstar.utils.APIUrls;
import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.utils.ProgressHUD;
import com.belnelix.android.traxstar.utils.Utils;
import com.belnelix.android.traxstar.webservices.WebserviceManager;

import org.json.JSONObject;

public class EditUserProfile extends AsyncTask<String, Void, Boolean> {

    private static final String TAG = EditUserProfile.class.getSimpleName();
    public JSONObject jsonObject;
    public boolean isStatusTrue = false;
    boolean isConnected = false;
    ProgressHUD progressHUD;
    Activity mActivity;

    public EditUserProfile(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initializeProgress("");
    }

    /**
     * Expects eight strings: name, address, email, phone, old password, new password, picture
     * string and country code. Any exception, such as a short array or an unparsable reply, leaves
     * isStatusTrue false.
     */
    @Override
    protected Boolean doInBackground(String... params) {
        try {
            String url = APIUrls.URL + "/editprofile/";
            JSONObject json = new JSONObject();
            json.put("name", params[0]);
            json.put("address", params[1]);
            json.put("email", params[2]);
            json.put("phone", params[3]);
            json.put("old_password", params[4]);
            json.put("new_password", params[5]);
            json.put("pic", params[6]);
            json.put("countrycode", params[7]);

            String raw_response;
            if (GlobalConfig.mWebserviceManager != null) {
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, json);
            } else {
                // Creates and stores the shared manager on first use.
                GlobalConfig.mWebserviceManager = new WebserviceManager(mActivity);
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, json);
            }
            Log.d(TAG, "Response : " + raw_response);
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

        try {
            closeProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initializeProgress(String message) {
        // Skipping the overlay when the Activity is gone or finishing avoids attaching a dialog to
        // a window that is being torn down.
        if (mActivity != null && !mActivity.isFinishing()) {
            progressHUD = ProgressHUD.show(mActivity, "", true, false, null);
            progressHUD.show();
        }
    }

    public void closeProgress() {
        // If the Activity is finishing when the task ends, the overlay is neither dismissed nor
        // cleared here.
        if (progressHUD != null && mActivity != null && !mActivity.isFinishing()) {
            progressHUD.dismiss();
            progressHUD = null;
        }
    }

}
