// Stand-in for the Google Maps Android API: a circle added to a GoogleMap, keeping its options.
package com.google.android.gms.maps.model;

public final class Circle {

    public final CircleOptions options;

    public Circle(CircleOptions options) {
        this.options = options;
    }
}
