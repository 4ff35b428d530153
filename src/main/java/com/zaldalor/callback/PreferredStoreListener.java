package com.zaldalor.callback;

/**
 * A screen that can look for stores near the member: it checks the location settings and asks
 * for a fix, or offers to turn GPS on.
 */
public interface PreferredStoreListener {

    void requestLocation();

    void buildAlertMessageNoGps();
}
