package com.zaldalor.response;

import com.google.gson.annotations.SerializedName;
import com.zaldalor.model.City;

import java.util.List;

/**
 * Reply of the cities call; data lists the cities of the state asked for.
 */
public class CitiesResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private List<City> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<City> getData() {
        return data;
    }
}
