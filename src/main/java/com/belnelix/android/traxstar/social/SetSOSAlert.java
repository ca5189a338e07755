/*
 * Sends an SOS status for one device to the server and tells the user the outcome in an alert.
 * onPreExecute shows a progress overlay. doInBackground posts the device id and status through the
 * shared web-service manager in GlobalConfig and stores the parsed reply in jsonObject.
 * onPostExecute shows the reply's "data" text, or a generic try-again message when nothing was
 * parsed, then dismisses the overlay.
 */
package com.belnelix.android.traxstar.social;

import com.belnelix.android.traxstar.utils.APIUrls;
import com.belnelix.android.traxstar.R;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.utils.Alerts;
import com.belnelix.android.traxstar.utils.ProgressHUD;
import com.belnelix.android.traxstar.utils.Utils;
import com.belnelix.android.traxstar.webservices.WebserviceManager;

import org.json.JSONObject;

public class SetSOSAlert extends AsyncTask<String, Void, Boolean> {
    ProgressHUD progressHUD;
    public JSONObject jsonObject;
    /**
     * Set only from the reply's "status". It decides which branch onPostExecute takes, whatever
     * Boolean arrives there.
     */
    public boolean isStatusTrue = false;
    private static final String TAG = SetSOSAlert.class.getSimpleName();
    boolean isConnected = false;
    Activity mActivity;
    Context mcontext;

    public SetSOSAlert(Activity mActivity) {
        this.mActivity = mActivity;
    }
    /**
     * A plain Context leaves mActivity null. The overlay, both alerts and the try-again lookup all
     * rely on mActivity.
     */
    public SetSOSAlert(Context mActivity) {
        this.mcontext = mActivity;
        if (mActivity instanceof Activity) this.mActivity = (Activity) mActivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initializeProgress("");
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            String url = APIUrls.URL + "/setSOS/";
            JSONObject requestJson = new JSONObject();
            requestJson.put("device_id", params[0]);
            // The second parameter goes in as the "status" key of the request body. The same key
            // name is read back from the reply.
            requestJson.put("status", params[1]);
            String raw_response = null;
            if (GlobalConfig.mWebserviceManager != null) {
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, requestJson);
            } else
            {
                GlobalConfig.mWebserviceManager = new WebserviceManager(mActivity);
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, requestJson);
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
    protected void onPostExecute(Boolean isresponse) {
        super.onPostExecute(isresponse);
        // Success reaches this branch only after a parse, so jsonObject is non-null here in
        // practice. The null check is a guard.
        if (isStatusTrue) {
            try {
                if (jsonObject != null) {
                    if (jsonObject.getString("data") != null) {
                        new Alerts(mActivity).showAlert(jsonObject.getString("data"), false);
                        Utils.showLogs(TAG, jsonObject.toString());

                    } else {
                        Utils.showLogs(TAG, "Null pointer in SOS Alert LEvel");
                    }
                }
            }catch (NullPointerException e){
                Utils.showLogs(TAG, "Null pointer at SOS Alert Level API");
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Failure has two cases. If the reply parsed but "status" was false or missing, its
            // "data" is shown. If posting or parsing threw, jsonObject is null and the fallback
            // below shows the try-again string instead.
            try {
                if (jsonObject != null) {
                    if (jsonObject.getString("data") != null) {
                        new Alerts(mActivity).showAlert(jsonObject.getString("data"), false);
                        Utils.showLogs(TAG, jsonObject.toString());
                    } else {
                        Utils.showLogs(TAG, "Null pointer in Set SOS LEvel");
                    }
                } else {
                    // Example: the network call throws in doInBackground, so jsonObject stays null
                    // and isStatusTrue stays false, and the user sees the try-again text.
                    new Alerts(mActivity).showAlert(mActivity.getResources().getString(R.string.try_again), false);
                }
            }catch (NullPointerException e){
                Utils.showLogs(TAG, "Null pointer at Set SOS LEvel API");
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs after either branch, in its own try, so the overlay is removed even if showing the
        // alert threw.
        try {
            closeProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initializeProgress(String message)
    {
        progressHUD = ProgressHUD.show(mActivity, "", true, false, null);
        progressHUD.show();
    }

    public void closeProgress()
    {
        if(progressHUD != null)
        {
            progressHUD.dismiss();
            progressHUD = null;
        }
    }


}
