// Stand-in for android-maps-utils clustering: the app only names this type (a field never assigned).
package com.google.maps.android.clustering;

public class ClusterManager<T extends ClusterItem> {
}
