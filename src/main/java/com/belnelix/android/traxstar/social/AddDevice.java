/*
 * Posts a new device record to the server's /adddevice/ endpoint on a background thread while a
 * progress HUD covers the screen. onPreExecute shows the HUD and starts a ten-second Timer.
 * doInBackground builds the JSON body from nine positional strings, sends it through the shared
 * GlobalConfig.mWebserviceManager, and parses the reply into the public jsonObject and
 * isStatusTrue fields. Whichever comes first, onPostExecute or the timer, closes the HUD, and only
 * the timer path shows a try-again toast.
 */
package com.belnelix.android.traxstar.social;

import com.belnelix.android.traxstar.utils.APIUrls;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.belnelix.android.traxstar.R;
import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.iclasses.AppValuesInterface;
import com.belnelix.android.traxstar.utils.ProgressHUD;
import com.belnelix.android.traxstar.utils.Utils;
import com.belnelix.android.traxstar.webservices.WebserviceManager;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class AddDevice extends AsyncTask<String, Void, Boolean>
{
    private static final String TAG = AddDevice.class.getSimpleName();
    Activity mActivity;
    Context mcontext;
    public boolean isStatusTrue = false;
    public JSONObject jsonObject;
    boolean isConnected = false;
    ProgressHUD progressHUD;

    public AddDevice(Activity activity)
    {
        mActivity = activity;
    }

    /**
     * A Context that is not an Activity leaves mActivity null, so initializeProgress and
     * closeProgress skip the HUD entirely.
     */
    public AddDevice(Context activity)
    {
        this.mcontext = activity;
        if (activity instanceof Activity) mActivity = (Activity) activity;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initializeProgress(" ");
    }

    /**
     * params must hold at least nine entries, in this order: name, imei, default, ph_no, pic, pin,
     * countrycode, serviceprovider, region. Any exception is caught and leaves the result false,
     * including a short array, an unparseable reply or a missing status key.
     */
    @Override
    protected Boolean doInBackground(String[] params)
    {
        try
        {
            String url = APIUrls.URL + "/adddevice/";
            JSONObject json = new JSONObject();
            json.put("name", params[0]);
            json.put("imei", params[1]);
            json.put("default", params[2]);
            json.put("ph_no", params[3]);
            json.put("pic", params[4]);
            json.put("pin", params[5]);
            json.put("countrycode", params[6]);
            json.put("serviceprovider", params[7]);
            json.put("region", params[8]);
            Utils.showErrorLogs(TAG, "------json add dev-------" + json.names());
            String raw_response = "";
            // The manager is shared process-wide and is created lazily from mActivity on first
            // use.
            if (GlobalConfig.mWebserviceManager != null)
            {
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, json);
            }
            else
            {
                GlobalConfig.mWebserviceManager = new WebserviceManager(mActivity);
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, json);
            }
            Log.d(TAG, "Response : " + raw_response);
            jsonObject = new JSONObject(raw_response);

            isStatusTrue = jsonObject.getBoolean("status");

            Utils.showLogs(TAG, jsonObject.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return isStatusTrue;
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        super.onPostExecute(result);
        try
        {
            // Passing false keeps the toast off, since the request did finish.
            closeProgress(false);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /***
     * For showing Progress bar
     */
    public void initializeProgress(String prompt)
    {
        if (mActivity != null && !mActivity.isFinishing())
        {
            progressHUD = ProgressHUD.show(mActivity, "", true, false, null);
            progressHUD.show();
            closeProgressOnTimer();
        }
    }

    /***
     * For closing Progress bar
     */
    public void closeProgress(boolean isFromTimer)
    {
        // Called from the UI thread by onPostExecute and from the Timer thread. The first caller
        // dismisses and nulls progressHUD, so the later call does nothing. The toast goes through
        // runOnUiThread because the timer call does not run on the UI thread.
        if (progressHUD != null && mActivity != null && !mActivity.isFinishing())
        {
            progressHUD.dismiss();
            progressHUD = null;
            if (isFromTimer)
            {
                mActivity.runOnUiThread(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.try_again), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /***
     * Closes the progress bar with a retry hint if the request takes too long
     */
    public void closeProgressOnTimer()
    {
        Timer mTimer = new Timer();
        TimerTask mTimerTask = new TimerTask()
        {

            @Override
            public void run()
            {
                closeProgress(AppValuesInterface.isFromTimer);
            }
        };
        // One-shot run after CLOSE_PROGRESS_ON_TIMER, which is 10000 ms. If onPostExecute already
        // closed the HUD, the run finds progressHUD null and has no effect.
        mTimer.schedule(mTimerTask, AppValuesInterface.CLOSE_PROGRESS_ON_TIMER);

    }

}
