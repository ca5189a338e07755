package com.belnelix.android.traxstar.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * Gets one fix of the phone's own position: the last known location of the GPS or network
 * provider, else a single update from the first enabled one. gotLocation(null) is called when no
 * fix can be had (no provider enabled, or no location permission).
 */
public class MyLocation {

	public static abstract class LocationResult {
		public abstract void gotLocation(Location location);
	}

	/**
	 * The callback may run before this returns, or later on the main thread.
	 */
	public void getLocation(Context context, final LocationResult locationResult) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		String[] providers = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
		try {
			// GPS is tried first, so a cached GPS fix wins even when a network fix exists.
			for (String provider : providers) {
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null) {
					locationResult.gotLocation(location);
					return;
				}
			}
			for (String provider : providers) {
				if (locationManager.isProviderEnabled(provider)) {
					// Only the first enabled provider is asked. gotLocation runs once, on the main
					// looper, when a fix arrives, and not at all if none does.
					locationManager.requestSingleUpdate(provider, new LocationListener() {
						@Override
						public void onLocationChanged(Location location) {
							locationResult.gotLocation(location);
						}
					}, Looper.getMainLooper());
					return;
				}
			}
		} catch (SecurityException e) {
			Utils.showLogs("MyLocation", "" + e);
		}
		// Reached with no cached fix and no enabled provider, or without location permission.
		locationResult.gotLocation(null);
	}
}
