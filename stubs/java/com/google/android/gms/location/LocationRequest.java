// Stand-in for the fused location provider (com.google.android.gms.location), which is not served
// from Maven Central for the support-library era; written from this app's calls.
package com.google.android.gms.location;

/** How often updates are wanted, and how precise. */
public final class LocationRequest {

    /** Use GPS when it is on, besides the network provider. */
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long interval = 60000;
    long fastestInterval = 10000;
    int priority = PRIORITY_HIGH_ACCURACY;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    /** The least time between two updates handed on. */
    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
