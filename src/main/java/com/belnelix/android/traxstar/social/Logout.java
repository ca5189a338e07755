/*
 * Logs the user out by posting the push registration id and device token to the logout endpoint on
 * a background thread, then reacts on the UI thread. On success it sets the login flag to false,
 * clears the device token, resets the track-device flag, wipes three preference files and the
 * cookies, and opens LoginActivity in place of the calling screen. On failure it shows the
 * server's "data" message. A progress HUD is shown before the request and is dismissed either in
 * onPostExecute or by a timer after CLOSE_PROGRESS_ON_TIMER, whichever runs first; the timer path
 * also shows a try-again toast.
 */
package com.belnelix.android.traxstar.social;

import com.belnelix.android.traxstar.utils.APIUrls;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.belnelix.android.traxstar.LoginActivity;
import com.belnelix.android.traxstar.R;
import com.belnelix.android.traxstar.SplashScreen;
import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.iclasses.AppValuesInterface;
import com.belnelix.android.traxstar.utils.Alerts;
import com.belnelix.android.traxstar.utils.ProgressHUD;
import com.belnelix.android.traxstar.utils.Utils;
import com.belnelix.android.traxstar.webservices.WebserviceManager;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 Class for logout user
 **/
public class Logout extends AsyncTask<Void, Void, Boolean>{

	private static final String TAG = Logout.class.getSimpleName();
	/**
	 * Key of the push registration id inside the preference file named after SplashScreen; an
	 * absent key reads as an empty string.
	 */
	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	private Activity mActivity;

	private SharedPreferences clearPrefs;
	private SharedPreferences.Editor editor;

	private JSONObject jsonObject;
	/**
	 * Both start empty, so the request still carries the keys when mActivity is null and nothing
	 * is read from preferences.
	 */
	private String regid = "";
	private String appDeviceToken = "";

	ProgressHUD progressHUD;
    /**
     * Stays false unless the response parses and has a boolean "status"; it is public so the
     * caller can read it after the task ends.
     */
    public boolean isStatusTrue = false;
    /**
     * Constructor
     * @param activity calling activity
     */
	public Logout(Activity activity) {
		super();
		mActivity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		//Display progress bar
		initializeProgress("Please Wait");
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		//Fetch gcm reg id from prefs
		if(mActivity != null){
			SharedPreferences prefs = mActivity.getSharedPreferences(SplashScreen.class.getSimpleName(), Context.MODE_PRIVATE);
			regid = prefs.getString(PROPERTY_REG_ID, "");
			//Fetch unique device id
			appDeviceToken = Utils.getUniqueDeviceToken(mActivity);
			Utils.showLogs(TAG, "  regid---->  "+regid+"  appDeviceToken-->  "+appDeviceToken);
		}
		try {
				// Request body sent to the logout endpoint: {"token": regid, "platform":
				// "android", "app_Identifier": appDeviceToken}.
				String url = APIUrls.URL + "/logout/";
				JSONObject mainJsonObject = new JSONObject();
				mainJsonObject.put("token", regid);
				mainJsonObject.put("platform", "android");
				mainJsonObject.put("app_Identifier", appDeviceToken);

				String raw_response = "";
				// The WebserviceManager is shared through GlobalConfig and created lazily on first
				// use; later tasks reuse it, and the cookie clearing on success goes through this
				// same instance.
				if(GlobalConfig.mWebserviceManager != null)
					raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, mainJsonObject);
				else {
					GlobalConfig.mWebserviceManager = new WebserviceManager(mActivity);
					raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, mainJsonObject);
				}

