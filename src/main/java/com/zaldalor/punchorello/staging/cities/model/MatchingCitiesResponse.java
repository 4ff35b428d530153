/*
 * Gson fills this from the matching-cities reply. The presenter branches on status and passes data
 * to the view only when status is OK.
 */
package com.zaldalor.punchorello.staging.cities.model;

import com.google.gson.annotations.SerializedName;
import com.zaldalor.model.LocationInfo;

import java.util.List;

public class MatchingCitiesResponse {

    /**
     * The presenter compares this case-insensitively with OK, AUTH_FAIL and FAIL, and treats any
     * other value as a server issue.
     */
    @SerializedName("status")
    String status;

    @SerializedName("message")
    String message;

    @SerializedName("data")
    List<LocationInfo> data;

    public List<LocationInfo> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }
}
