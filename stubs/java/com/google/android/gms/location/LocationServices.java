// Stand-in for the fused location provider (com.google.android.gms.location), which is not served
// from Maven Central for the support-library era; written from this app's calls.
package com.google.android.gms.location;

import android.content.Context;

/** Gives out location clients. */
public final class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
