package com.zaldalor.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the cities call: the cities of one state of one country, by their codes.
 */
public class CityRequest {

    @SerializedName("country_code")
    private String countryCode;

    @SerializedName("state_code")
    private String stateCode;

    public CityRequest(String countryCode, String stateCode) {
        this.countryCode = countryCode;
        this.stateCode = stateCode;
    }
}
