/*
 * Fetches a device's history for a time range by posting the IMEI and the two range bounds, and
 * returns the reply's "status" flag. onPreExecute opens a HUD and starts a Timer. The Timer
 * force-closes the HUD after AppValuesInterface.CLOSE_PROGRESS_ON_TIMER milliseconds and shows a
 * "try again" toast. onPostExecute closes the HUD normally. Whichever close runs first clears
 * progressHUD, so the other finds null and does nothing, and the toast appears only when the timer
 * runs first.
 */
package com.belnelix.android.traxstar.social;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.belnelix.android.traxstar.R;
import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.iclasses.AppValuesInterface;
import com.belnelix.android.traxstar.utils.APIUrls;
import com.belnelix.android.traxstar.utils.ProgressHUD;
import com.belnelix.android.traxstar.utils.Utils;
import com.belnelix.android.traxstar.webservices.WebserviceManager;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class HistoryAPI extends AsyncTask<String, Void, Boolean> {

    private static final String TAG = HistoryAPI.class.getSimpleName();
    public JSONObject jsonObject;
    public boolean isStatusTrue = false;
    ProgressHUD progressHUD;
    boolean isConnected = false;
    Activity mActivity;
    Context mcontext;

    public HistoryAPI(final Activity activity) {
        mActivity = activity;
    }

    /**
     * A Context that is not an Activity leaves mActivity null, so no HUD or timer starts and both
     * close paths skip their work.
     */
    public HistoryAPI(final Context activity) {
        mcontext = activity;
        if (activity instanceof Activity) mActivity = (Activity) activity;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initializeProgress(" ");
    }

    @Override
    protected Boolean doInBackground(String... params) {

        String url = APIUrls.URL + APIUrls.GET_HISTORY;

        try {
            JSONObject json = new JSONObject();
            // params must hold the IMEI, the start and the end of the range in that order; with
            // fewer than three the index error is caught and the task returns false.
            json.put("deviceimei", params[0]);
            json.put("timeform", params[1]);
            json.put("timeto", params[2]);
            Utils.showLogs("add trusted area json", json.toString());
            String raw_response;
            if (GlobalConfig.mWebserviceManager != null) {
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, json);
            } else {
                GlobalConfig.mWebserviceManager = new WebserviceManager(mActivity);
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, json);
            }

            Log.d(TAG, "Response : " + raw_response);
            jsonObject = new JSONObject(raw_response);
            // jsonObject keeps the full history reply whenever parsing succeeded, even when status
            // is false.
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
            closeProgress(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initializeProgress(String prompt) {

        if ((mActivity != null) && (!mActivity.isFinishing())) {
            progressHUD = ProgressHUD.show(mActivity, "", true, false, null);
            progressHUD.show();
            closeProgressOnTimer();
        }
    }

    public void closeProgress(boolean isFromTimer) {

        // When the activity is null or finishing, nothing is dismissed and progressHUD stays set.
        if ((progressHUD != null) && (mActivity != null) && (!mActivity.isFinishing())) {
            progressHUD.dismiss();
            progressHUD = null;

            if (isFromTimer) {
                // Timer tasks run on the Timer's own thread, so the toast is posted to the UI
                // thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, "" + mActivity.getResources().getString(R.string.try_again), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    public void closeProgressOnTimer() {

        // Each call makes a new Timer. It is not cancelled, so it still fires after a normal
        // finish, where the null progressHUD turns the call into a no-op.
        Timer mTimer = new Timer();
        final TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                closeProgress(true);
            }
        };

        mTimer.schedule(mTimerTask, AppValuesInterface.CLOSE_PROGRESS_ON_TIMER);
    }
}
