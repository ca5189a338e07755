/*
 * Posts a tracker IMEI to the server's SOS-status endpoint under a progress overlay that also has
 * a timeout. initializeProgress shows the overlay and starts a one-shot Timer. closeProgress is
 * called either by onPostExecute when the reply arrives or by the timer when the delay passes.
 * Whichever runs first dismisses the overlay and clears progressHUD, so the later call finds null
 * and does nothing. The parsed reply and its status remain in public fields for the caller.
 */
package com.belnelix.android.traxstar.social;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.belnelix.android.traxstar.R;
import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.iclasses.AppValuesInterface;
import com.belnelix.android.traxstar.utils.APIUrls;
import com.belnelix.android.traxstar.utils.ProgressHUD;
import com.belnelix.android.traxstar.webservices.WebserviceManager;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class SetSOSStatus extends AsyncTask<String, Void, Boolean> {

    private static final String TAG = SetSOSStatus.class.getSimpleName();
    /**
     * False if posting, parsing or reading "status" threw. It is the task's result.
     */
    public boolean isStatusTrue;
    public JSONObject mjsonObject;
    ProgressHUD progressHUD;
    private Activity mActivity;

    public SetSOSStatus(Activity mActivity) {
        this.mActivity = mActivity;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initializeProgress("");
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String url = APIUrls.URL + APIUrls.SET_TRACKER_SOS_STATUS;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // Only one parameter is used, sent under the key "IMEI" rather than a device id.
            jsonObject.put("IMEI", params[0]);
            String raw_response = null;
            if (GlobalConfig.mWebserviceManager != null) {
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, jsonObject);
            } else
            {
                GlobalConfig.mWebserviceManager = new WebserviceManager(mActivity);
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, jsonObject);
            }
            Log.d(TAG, "Response : " + raw_response);
            mjsonObject = new JSONObject(raw_response);
            isStatusTrue = mjsonObject.getBoolean("status");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isStatusTrue;
    }

    @Override
    protected void onPostExecute(Boolean isresponse) {
        super.onPostExecute(isresponse);
        try {
            closeProgress(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initializeProgress(String message) {
        // With no activity, or one already finishing, neither the overlay nor the timeout is
        // started.
        if (mActivity != null && !mActivity.isFinishing()) {
            progressHUD = ProgressHUD.show(mActivity, "", true, false, null);
            progressHUD.show();
            closeProgressOnTimer();
        }
    }

    /**
     * Passing true marks a timeout. Only then is a try-again toast shown, and only if the overlay
     * was still up. The same checks on the activity guard the dismissal.
     */
    public void closeProgress(boolean isfromtimer) {
        if (progressHUD != null && mActivity != null && !mActivity.isFinishing()) {
            progressHUD.dismiss();
            progressHUD = null;
            if (isfromtimer) {
                // TimerTask runs on the Timer's own thread, so the toast is posted to the UI
                // thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity,mActivity.getResources().getString(R.string.try_again),Toast.LENGTH_SHORT).show();
                    }
                });

            }
        }
    }

    public void closeProgressOnTimer() {
        Timer mTimer = new Timer();
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                closeProgress(true);
            }
        };
        // One-shot delay, in milliseconds, from AppValuesInterface. Example: if the reply comes
        // before it, onPostExecute clears progressHUD and the timer's call later does nothing. If
        // not, the user gets the toast and the later onPostExecute finds nothing to close.
        mTimer.schedule(mTimerTask, AppValuesInterface.CLOSE_PROGRESS_ON_TIMER);
    }
}
