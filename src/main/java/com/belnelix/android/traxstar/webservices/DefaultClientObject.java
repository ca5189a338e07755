package com.belnelix.android.traxstar.webservices;

import android.app.Application;
import android.content.Context;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Holds one shared HTTP client in a static field. A live client (its connections, cookies and
 * settings) can't be written to preferences and read back, so it is kept only there.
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
			}
	}

	public static DefaultHttpClient getData(Context activity, String variable, String defaultValue) {
		// Hands back the shared client, made through getInstance when none is held yet.
		getInstance(activity);
        return defaultHttpClient;
	}

}
