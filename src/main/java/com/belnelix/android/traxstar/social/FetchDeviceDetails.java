/*
 * Posts a device id to the server's viewdevice endpoint in the background and reacts to the reply
 * on the main thread. A true "status" only logs the reply when it has a "data" entry, while a
 * false one shows that "data" text in an alert. The class carries the same HUD-with-timeout
 * helpers as the location task, but onPreExecute does not call initializeProgress. So unless a
 * caller does, progressHUD stays null and closeProgress returns at once.
 */
package com.belnelix.android.traxstar.social;

import com.belnelix.android.traxstar.utils.APIUrls;
import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.belnelix.android.traxstar.R;
import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.iclasses.AppValuesInterface;
import com.belnelix.android.traxstar.utils.Alerts;
import com.belnelix.android.traxstar.utils.ProgressHUD;
import com.belnelix.android.traxstar.utils.Utils;
import com.belnelix.android.traxstar.webservices.WebserviceManager;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class FetchDeviceDetails extends AsyncTask<String, Void, Boolean> {

    /**
     * Set in doInBackground and returned as the task result, so it matches the flag passed to
     * onPostExecute; it stays false when the request or parsing fails.
     */
    public boolean isStatusTrue;
    private Activity mActivity;
    public JSONObject jsonObject;
    ProgressHUD progressHUD;
    private static final String TAG= FetchDeviceDetails.class.getSimpleName();

    public FetchDeviceDetails(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            final String url = APIUrls.URL + "/viewdevice/";
            JSONObject json = new JSONObject();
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
                // A request that failed before parsing leaves jsonObject null, and then nothing is
                // logged.
                if (jsonObject!=null) {
                    // Android's getString throws JSONException when the reply has no "data" key;
                    // the generic catch below prints it.
                    if (jsonObject.getString("data") != null) {
                        Utils.showLogs(TAG, jsonObject.toString());


                    }else{
                        Utils.showLogs(TAG,"Null jsonObject in API");
                    }
                }
            }catch(NullPointerException e){
                Utils.showLogs(TAG,"NullPointerException: "+e);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else{
            try {
                // If the request failed before a reply was parsed, jsonObject is null, so this
                // call throws NullPointerException; the catch below logs it and no alert appears.
                if (jsonObject.getString("data") != null) {
                    // The alert message is the server's own "data" value, shown unchanged.
                    new Alerts(mActivity).showAlert(jsonObject.getString("data"), false);
                    Utils.showLogs(TAG, jsonObject.toString());
                } else {
                    Utils.showLogs(TAG, "Null jsonObject in API");
                }
            } catch (NullPointerException e) {
                Utils.showLogs(TAG, "NullPointerException: " + e);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }





        // Passing false dismisses any HUD without the timeout toast.
        closeProgress(false);
    }

    public void initializeProgress(String etMessage) {
        if (mActivity==null)
            return;
        progressHUD = ProgressHUD.show(mActivity, "", true,false, null);
        progressHUD.show();

        closeProgressOnTimer();
    }

    /**
     * Returns without effect when no HUD is showing or the activity is gone or finishing.
     * Otherwise it dismisses and clears the HUD, so a later call finds nothing to do.
     */
    public void closeProgress(final boolean isFromTimer) {

        if (progressHUD==null || mActivity==null || mActivity.isFinishing())
            return;

        progressHUD.dismiss();
        progressHUD = null;

        if (isFromTimer) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity,mActivity.getResources().getString(R.string.try_again),Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    // Dismisses the progress after 10 seconds if the request has not finished
    public void closeProgressOnTimer() {
        Timer mTimer;
        TimerTask mTimerTask;

        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                closeProgress(true);
            }
        };
        mTimer.schedule(mTimerTask, AppValuesInterface.CLOSE_PROGRESS_ON_TIMER);
    }
}
