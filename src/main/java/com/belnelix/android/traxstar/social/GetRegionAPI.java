/*
 * Posts an operator id to the GET_REGION endpoint in the background and keeps the parsed JSON
 * reply, with a progress HUD shown while it runs. onPreExecute shows the HUD only when an activity
 * is set, doInBackground calls the static GlobalConfig web service manager, and onPostExecute
 * dismisses the HUD. Results stay in the public mjsonObject and isStatusTrue fields.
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

public class GetRegionAPI extends AsyncTask<String, Void, Boolean>{

    private static final String TAG = GetRegionAPI.class.getSimpleName();
    ProgressHUD progressHUD;
    public JSONObject mjsonObject;
    public boolean isStatusTrue;

    private Activity mActivity;

    public GetRegionAPI(Activity activity){
        mActivity = activity;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initializeProgress("");
    }

    @Override
    protected Boolean doInBackground(String... params) {

        String url = APIUrls.URL + APIUrls.GET_REGION;

        String raw_response;
        try{
            JSONObject postjson = new JSONObject();
            // The first execute argument is sent as "operator_id". Without it, an exception is
            // printed and false is returned.
            postjson.put("operator_id", params[0]);
            // Creates the shared static manager with this activity only when no task has done so
            // yet.
            if(GlobalConfig.mWebserviceManager!=null){
                raw_response =GlobalConfig.mWebserviceManager.postDataToServer(url, postjson);
            }
            else{
                GlobalConfig.mWebserviceManager =  new WebserviceManager(mActivity);
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, postjson);
            }
            // Logged after the reply arrives, so a request that throws before this point is never
            // logged.
            Utils.showErrorLogs(TAG, "post json get region-----"+postjson);
            mjsonObject = new JSONObject(raw_response);
            // For example, {"status":true} returns true. A body that is not JSON, or one that
            // lacks the key, returns the false default.
            isStatusTrue = mjsonObject.getBoolean("status");
        }
        catch(Exception e){
            e.printStackTrace();
        }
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
        // The HUD is skipped without an activity, and closeProgress then has nothing to dismiss.
        if(mActivity != null) {
            progressHUD = ProgressHUD.show(mActivity,"", true, false, null);
            progressHUD.show();
        }
    }

    public void closeProgress(){
        // Nulling the reference after dismissal makes a second call harmless.
        if(progressHUD!=null){
            progressHUD.dismiss();
            progressHUD = null;
        }
    }

}