				// A response that is not a JSON object throws here and is caught below. jsonObject
				// then stays null, so the failure branch shows no alert.
				jsonObject = new JSONObject(raw_response);
				if(jsonObject != null && jsonObject.has("status")){
					isStatusTrue = jsonObject.getBoolean("status");
					Utils.showLogs(TAG, "logout jsonObject response-----> "+jsonObject.toString());
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isStatusTrue;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
			//To clear preference on logout
			if(result == true && mActivity != null){
				try {
					//Clear login status in shared prefs
					//Shared Preference for Login Credential
					if(GlobalConfig.pref != null) {

						SharedPreferences.Editor editor = GlobalConfig.pref.edit();
						editor.putBoolean("alreadyLogin", false);
						editor.commit();
					}
					else {
						GlobalConfig.pref = mActivity.getApplicationContext()
								.getSharedPreferences("LoginCredential",
										Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = GlobalConfig.pref.edit();
						editor.putBoolean("alreadyLogin", false);
						editor.commit();
					}
					// The device token is cleared only after it has been sent in the logout
					// request, because doInBackground read it before this point.
					Utils.clearUniqueDeviceToken(mActivity);
					//Reset track device flag on logout
					Utils.setFromtrackDevice(false);
					
					//Clear both login and user's data prefs here
					clearPrefOnLogout();

					//Clear all cookies on logout
					if(GlobalConfig.mWebserviceManager != null)
						GlobalConfig.mWebserviceManager.removeAllCookies();

					// Launching the Login activity
					Intent intent = new Intent(mActivity, LoginActivity.class);
					// FLAG_ACTIVITY_CLEAR_TOP together with finish() removes the calling screen,
					// so Back does not return to a logged-in view.
					mActivity.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					mActivity.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				//Shows error message
				if(jsonObject!= null && mActivity != null){
					if(jsonObject.has("data")){
						try {
							new Alerts(mActivity).showAlert(jsonObject.getString("data"), false);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}

		//Dismiss progress
		try {
			// Passing false suppresses the toast. If the timer already dismissed the HUD,
			// progressHUD is null and this does nothing.
			closeProgress(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//Method call for clear pref on logout
	private void clearPrefOnLogout(){
		// Empties the "login_status", "usr_fb_data" and "usr_data" files. commit() writes
		// synchronously, so they are cleared before LoginActivity starts.
		if(mActivity != null){
			clearPrefs = mActivity.getSharedPreferences("login_status", Context.MODE_PRIVATE);
			editor = clearPrefs.edit();
			editor.clear();
			editor.commit();

			clearPrefs = mActivity.getSharedPreferences("usr_fb_data", Context.MODE_PRIVATE);
			editor = clearPrefs.edit();
			editor.clear();
			editor.commit();

			clearPrefs = mActivity.getSharedPreferences("usr_data", Context.MODE_PRIVATE);
			editor = clearPrefs.edit();
			editor.clear();
			editor.commit();
		}
	}
	//Methods to initialize progress bar
	public void initializeProgress(String msg) {
		// No HUD and no timer when the activity is missing or finishing; closeProgress then finds
		// progressHUD null.
		if(mActivity != null &&  !mActivity.isFinishing()){
			progressHUD = ProgressHUD.show(mActivity, "", true, false, null);
			progressHUD.show();

			//Create a thread which helps to close progressbar on timer
			closeProgressOnTimer();
		}
	}

	//Methods to close progress bar
	public synchronized void closeProgress(final boolean showDataError){

		// Both the UI thread and the timer thread call this. Because the method is synchronized
		// and progressHUD is set to null, only the first caller dismisses the HUD and may post the
		// toast.
		if (progressHUD != null && mActivity!=null && !mActivity.isFinishing()) {
			progressHUD.dismiss();
			progressHUD = null;
			if (showDataError)
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(mActivity, mActivity.getResources().getString(R.string.try_again), Toast.LENGTH_SHORT)
								.show();
					}
				});
		}
	}
	
	//Method to close progress on timer
	public void closeProgressOnTimer(){
		//Create a thread which helps to close progressbar on timer
		Timer mTimer = new Timer();
		// The timer is not cancelled when the task ends, so it still fires later; by then
		// progressHUD is null and closeProgress does nothing.
		TimerTask mTimerTask = new TimerTask() {
			
			@Override
			public void run() {
				// true makes closeProgress post the try-again toast through runOnUiThread, since
				// this runs on the Timer's own thread.
				closeProgress(true);
			}
		};
		mTimer.schedule(mTimerTask, AppValuesInterface.CLOSE_PROGRESS_ON_TIMER);
	}
}
