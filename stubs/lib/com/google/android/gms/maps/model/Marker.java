// Stand-in for the Google Maps Android API: a marker on a GoogleMap, keeping its position, title, icon and state.
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {

    private final GoogleMap map;
    public final LatLng position;
    public String title;
    public BitmapDescriptor icon;
    public boolean visible = true;
    public boolean infoWindowShown;
    public View infoWindow; // the view the map's InfoWindowAdapter built for it

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        position = options.position;
        title = options.title;
        icon = options.icon;
    }

    public void remove() {
        map.markers.remove(this);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        GoogleMap.InfoWindowAdapter adapter = map.infoWindowAdapter;
        if (adapter != null && (infoWindow = adapter.getInfoWindow(this)) == null) infoWindow = adapter.getInfoContents(this);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }
}
