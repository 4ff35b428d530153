/*
 * Carries a location's city, country and state code, either built through the four-String
 * constructor or decoded by Gson from the snake_case keys. All four constructor parameters are
 * Strings, so the compiler does not check their order (city, country code, country name, state
 * code). The country code is stored but has no getter.
 */
package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

public class LocationInfo {

    @SerializedName("city_name")
    private String cityName;

    @SerializedName("country_code")
    private String countryCode;

    @SerializedName("country_name")
    private String countryName;

    @SerializedName("state_code")
    private String stateCode;

    public LocationInfo(String cityName, String countryCode, String countryName, String stateCode) {
        this.cityName = cityName;
        this.countryCode = countryCode;
        this.countryName = countryName;
        this.stateCode = stateCode;
    }

    public String getCity_name() {
        return cityName;
    }

    public String getCountry_name() {
        return countryName;
    }

    public String getState_code() {
        return stateCode;
    }
}
