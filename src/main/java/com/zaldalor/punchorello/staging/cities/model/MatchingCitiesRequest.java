/*
 * Request body for the matching-cities call, which Gson serializes as auth_key and city. Both
 * values are set once in the constructor.
 */
package com.zaldalor.punchorello.staging.cities.model;

import com.google.gson.annotations.SerializedName;

public class MatchingCitiesRequest {
    @SerializedName("auth_key")
    private String authKey;

    @SerializedName("city")
    private String city;

    public MatchingCitiesRequest(String authKey, String city) {
        this.authKey = authKey;
        this.city = city;
    }
}
