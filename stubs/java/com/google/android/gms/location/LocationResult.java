// Stand-in for the fused location provider (com.google.android.gms.location), which is not served
// from Maven Central for the support-library era; written from this app's calls.
package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

/** A batch of fixes, oldest first. */
public final class LocationResult {

    private final List<Location> locations;

    LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public List<Location> getLocations() {
        return locations;
    }
}
