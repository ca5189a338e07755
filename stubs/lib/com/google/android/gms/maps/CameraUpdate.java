// Stand-in for the Google Maps Android API: a camera move, holding what CameraUpdateFactory was given.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Public fields here; the real class exposes none.
 */
public final class CameraUpdate {

    // Either position (target and zoom) or bounds (with the view size and padding) is set.
    public final CameraPosition position;
    public final LatLngBounds bounds;
    public final int width;
    public final int height;
    public final int padding;

    CameraUpdate(CameraPosition position, LatLngBounds bounds, int width, int height, int padding) {
        this.position = position;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }
}
