/*
 * Registers a push token with the server's /addpushtoken/ endpoint on a background thread, without
 * showing any progress UI. doInBackground sends the token, the platform and the app identifier
 * from params[0..2]. It stores the parsed reply in jsonObject and returns its status flag, which
 * stays false if any step throws. onPostExecute only logs the data field of a successful reply. A
 * caller can drive the HUD helpers, and closeProgress nulls the HUD so a second call does nothing.
 */
package com.belnelix.android.traxstar.social;

import com.belnelix.android.traxstar.utils.APIUrls;
import android.app.Activity;
import android.os.AsyncTask;

import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.utils.ProgressHUD;
import com.belnelix.android.traxstar.utils.Utils;
import com.belnelix.android.traxstar.webservices.WebserviceManager;

import org.json.JSONObject;

public class AddPushNotificationToken extends AsyncTask<String, Void, Boolean>
{
    private static final String TAG = AddPushNotificationToken.class.getSimpleName();
    Activity mActivity;
    public boolean isStatusTrue = false;
    public JSONObject jsonObject;
    boolean isConnected = false;
    ProgressHUD progressHUD;

    public AddPushNotificationToken(Activity activity)
    {
        mActivity = activity;

    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String[] params)
    {
        try
        {
            String url = APIUrls.URL + "/addpushtoken/";
            JSONObject json = new JSONObject();
            // params must hold three entries; a shorter array throws inside the try, and the task
            // returns false.
            json.put("token", params[0]);
            json.put("platfrom", params[1]);
            json.put("app_Identifier", params[2]);

            String raw_response = "";
            // The manager is shared process-wide and is created lazily from mActivity when absent.
            if (GlobalConfig.mWebserviceManager != null)
            {
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, json);
            }
            else
            {
                GlobalConfig.mWebserviceManager = new WebserviceManager(mActivity);
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, json);
            }

            jsonObject = new JSONObject(raw_response);

            Utils.showLogs(TAG, " Add push token jsonObject---------" + jsonObject.toString());
            // getBoolean throws if status is missing or not boolean-like; the exception is caught
            // and isStatusTrue stays false. jsonObject is already set by then, so callers may see
            // a reply while the status is false.
            isStatusTrue = jsonObject.getBoolean("status");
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
        // Branches on the field rather than on result; both hold the same value because
        // doInBackground returns isStatusTrue.
        if (isStatusTrue)
        {
            try
            {
                // The has check skips replies without data, where getString would throw
                // JSONException.
                if (jsonObject != null && jsonObject.has("data"))
                {
                    if (jsonObject.getString("data") != null)
                    {
                        Utils.showLogs(TAG, "data in Add push API response: " + jsonObject.getString("data"));
                    }
                }
            }
            catch (NullPointerException e)
            {

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            try
            {
                if (jsonObject != null && jsonObject.has("data"))
                {
                    jsonObject.getString("data");
                }

            }
            catch (NullPointerException e)
            {
                Utils.showLogs(TAG, "Null pointer in Family Number");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /***
     * For showing Progress bar
     */
    public void initializeProgress(String prompt)
    {
        progressHUD = ProgressHUD.show(mActivity, "", true, false, null);
        progressHUD.show();
    }

    /***
     * For closing Progress bar
     */
    public void closeProgress()
    {
        if (progressHUD != null)
        {
            progressHUD.dismiss();
            progressHUD = null;
        }
    }

}
