// Stand-in for the Google Maps Android API: a polyline added to a GoogleMap, keeping its options.
package com.google.android.gms.maps.model;

public final class Polyline {

    public final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }
}
