/*
 * Posts edits to a device's three whitelisted numbers to the editwhite endpoint in the background,
 * then reports the outcome to the user. The request has the same layout as the family edit:
 * device_id plus white1 to white3 objects built from thirteen positional strings. It is posted
 * through the WebserviceManager shared in GlobalConfig. onPostExecute shows either a fixed success
 * alert or an alert carrying the server's data text, then dismisses the progress overlay that
 * onPreExecute opened.
 */
package com.belnelix.android.traxstar.social;

import com.belnelix.android.traxstar.utils.APIUrls;
import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.utils.Alerts;
import com.belnelix.android.traxstar.utils.ProgressHUD;
import com.belnelix.android.traxstar.utils.Utils;
import com.belnelix.android.traxstar.webservices.WebserviceManager;

import org.json.JSONObject;

public class EditWhiteNumber extends AsyncTask<String, Void, Boolean> {
    private static final String TAG = EditWhiteNumber.class.getSimpleName();
    public JSONObject jsonObject;
    public boolean isStatusTrue = false;
    ProgressHUD progressHUD;
    Activity mActivity;
    boolean isConnected = false;

    public EditWhiteNumber(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initializeProgress("");
    }

    /**
     * Expects thirteen strings: the device id, then id, name and number for each of the three
     * entries, then the three country codes. A shorter array throws inside the try, so the task
     * returns false.
     */
    @Override
    protected Boolean doInBackground(String... params) {
        try {
            String url = APIUrls.URL + "/editwhite/";
            JSONObject mainJsonObject = new JSONObject();
            mainJsonObject.put("device_id", params[0]);

            JSONObject white1 = new JSONObject();
            white1.put("id", params[1]);
            white1.put("name", params[2]);
            white1.put("number", params[3]);


            JSONObject white2 = new JSONObject();
            white2.put("id", params[4]);
            white2.put("name", params[5]);
            white2.put("number", params[6]);


            JSONObject white3 = new JSONObject();
            white3.put("id", params[7]);
            white3.put("name", params[8]);
            white3.put("number", params[9]);

            // Indices 10, 11 and 12 are the country codes of the first, second and third entry.
            white1.put("countrycode", params[10]);
            white2.put("countrycode", params[11]);
            white3.put("countrycode", params[12]);

            mainJsonObject.put("white1", white1);
            mainJsonObject.put("white2", white2);
            mainJsonObject.put("white3", white3);
            String raw_response;
            // Creates and stores the shared manager on first use.
            if (GlobalConfig.mWebserviceManager != null) {
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, mainJsonObject);
            } else {
                GlobalConfig.mWebserviceManager = new WebserviceManager(mActivity);
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, mainJsonObject);
            }
            Log.d(TAG, "Response : " + raw_response);
            jsonObject = new JSONObject(raw_response);
            // A missing or non-boolean status throws here and leaves isStatusTrue false.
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
        // The branch follows the status parsed in doInBackground; the result argument carries the
        // same value.
        if (isStatusTrue) {
            try {
                if (jsonObject != null) {
                    // On success the data field only has to be present; a fixed message is shown
                    // instead of its text. If data is absent, getString throws JSONException, the
                    // generic catch prints it, and no alert appears.
                    if (jsonObject.getString("data") != null) {
                        Utils.showLogs(TAG, jsonObject.toString());
                        new Alerts(mActivity).showAlert("Numbers Edited Successfully!", true);

                    } else {
                        Utils.showLogs(TAG, "Null pointer in Edit Family Number Device");
                    }
                }
            } catch (NullPointerException e) {

                Utils.showLogs(TAG, "Null pointer at Edit Family Number API");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // On failure the server's data string becomes the text of the error alert.
            try {
                // jsonObject is null when the request or parsing failed, so no alert is shown and
                // only the overlay closes.
                if (jsonObject != null) {
                    if (jsonObject.getString("data") != null) {
                        new Alerts(mActivity).showAlert(jsonObject.getString("data"), false);
                        Utils.showLogs(TAG, jsonObject.toString());
                    } else {
                        Utils.showLogs(TAG, "Null pointer in Edit Family Number");

                    }
                }
            } catch (NullPointerException e) {
                Utils.showLogs(TAG, "Null pointer in Edit Family Number");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs after either branch, so the overlay closes even if building or showing an alert
        // threw.
        try {
            closeProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initializeProgress(String message) {
        progressHUD = ProgressHUD.show(mActivity, "", true, false, null);
        progressHUD.show();
    }

    public void closeProgress() {
        if (progressHUD != null) {
            progressHUD.dismiss();
            progressHUD = null;
        }
    }
}
