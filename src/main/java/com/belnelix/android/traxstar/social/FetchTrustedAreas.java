/*
 * Loads the trusted areas saved for a device from the server's viewgeofence endpoint. onPreExecute
 * shows a progress HUD, and doInBackground posts the device id and parses the reply into public
 * fields. onPostExecute logs the reply when the status is true, or alerts the user with the
 * server's "data" text when it is false. It then dismisses the HUD.
 */
package com.belnelix.android.traxstar.social;

import com.belnelix.android.traxstar.utils.APIUrls;
import android.app.Activity;
import android.os.AsyncTask;

import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.utils.Alerts;
import com.belnelix.android.traxstar.utils.ProgressHUD;
import com.belnelix.android.traxstar.utils.Utils;
import com.belnelix.android.traxstar.webservices.WebserviceManager;

import org.json.JSONObject;

public class FetchTrustedAreas extends AsyncTask<String, Void, Boolean> {

    public boolean isStatusTrue;
    private Activity mActivity;
    public JSONObject jsonObject;
    ProgressHUD progressHUD;
    private static final String TAG = FetchTrustedAreas.class.getSimpleName();

    public FetchTrustedAreas(Activity activity) {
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
            final String url = APIUrls.URL + "/viewgeofence/";
            JSONObject json = new JSONObject();
            // Only the first param is used, as the device id; an empty array throws and is caught
            // below.
            json.put("device_id",params[0]);

            String raw_response;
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
        return isStatusTrue;
    }

    @Override
    protected void onPostExecute(Boolean isStatusTrue) {
        super.onPostExecute(isStatusTrue);

        if (isStatusTrue) {
            try {
                if (jsonObject!=null) {
                    // getString throws JSONException for a reply without a "data" key, which the
                    // generic catch prints; with a true status nothing is shown to the user either
                    // way.
                    if (jsonObject.getString("data") != null) {
                        Utils.showLogs(TAG, jsonObject.toString());

                    }else{
                        Utils.showLogs(TAG,"Null pointer in VIEW_TRUSTED_AREA API");
                    }
                }
            }catch(NullPointerException e){
                Utils.showLogs(TAG,"Null pointer at VIEW_TRUSTED_AREA API");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            try {
                // A failed request leaves jsonObject null, so this call throws
                // NullPointerException; the catch logs it and no alert appears.
                if (jsonObject.getString("data") != null) {
                    // The alert message is the server's "data" string, shown unchanged.
                    new Alerts(mActivity).showAlert(jsonObject.getString("data"), false);
                    Utils.showLogs(TAG, jsonObject.toString());
                } else {
                    Utils.showLogs(TAG, "Null pointer in Delete Device");
                }
            } catch (NullPointerException e) {
                Utils.showLogs(TAG, "Null pointer at Delete Device API");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs after both branches, so the HUD is dismissed whatever the status and after any
        // alert has been created.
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

    /**
     * A null progressHUD means nothing is showing; because the field is cleared after dismissing,
     * every call after the first is a no-op.
     */
    public void closeProgress() {
        if (null != progressHUD) {
            progressHUD.dismiss();
            progressHUD = null;
        }
    }
}
