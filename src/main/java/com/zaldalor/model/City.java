package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

/**
 * A city of a state (an item of the cities reply's data).
 */
public class City {

    @SerializedName("city_name")
    private String city_name;

    public String getCity_name() {
        return city_name;
    }
}
