/*
 * Extends ContextWrapper so that getSystemService can reach the connectivity service that
 * isNetworkAvailable queries.
 */
package com.zaldalor.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class NetworkChecker extends ContextWrapper {

    public NetworkChecker(Context base) {
        super(base);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null and the check returns false. A known network
        // that is not yet connected also returns false.
        return info != null && info.isConnected();
    }
}
