package com.zaldalor.response;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the states call: the states of one country.
 */
public class StatesRequest {

    @SerializedName("auth_key")
    private String authKey;

    @SerializedName("country_code")
    private String countryCode;

    public StatesRequest(String authKey, String countryCode) {
        this.authKey = authKey;
        this.countryCode = countryCode;
    }
}
