package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A country with its dialling code (an item of the countries reply's data); the screens read
 * code, name and phone code.
 */
public class Country implements Serializable {

    @SerializedName("country_code")
    private String country_code;

    @SerializedName("country_name")
    private String country_name;

    @SerializedName("phone_code")
    private String phone_code;

    @SerializedName("phone_format")
    private String phone_format;

    @SerializedName("currency_code")
    private String currency_code;

    @SerializedName("currency_symbol")
    private String currency_symbol;

    /**
     * The profile screens build one from the stored profile (code and name, the rest "").
     */
    public Country(String country_code, String country_name, String phone_code, String phone_format,
                   String currency_code, String currency_symbol) {
        this.country_code = country_code;
        this.country_name = country_name;
        this.phone_code = phone_code;
        this.phone_format = phone_format;
        this.currency_code = currency_code;
        this.currency_symbol = currency_symbol;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getCountry_name() {
        return country_name;
    }

    public String getPhone_code() {
        return phone_code;
    }
}
