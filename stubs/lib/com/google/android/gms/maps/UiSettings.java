// Stand-in for the Google Maps Android API: keeps the map's UI flags.
package com.google.android.gms.maps;

public class UiSettings {

    public boolean zoomControlsEnabled = true;
    public boolean compassEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
