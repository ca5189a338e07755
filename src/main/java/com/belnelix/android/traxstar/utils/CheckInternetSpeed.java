/*
 * Probes connectivity with one HTTP request to a fixed public URL on a background thread and
 * passes the response code to onPostExecute, or -1 when it cannot be read. When the constructor
 * flag is true, onPreExecute shows a ProgressHUD and starts a Timer. Whichever runs first,
 * onPostExecute or the timer, dismisses the HUD while the activity is not finishing and nulls
 * progressHUD, so the later call finds nothing to close. Only the timer path adds a try_again
 * toast. Callers subclass it, override onPostExecute and call super first so the HUD closes before
 * the result is used.
 */
package com.belnelix.android.traxstar.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.belnelix.android.traxstar.R;
import com.belnelix.android.traxstar.iclasses.AppValuesInterface;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class CheckInternetSpeed extends AsyncTask<Void, Void, Integer> {

    String TAG = CheckInternetSpeed.class.getSimpleName();
    Activity mActivity;
    ProgressHUD progressHUD;
    boolean isProgressShown = false;

    public CheckInternetSpeed(Activity mActivity, Boolean isProgressShown) {
        this.mActivity = mActivity;
        this.isProgressShown = isProgressShown;
        Utils.showLogs(TAG, "----mActivity------->>" + mActivity);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Utils.showLogs(TAG, "isProgressShown" + isProgressShown);
        if (isProgressShown)
            initializeProgress(" ");
        else
            Utils.showLogs(TAG, "progress bar not initialized");
    }

    @Override
    protected Integer doInBackground(Void... params) {
        HttpURLConnection urlc = null;
        // Starts at -1, the value that is also returned when reading the response fails, so
        // callers treat both as "not 200".
        Integer responseCode = -1;
        try {
            urlc = (HttpURLConnection) (new URL("http://www.google.com").openConnection());
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // Connection: close asks for the socket not to be kept alive after this single probe.
        urlc.setRequestProperty("User-Agent", "Test");
        urlc.setRequestProperty("Connection", "close");
        // Timeouts are in milliseconds: 10 seconds to connect and 8 seconds to read.
        urlc.setConnectTimeout(10000);
        urlc.setReadTimeout(8000);
        try {
            urlc.connect();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            // getResponseCode sends the request if needed and blocks until a status arrives; any
            // IOException, including a timeout, yields -1.
            responseCode = (urlc.getResponseCode());
        } catch (IOException e) {
            e.printStackTrace();
            responseCode = -1;
        }
        return responseCode;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        if (isProgressShown) {
            try {
                closeProgress(false);
            } catch (Exception e) {
                e.printStackTrace();
                Utils.showErrorLogs(TAG, "closeProgress error-------");
            }
        } else {
            Utils.showLogs(TAG, "progress not closed on post");
        }
    }

    /**
     * Does nothing when the activity is missing or finishing, which leaves progressHUD null, so
     * the later closeProgress from onPostExecute also does nothing.
     */
    public void initializeProgress(String prompt) {
        if (mActivity != null && !mActivity.isFinishing()) {
            progressHUD = ProgressHUD.show(mActivity, "", true, false, null);
            progressHUD.show();
            closeProgressOnTimer();
        }
    }

    /**
     * isFromTimer is true only when called from the timer, which adds the try_again toast; the
     * toast goes through runOnUiThread because a TimerTask runs on the Timer's own thread.
     */
    public void closeProgress(final boolean isFromTimer) {
        if (progressHUD != null && mActivity != null && !mActivity.isFinishing()) {
            progressHUD.dismiss();
            progressHUD = null;
            if (isFromTimer) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.try_again), Toast.LENGTH_SHORT).show();
                    }
                });

            }
        }
    }

    /**
     * Schedules a one-shot closeProgress(true) after AppValuesInterface.CLOSE_PROGRESS_ON_TIMER
     * milliseconds, which limits how long the HUD can stay up if the probe never finishes.
     */
    public void closeProgressOnTimer() {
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
