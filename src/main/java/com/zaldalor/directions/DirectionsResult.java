/*
 * Gson model for a directions response, holding the parsed routes, which stay empty when the key
 * is absent.
 */
package com.zaldalor.directions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DirectionsResult {

    @SerializedName("routes")
    @Expose
    private List<Route> routes = new ArrayList<Route>();

    /**
     * @return The routes
     */
    public List<Route> getRoutes() {
        return routes;
    }

}
