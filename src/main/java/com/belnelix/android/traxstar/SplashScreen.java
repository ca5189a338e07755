package com.belnelix.android.traxstar;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.belnelix.android.traxstar.utils.Utils;

import java.io.IOException;

/**
 * Launcher. Registers for push messages, stores the registration id in the "SplashScreen"
 * preferences under "registration_id" (read at login and logout), then opens LoginActivity.
 */
public class SplashScreen extends Activity {

	private static final String TAG = SplashScreen.class.getSimpleName();
	// No GCM sender id (project number) is known for this app; "0" is a placeholder.
	private static final String SENDER_ID = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration does network I/O, so it runs off the main thread. LoginActivity opens only
		// after it ends, so the id is stored before login reads it.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					String regid = GoogleCloudMessaging.getInstance(SplashScreen.this).register(SENDER_ID);
					getSharedPreferences(SplashScreen.class.getSimpleName(), MODE_PRIVATE).edit()
							.putString("registration_id", regid).commit();
				} catch (IOException e) {
					// A failed registration is only logged. The stored id is left as it was, and
					// LoginActivity still opens.
					Utils.showLogs(TAG, "GCM register failed: " + e);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				startActivity(new Intent(SplashScreen.this, LoginActivity.class));
				// Finishing takes the launcher off the back stack, so Back from login does not
				// return to it.
				finish();
			}
		}.execute();
	}
}
