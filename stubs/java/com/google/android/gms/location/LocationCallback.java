// Stand-in for the fused location provider (com.google.android.gms.location), which is not served
// from Maven Central for the support-library era; written from this app's calls.
package com.google.android.gms.location;

/** Handed each batch of new fixes by FusedLocationProviderClient.requestLocationUpdates. */
public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
