/*
 * Gson model for one route; it exposes the overview polyline, while the legs list is parsed as
 * untyped objects and has no getter.
 */
package com.zaldalor.directions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Route {

    @SerializedName("overview_polyline")
    @Expose
    private Polyline2 overviewPolyline;
    @SerializedName("legs")
    @Expose
    private List<Object> legs = new ArrayList<Object>();

    /**
     * @return The overviewPolyline
     */
    public Polyline2 getOverviewPolyline() {
        return overviewPolyline;
    }

}
