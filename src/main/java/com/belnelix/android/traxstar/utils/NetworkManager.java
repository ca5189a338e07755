/*
 * Answers whether the system reports an active, connected network, using the context given to
 * getInstance.
 */
package com.belnelix.android.traxstar.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the phone has a network connection.
 */
public class NetworkManager {

	private Context mContext;

	private NetworkManager(Context context) {
		mContext = context;
	}

	/**
	 * Makes a new instance on each call; nothing is cached.
	 */
	public static NetworkManager getInstance(Context context) {
		return new NetworkManager(context);
	}

	public boolean isOnline() {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// No active network gives null, hence false.
		return networkInfo != null && networkInfo.isConnected();
	}
}
