/*
 * Fetches the user's profile with a GET to the viewprofile endpoint on a background thread and
 * keeps the parsed response in the public jsonObject and the "status" flag in isStatusTrue for the
 * caller to read. onPostExecute only dismisses the progress HUD. The HUD is also closed by a timer
 * after CLOSE_PROGRESS_ON_TIMER, which then shows a try-again toast.
 */
package com.belnelix.android.traxstar.social;

import com.belnelix.android.traxstar.utils.APIUrls;
import android.app.Activity;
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

public class ProfileFetch extends AsyncTask<Void, Void, Boolean>{

	private static final String TAG = ProfileFetch.class.getSimpleName();
	private Activity mActivity;

	String userName;
	String userPhone ;
	String userEmail;
	String userAddress;
	/**
	 * Null until a response parses; it keeps the whole response, including its data, for the
	 * caller.
	 */
	public JSONObject jsonObject;
	/**
	 * Defaults to false; it stays false when the request or parsing fails or "status" is missing
	 * or not a boolean.
	 */
	public boolean isStatusTrue ;

	ProgressHUD progressHUD;



    /**
     * Constructor
     * @param activity calling activity
     */
	public ProfileFetch(Activity activity) {
		super();
		mActivity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		//Display progress dialog
		initializeProgress("");
	}

	@Override
	protected Boolean doInBackground(Void... params) {

		try {

				String url = APIUrls.URL + "/viewprofile/";

				String raw_response = "";
				// Reuses the WebserviceManager shared on GlobalConfig and creates it on first use,
				// so the session shared with the other tasks is kept.
				if(GlobalConfig.mWebserviceManager != null)
				    raw_response = GlobalConfig.mWebserviceManager.getDataFromServer(url);
				else {
					GlobalConfig.mWebserviceManager = new WebserviceManager(mActivity);
					raw_response = GlobalConfig.mWebserviceManager.getDataFromServer(url);
				}
				// A non-JSON response throws here, which leaves jsonObject null and isStatusTrue
				// false.
				jsonObject = new JSONObject(raw_response);
				Log.d(TAG, "raw_response= "+raw_response);
				Log.d(TAG, "jsonObject= "+jsonObject.toString());
				isStatusTrue = jsonObject.getBoolean("status");
				Utils.showLogs(TAG, jsonObject.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return isStatusTrue;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);

		//Dismiss progress dialog
		try {
			// No toast on normal completion; if the timer has already dismissed the HUD,
			// progressHUD is null and nothing happens.
			closeProgress(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//Methods to initialize progress bar
	public void initializeProgress(String msg) {
		// Skips both the HUD and the timer when the activity is missing or finishing.
		if(mActivity != null &&  !mActivity.isFinishing()){
			progressHUD = ProgressHUD.show(mActivity, "", true, false, null);
			progressHUD.show();

			//Create a thread which helps to close progressbar on timer
			closeProgressOnTimer();
		}
	}

	//Methods to close progress bar
	public void closeProgress(final boolean showDataError){

		// Called from onPostExecute and from the timer thread; setting progressHUD to null makes a
		// second call do nothing. The toast is posted through runOnUiThread because the timer runs
		// off the UI thread.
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
		TimerTask mTimerTask = new TimerTask() {

			@Override
			public void run() {
				closeProgress(true);
			}
		};
		// The timer fires once after CLOSE_PROGRESS_ON_TIMER and is not cancelled when the task
		// completes.
		mTimer.schedule(mTimerTask, AppValuesInterface.CLOSE_PROGRESS_ON_TIMER);
	}
}
