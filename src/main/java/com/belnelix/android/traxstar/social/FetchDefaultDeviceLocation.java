/*
 * Fetches a location from the server's getlocation endpoint with a plain GET and ignores any
 * params passed to execute. A progress HUD is shown before the request, and a timer is armed at
 * the same moment. Whichever of onPostExecute or the timer reaches closeProgress first dismisses
 * the HUD, and only the timer path adds a "try again" toast. The parsed reply and its "status"
 * stay in public fields.
 */
package com.belnelix.android.traxstar.social;

import com.belnelix.android.traxstar.utils.APIUrls;
import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.belnelix.android.traxstar.R;
import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.iclasses.AppValuesInterface;
import com.belnelix.android.traxstar.utils.ProgressHUD;
import com.belnelix.android.traxstar.webservices.WebserviceManager;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class FetchDefaultDeviceLocation extends AsyncTask<String, Void, Boolean> {

    public boolean isStatusTrue;
    private Activity mActivity;
    public JSONObject jsonObject;
    ProgressHUD progressHUD;

    public FetchDefaultDeviceLocation(Activity activity) {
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
            final String url = APIUrls.URL + "/getlocation/";

            String raw_response;
            if (GlobalConfig.mWebserviceManager!=null) {
                raw_response = GlobalConfig.mWebserviceManager.getDataFromServer(url);
            }else {
                GlobalConfig.mWebserviceManager=new WebserviceManager(mActivity);
                raw_response = GlobalConfig.mWebserviceManager.getDataFromServer(url);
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
        closeProgress(false);
    }

    public void initializeProgress(String etMessage) {
        // Skips both the HUD and the timer when there is no live activity to attach them to, so
        // closeProgress later finds progressHUD null and does nothing.
        if (mActivity==null || mActivity.isFinishing())
            return;
        progressHUD = ProgressHUD.show(mActivity, "", true,false, null);
        progressHUD.show();

        closeProgressOnTimer();
    }

    /**
     * Synchronized because it is reached from the timer thread and from the main thread. The first
     * caller clears progressHUD, so the second returns at the guard. For example, if the reply
     * arrives first, the later timer run finds null and shows no toast.
     */
    public synchronized void closeProgress(final boolean isFromTimer) {

        if (progressHUD==null || mActivity==null || mActivity.isFinishing())
            return;

        progressHUD.dismiss();
        progressHUD = null;

        if (isFromTimer) {
            // TimerTask code runs on the timer's own thread, so the toast is posted to the UI
            // thread.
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
