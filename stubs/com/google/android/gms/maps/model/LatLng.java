/*
 * Stand-in for the maps library's LatLng (Google Play services are not on Maven Central): a
 * latitude/longitude pair in degrees, with the library's field names.
 */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
