/*
 * Posts a device IMEI to the server's check-user endpoint on a background thread and reports
 * whether the reply's "status" flag is true. onPreExecute shows a progress dialog and starts a
 * timer at the same moment. Both onPostExecute and the timer end up in closeProgress, and
 * whichever gets there first dismisses the dialog; only the timer path also shows a try-again
 * toast. The parsed reply and the flag stay in public fields so a caller can read them once the
 * task has finished.
 */
package com.belnelix.android.traxstar.social;

import android.app.Activity;
import android.os.AsyncTask;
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

public class CheckPrimaryUserAPI extends AsyncTask<String, Void, Boolean> {
    /**
     * Full parsed server reply; stays null if the request or the parsing throws.
     */
    public JSONObject jsonObject;
    /**
     * Stays false unless the reply parsed and its "status" was true; doInBackground returns it.
     */
    public boolean isStatusTrue;
    private Activity mActivity;

    ProgressHUD progressHUD;

    public CheckPrimaryUserAPI(Activity mActivity) {
        this.mActivity = mActivity;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initializeProgress(" ");
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String url = APIUrls.URL + APIUrls.CHECK_USER;
        String raw_response;
        try {
            JSONObject json = new JSONObject();
            // params[0] must hold the IMEI; an empty params array throws inside the try, and the
            // task returns false without any request.
            json.put("deviceimei", params[0]);
            // The web service manager is a shared static, built from this activity on first use
            // and reused by every later task.
            if (GlobalConfig.mWebserviceManager != null) {
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, json);
            } else {
                GlobalConfig.mWebserviceManager = new WebserviceManager(mActivity);
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, json);
            }

            jsonObject = new JSONObject(raw_response);
            // getBoolean throws if "status" is missing or is not a boolean, which leaves
            // isStatusTrue false.
            isStatusTrue = jsonObject.getBoolean("status");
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


    public void initializeProgress(String msg) {
        // When the activity is gone or finishing, no dialog or timer is created, so closeProgress
        // later returns at once.
        if (mActivity != null && !mActivity.isFinishing()) {
            progressHUD = ProgressHUD.show(mActivity, "", true, false, null);
            progressHUD.show();
            closeProgressOnTimer();
        }
    }

    public void closeProgress(boolean fromTimer) {
        // Once progressHUD is nulled, this guard makes the second of the two callers a no-op.
        if (progressHUD == null || mActivity == null || mActivity.isFinishing()) {
            return;
        }

        progressHUD.dismiss();
        progressHUD = null;
        if (fromTimer) {
            // The timer calls this on its own thread, so the toast is posted to the UI thread.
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
        // The timer is never cancelled; after a normal finish it still fires but finds progressHUD
        // null.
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
