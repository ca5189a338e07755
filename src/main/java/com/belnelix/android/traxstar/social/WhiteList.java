/*
 * Sends up to three named phone numbers, each with its own country code, to the add-white endpoint
 * for one device, and reports the result in an alert. It follows the same AsyncTask flow as the
 * signup task. A progress HUD is shown on the UI thread. The request is then posted in the
 * background, with the parsed reply kept in jsonObject and isStatusTrue. Finally an alert is
 * chosen from those fields and the HUD is dismissed.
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

import org.json.JSONObject;

public class WhiteList extends AsyncTask<String, Void, Boolean>{

    private static final String TAG = WhiteList.class.getSimpleName();
    /**
     * Holds the reply's status key and mirrors doInBackground's return value; it stays false when
     * anything in doInBackground throws.
     */
    public boolean isStatusTrue = false;
    ProgressHUD progressHUD;
    /**
     * Public, so a caller holding the task can read the parsed reply after onPostExecute; it is
     * null if the post or the parse failed.
     */
    public JSONObject jsonObject;
    Activity mActivity;  // REFERENCE FOR CURRENT ACTIVITY.


    boolean isConnected = false;

    /**
     * Constructor.
     *
     * @param activity
     *            reference for current activity.
     */

    public WhiteList(Activity activity) {
        this.mActivity = activity;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initializeProgress("");
    }

    /**
     * Adds the white-list numbers for the given device
     */
    @Override
    protected Boolean doInBackground(String... params) {
        String url;
        String raw_response;
        JSONObject json;
        // Exactly ten params are read. With fewer, the index exception lands in the catch, the
        // task reports failure with jsonObject null, and onPostExecute shows no alert.
        try {
            url = APIUrls.URL + "/addwhite/";
            json = new JSONObject();

            // Param order: 0 is the device id. Entries 1 to 6 alternate name and number for
            // entries one to three (1 name1, 2 number1, up to 6 number3). Entries 7 to 9 are the
            // country codes for entries one to three.
            json.put(APIConstants.DEVICE_ID,params[0]);
            json.put(APIConstants.NAME1,params[1]);
            json.put(APIConstants.NUMBER1,params[2]);
            json.put(APIConstants.NAME2,params[3]);
            json.put(APIConstants.NUMBER2,params[4]);
            json.put(APIConstants.NAME3,params[5]);
            json.put(APIConstants.NUMBER3,params[6]);
            json.put(APIConstants.CountryCode1,params[7]);
            json.put(APIConstants.CountryCode2,params[8]);
            json.put(APIConstants.CountryCode3,params[9]);


            // Reuses the shared static manager, or creates it with this activity when it is still
            // null.
            if (GlobalConfig.mWebserviceManager != null) {
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, json);
            } else {
                GlobalConfig.mWebserviceManager = new WebserviceManager(mActivity);
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, json);
            }

            Log.d(TAG, "Response : " + raw_response);
            jsonObject = new JSONObject(raw_response);

            // A reply that parses but lacks the status key still sets jsonObject, so the failure
            // branch below shows its data text.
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
        // On success the alert text is fixed and the server's data is only logged, but the data
        // key must still be present. getString throws JSONException on a missing key, the generic
        // catch prints it, and no alert appears.
        if (isStatusTrue) {
                try {
                    if (jsonObject != null){
                        if (jsonObject.getString(APIConstants.DATA) != null) {
                            Utils.showLogs(TAG, jsonObject.toString());
                            new Alerts(mActivity).showAlert("Numbers Added Successfully!", true);
                        }else {
                            Utils.showLogs(TAG,"Null pointer in Delete Device");
                        }
                    }
                }catch(NullPointerException e){
                    Utils.showLogs(TAG, "Null pointer at Delete Device API");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
            // On failure, the server's data text itself becomes the alert message, shown with
            // false.
            try {
                if (jsonObject != null){
                    if (jsonObject.getString(APIConstants.DATA) != null) {
                        new Alerts(mActivity).showAlert(jsonObject.getString( APIConstants.DATA), false);
                        Utils.showLogs(TAG,jsonObject.toString());
                    }else {
                        Utils.showLogs(TAG,"Null pointer in Family Number");
                    }
                }
            }catch(NullPointerException e){
                Utils.showLogs(TAG, "Null pointer in Family Number");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs after both branches and after any caught exception, so the HUD comes down whenever
        // onPostExecute runs.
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
        // Nulling the field after dismissal makes a second call a no-op.
        if (progressHUD != null) {
            progressHUD.dismiss();
            progressHUD = null;
        }
    }
}
