// Stand-in for Android's geocoder, a host service (the phone asks Google for the address of a
// place), which can't be had: it answers the addresses a run or test gave for places, and no
// address for any other place. A Robolectric shadow: use it with @Config(shadows = Geocoding.class).
package com.belnelix.android.traxstar.host;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@Implements(Geocoder.class)
public class Geocoding {

    private static final Map<String, Address> places = new HashMap<>();

    /** Gives the address of the place at lat, lng: its lines, in order. */
    public static void place(double lat, double lng, String... lines) {
        Address address = new Address(Locale.getDefault());
        for (int i = 0; i < lines.length; i++) address.setAddressLine(i, lines[i]);
        places.put(key(lat, lng), address);
    }

    @Implementation
    protected List<Address> getFromLocation(double lat, double lng, int maxResults) {
        List<Address> found = new ArrayList<>();
        if (places.containsKey(key(lat, lng)) && maxResults > 0) found.add(places.get(key(lat, lng)));
        return found;
    }

    /** A place to about ten metres, as a position read back from a tracker's report may differ in its last digits. */
    private static String key(double lat, double lng) {
        return String.format(Locale.ROOT, "%.4f,%.4f", lat, lng);
    }

    @Resetter
    public static void reset() {
        places.clear();
    }
}
