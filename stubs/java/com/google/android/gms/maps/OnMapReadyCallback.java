// Stand-in for Google Maps (com.google.android.gms.maps), which is not served from Maven Central
// for the support-library era; written from this app's calls.
package com.google.android.gms.maps;

/** Called back by SupportMapFragment.getMapAsync once its map can be used. */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
