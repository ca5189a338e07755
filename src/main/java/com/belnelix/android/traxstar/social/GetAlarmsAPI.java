/*
 * Calls the GET_ALARM endpoint with an HTTP GET in the background and parses the JSON reply while
 * a progress HUD is shown. onPreExecute shows the HUD, doInBackground goes through the static
 * GlobalConfig web service manager, and onPostExecute closes the HUD. The parsed reply and its
 * "status" flag remain in public fields after the task finishes.
 */
package com.belnelix.android.traxstar.social;

import android.app.Activity;
import android.os.AsyncTask;

import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.utils.APIUrls;
import com.belnelix.android.traxstar.utils.ProgressHUD;
import com.belnelix.android.traxstar.utils.Utils;
import com.belnelix.android.traxstar.webservices.WebserviceManager;

import org.json.JSONObject;

public class GetAlarmsAPI extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = GetAlarmsAPI.class.getSimpleName();
    ProgressHUD progressHUD;
    public JSONObject jsonObject;
    public boolean isStatusTrue;

    private Activity mActivity;

    public GetAlarmsAPI(Activity activity){
        mActivity = activity;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initializeProgress("Please Wait");
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        // This request carries no body, so the task takes no parameters.
        String url = APIUrls.URL + APIUrls.GET_ALARM;
        String raw_response;
        try{
            // Uses the shared static manager, creating it with this activity only when it is still
            // null.
            if(GlobalConfig.mWebserviceManager!=null){
                raw_response = GlobalConfig.mWebserviceManager.getDataFromServer(url);
            }
            else{
                GlobalConfig.mWebserviceManager =  new WebserviceManager(mActivity);
                raw_response = GlobalConfig.mWebserviceManager.getDataFromServer(url);
            }
            jsonObject = new JSONObject(raw_response);
            // If the reply lacks a boolean "status" this throws, and the flag keeps its false
            // default. For example, a body of {"status":true} returns true, while an empty or
            // non-JSON body returns false.
            isStatusTrue = jsonObject.getBoolean("status");
            Utils.showLogs(TAG, raw_response);
        }
        catch(Exception e){
            e.printStackTrace();
        }
        // The value returned here is what onPostExecute receives as aBoolean.
        return isStatusTrue;

    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        try {
            closeProgress();

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    public void initializeProgress(String title){
        progressHUD = ProgressHUD.show(mActivity,"", true, false, null);
        progressHUD.show();
    }

    public void closeProgress(){
        // Dismissal is also skipped when mActivity is null, and the HUD reference is then kept.
        if(progressHUD!=null && mActivity != null){
            progressHUD.dismiss();
            progressHUD = null;
        }
    }
}
