// Stand-in for Google Maps (com.google.android.gms.maps), which is not served from Maven Central
// for the support-library era; written from this app's calls.
package com.google.android.gms.maps.model;

/** A line drawn on a GoogleMap until remove() is called. */
public final class Polyline {

    private final Runnable remover;

    /** Made by GoogleMap.addPolyline; remover takes the line off that map. */
    public Polyline(Runnable remover) {
        this.remover = remover;
    }

    public void remove() {
        remover.run();
    }
}
