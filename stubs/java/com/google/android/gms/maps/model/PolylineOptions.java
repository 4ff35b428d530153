// Stand-in for Google Maps (com.google.android.gms.maps), which is not served from Maven Central
// for the support-library era; written from this app's calls.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** What GoogleMap.addPolyline makes a line from: its points, width in pixels and colour. */
public final class PolylineOptions {

    private final List<LatLng> points = new ArrayList<>();
    private float width = 10;
    private int color = 0xff000000;

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    /** Accepted; the stand-in map draws every segment straight. */
    public PolylineOptions geodesic(boolean geodesic) {
        return this;
    }

    // Read by GoogleMap to draw the line.

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }
}
