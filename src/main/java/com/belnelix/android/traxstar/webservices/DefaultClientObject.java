package com.belnelix.android.traxstar.webservices;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Holds one shared HTTP client in a static field and mirrors it as Gson JSON in the default shared
 * preferences under "MyObject".
 */
public class DefaultClientObject extends Application  {
	static DefaultHttpClient defaultHttpClient;
	static Context mActivity;
	public static void getInstance(Context context){
		mActivity = context;
		// Only the first call creates and stores a client; later calls just replace the saved
		// context.
		if(defaultHttpClient == null) {
			defaultHttpClient = new DefaultHttpClient();

			SharedPreferences mPrefs = PreferenceManager
					.getDefaultSharedPreferences(context);
			SharedPreferences.Editor prefsEditor = mPrefs.edit();
			Gson gson = new Gson();
			String json = gson.toJson(defaultHttpClient);
			prefsEditor.putString("MyObject", json);
			prefsEditor.commit();
			}
	}

	public static DefaultHttpClient getData(Context activity, String variable, String defaultValue) {
		// Reads through the context saved by getInstance, not the one passed in, so getInstance
		// must run first.
		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
		String data = mPrefs.getString("MyObject", "");
		Gson gson = new Gson();
		// Overwrites the shared static client with whatever was decoded from preferences.
		defaultHttpClient = gson.fromJson(data, DefaultHttpClient.class);
        return defaultHttpClient;
	}

}
