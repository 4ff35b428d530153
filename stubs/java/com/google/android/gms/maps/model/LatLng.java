// Stand-in for Google Maps (com.google.android.gms.maps), which is not served from Maven Central
// for the support-library era; written from this app's calls.
package com.google.android.gms.maps.model;

/** A point on the earth, in degrees. */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
