package com.zaldalor.response;

import com.google.gson.annotations.SerializedName;
import com.zaldalor.model.Country;

import java.util.List;

/**
 * Reply of the countries call; data lists the countries with their phone codes.
 */
public class CountriesResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private List<Country> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Country> getData() {
        return data;
    }
}
