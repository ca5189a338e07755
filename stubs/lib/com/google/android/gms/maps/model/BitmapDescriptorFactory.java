// Stand-in for the Google Maps Android API: makes BitmapDescriptors from drawable resource ids.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
