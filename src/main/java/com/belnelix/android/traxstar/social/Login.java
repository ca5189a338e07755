/*
 * Logs a user in. doInBackground posts the email and password to the login endpoint and reads the
 * boolean "status". onPostExecute then either records the session and opens HomeScreen, or shows
 * the server's "data" message in an alert. On success it also reads the stored push registration
 * id and, after a network speed check, sends it with a device token through
 * AddPushNotificationToken. A HUD runs from onPreExecute until onPostExecute. A Timer closes the
 * HUD and shows a "try again" toast if its delay passes first.
 */
package com.belnelix.android.traxstar.social;

import com.belnelix.android.traxstar.utils.APIUrls;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.belnelix.android.traxstar.HomeScreen;
import com.belnelix.android.traxstar.R;
import com.belnelix.android.traxstar.SplashScreen;
import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.iclasses.AppValuesInterface;
import com.belnelix.android.traxstar.utils.Alerts;
import com.belnelix.android.traxstar.utils.CheckInternetSpeed;
import com.belnelix.android.traxstar.utils.NetworkManager;
import com.belnelix.android.traxstar.utils.ProgressHUD;
import com.belnelix.android.traxstar.utils.Utils;
import com.belnelix.android.traxstar.webservices.WebserviceManager;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class Login extends AsyncTask<String, Void, Boolean> {

    private static final String TAG = Login.class.getSimpleName();
    /**
     * Key under which the registration id is read from the preferences file named after
     * SplashScreen.
     */
    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    private String regid = "";
    private JSONObject jsonObject;
    public boolean isStatusTrue;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    public String user_password = "";
    /**
     * Static, so the email of the latest login attempt stays readable through the class after the
     * task ends.
     */
    public static String user_email = "";
    /**
     * Each constructor call overwrites this with the newest instance.
     */
    public static Login mLoginInstance = null;
    public String remember_chckbox = "0";
    ProgressHUD progressHUD;
    private Activity mActivity;

    public Login(Activity activity) {
        this.mActivity = activity;
        mLoginInstance = this;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Exceptions from showing the HUD are swallowed and the request still runs.
        try {
            initializeProgress("");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {

            String url = APIUrls.URL + "/login/";

            JSONObject json = new JSONObject();
            // The credentials are copied into fields first so onPostExecute can save them once the
            // server accepts them.
            user_email = params[0];
            user_password = params[1];

            json.put("email", params[0]);
            json.put("password", params[1]);

            String raw_response;

            if (GlobalConfig.mWebserviceManager != null) {
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, json);
            } else {
                GlobalConfig.mWebserviceManager = new WebserviceManager(mActivity);
                raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, json);
            }

            jsonObject = new JSONObject(raw_response);

            Utils.showLogs(TAG, "jsonObject of Login " + jsonObject);

            // Any exception before this point leaves isStatusTrue false, and jsonObject stays null
            // when the request or the parse fails.
            isStatusTrue = jsonObject.getBoolean("status");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isStatusTrue;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // With a null activity nothing happens here at all, including the HUD close.
        if (mActivity != null) {
            if (isStatusTrue) {
                Utils.showLogs(TAG, "LOGIN POST CALL");
                // The "login_status" flag is written as false in its own preferences file.
                prefs = mActivity.getSharedPreferences("login_status", Context.MODE_PRIVATE);
                editor = prefs.edit();
                editor.putBoolean("login_status", false);
                editor.commit();

                prefs = mActivity.getSharedPreferences(SplashScreen.class.getSimpleName(), Context.MODE_PRIVATE);
                // Defaults to an empty string when no id has been stored, and that value is what
                // gets sent.
                regid = prefs.getString(PROPERTY_REG_ID, "");
                Utils.showErrorLogs(TAG, "------regid on Login Success----->" + regid);

                sendRegistrationIdToBackend();

                // GlobalConfig.pref is created from the "LoginCredential" file on first use and
                // shared afterwards; in both branches alreadyLogin becomes true.
                if (GlobalConfig.pref != null) {
                    editor = GlobalConfig.pref.edit();
                    editor.putBoolean("alreadyLogin", true);
                    editor.commit();
                } else {
                    GlobalConfig.pref = mActivity.getApplicationContext().getSharedPreferences("LoginCredential", Context.MODE_PRIVATE);
                    editor = GlobalConfig.pref.edit();
                    editor.putBoolean("alreadyLogin", true);
                    editor.commit();
                }


                // commit writes synchronously, so these values are stored before HomeScreen is
                // started.
                prefs = mActivity.getSharedPreferences("usr_data", Context.MODE_PRIVATE);
                editor = prefs.edit();
                editor.putString("usr_email", user_email);
                editor.putString("usr_pass", user_password);
                editor.commit();

                Intent intent = new Intent(mActivity, HomeScreen.class);
                mActivity.startActivity(intent);

            } else {
                try {
                    // If jsonObject is null because the request failed, this throws a
                    // NullPointerException and only a log line results. A reply without "data"
                    // throws a JSONException, which the generic handler catches.
                    if (jsonObject.getString("data") != null) {
                        new Alerts(mActivity).showAlert(jsonObject.getString("data"), false);

                        Utils.showLogs(TAG, jsonObject.toString());
                    } else {
                        Utils.showLogs(TAG, "Null pointer in Login");
                    }
                } catch (NullPointerException e) {
                    Utils.showLogs(TAG, "Null pointer at login API");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs after either branch; if the timer already closed the HUD, this finds null and
            // does nothing.
            closeProgress(false);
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
        // Nothing is dismissed for a missing or finishing activity, and in that case progressHUD
        // keeps its value.
        if ((progressHUD != null) && (mActivity != null) && (!mActivity.isFinishing())) {
            progressHUD.dismiss();
            progressHUD = null;

            if (isFromTimer) {
                // The timer path calls this from the Timer thread, so the toast has to be posted
                // to the UI thread.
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

        // A one-shot delay of AppValuesInterface.CLOSE_PROGRESS_ON_TIMER milliseconds. The Timer
        // is not cancelled on success, so the call it makes then meets a null progressHUD and
        // returns.
        Timer mTimer = new Timer();
        final TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                closeProgress(true);
            }
        };

        mTimer.schedule(mTimerTask, AppValuesInterface.CLOSE_PROGRESS_ON_TIMER);
    }

    private void sendRegistrationIdToBackend() {
        // When the device is offline, a long "check internet" toast is shown and no token is sent.
        boolean isConnected = NetworkManager.getInstance(mActivity).isOnline();

        if (isConnected) {
            // The device token is set before it is read back, so app_id is whatever
            // setUniqueDeviceToken stored.
            Utils.setUniqueDeviceToken(mActivity);
            final String app_id = Utils.getUniqueDeviceToken(mActivity);
            Utils.showLogs(TAG, "app_id during sendRegistrationIdToBackend-----> " + " " + app_id);
            Utils.showLogs(TAG, "regid during sendRegistrationIdToBackend--------> " + " " + regid);

            CheckInternetSpeed mChecking = new CheckInternetSpeed(mActivity, true) {
                @Override
                protected void onPostExecute(Integer result) {
                    super.onPostExecute(result);

                    // Only a result of exactly 200 sends the token, as {regid, "android", app_id}.
                    // Any other code shows the slow-connection toast and nothing is sent.
                    if (result == 200) {
                        Utils.showLogs(TAG, "Result200");
                        if (mActivity != null) {
                            new AddPushNotificationToken(mActivity).execute(new String[]{regid, "android", app_id});
                        }
                    } else {
                        if (mActivity != null) {
                            Toast.makeText(mActivity, "" + mActivity.getResources().getString(R.string.slow_connection), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            };
            mChecking.execute();

        } else {
            Toast.makeText(mActivity, "" + mActivity.getString(R.string.checkInternet), Toast.LENGTH_LONG).show();
        }
    }
}
