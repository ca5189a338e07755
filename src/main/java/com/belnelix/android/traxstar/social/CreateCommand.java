/*
 * Sends a command for one device to the server's create-command endpoint on a background thread,
 * using an IMEI and an alert value. The task returns nothing, so the parsed reply in mjsonObject
 * is the only result a caller can read. A progress dialog appears in onPreExecute together with a
 * timer. Whichever of onPostExecute or the timer reaches closeProgress first dismisses the dialog,
 * and the timer path adds a try-again toast.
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

public class CreateCommand extends AsyncTask<String, Void, Void> {
    private static final String TAG = CreateCommand.class.getSimpleName();
    /**
     * Parsed server reply; stays null if the request or the parsing throws.
     */
    public JSONObject mjsonObject;
    public boolean isStatusTrue;
    String imei, commandName;
    ProgressHUD progressHUD;
    private Activity mActivity;

    public CreateCommand(Activity mActivity) {
        this.mActivity = mActivity;
    }


    @Override
    protected void onPreExecute() {
        initializeProgress("");
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(String... params) {
        String url = APIUrls.URL + APIUrls.CREATE_CMND;
        String raw_response;


        try {
            JSONObject json = new JSONObject();
            // Expects params[0] as IMEI and params[1] as the alert value; fewer than two params
            // throws before any request and leaves mjsonObject null.
            json.put("IMEI", params[0]);
            json.put("ALERT", params[1]);
            // Reuses the shared static web service manager, or creates it from this activity if no
            // task has done so yet.
            if (GlobalConfig.mWebserviceManager != null) {
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, json);
            } else {
                GlobalConfig.mWebserviceManager = new WebserviceManager(mActivity);
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, json);
            }

            // The raw reply is logged before parsing, so a body that is not JSON still shows up in
            // the log.
            Log.d(TAG, "Response : " + raw_response);
            mjsonObject = new JSONObject(raw_response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        try {
            closeProgress(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void initializeProgress(String msg) {
        // With a missing or finishing activity, neither the dialog nor the timer is created.
        if (mActivity != null && !mActivity.isFinishing()) {
            progressHUD = ProgressHUD.show(mActivity, "", true, false, null);
            progressHUD.show();
            closeProgressOnTimer();
        }

    }


    public void closeProgress(boolean fromTimer) {
        // Returning once progressHUD is null stops the later of the timer and onPostExecute from
        // dismissing twice.
        if (progressHUD == null || mActivity == null || mActivity.isFinishing())
            return;

        progressHUD.dismiss();
        progressHUD = null;
        if (fromTimer) {
            // The timer thread cannot show a toast directly, so it is posted to the UI thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.try_again), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    // Closes a progress still showing after 10 seconds and asks the user to try again
    public void closeProgressOnTimer() {
        // The timer is not cancelled on success; when it fires, progressHUD is already null and
        // nothing happens.
        Timer mTimer = new Timer();
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                closeProgress(true);
            }
        };
        mTimer.schedule(mTimerTask, AppValuesInterface.CLOSE_PROGRESS_ON_TIMER);

    }
}
