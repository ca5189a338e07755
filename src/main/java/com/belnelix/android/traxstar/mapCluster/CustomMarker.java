/*
 * Map clustering item carrying a fixed LatLng, a timestamp string and an int number. getPosition
 * returns the constructor's position, which the clustering library uses to group markers.
 */
package com.belnelix.android.traxstar.mapCluster;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class CustomMarker implements ClusterItem {

    private final LatLng mPosition;
    public final String timestamp;
    public final int number;

    public CustomMarker(LatLng position, String timestamp, int number) {
        this.timestamp = timestamp;
        this.number = number;
        mPosition = position;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }
}
