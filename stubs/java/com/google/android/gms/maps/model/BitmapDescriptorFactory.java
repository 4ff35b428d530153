// Stand-in for Google Maps (com.google.android.gms.maps), which is not served from Maven Central
// for the support-library era; written from this app's calls.
package com.google.android.gms.maps.model;

/** Makes marker images. */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
