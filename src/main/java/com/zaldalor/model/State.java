/*
 * Gson maps the three JSON keys onto these fields, and Serializable lets a State be put in a
 * Bundle or Intent extra.
 */
package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A state or province of a country (an item of the states reply's data).
 */
public class State implements Serializable {

    @SerializedName("country_code")
    private String country_code;

    @SerializedName("state_code")
    private String state_code;

    @SerializedName("state_name")
    private String state_name;

    /**
     * Builds a State without Gson. The country code is stored, but only the state code and name
     * have getters.
     */
    public State(String country_code, String state_code, String state_name) {
        this.country_code = country_code;
        this.state_code = state_code;
        this.state_name = state_name;
    }

    public String getState_code() {
        return state_code;
    }

    public String getState_name() {
        return state_name;
    }
}
