/*
 * Holds one lookup result, filled by Gson from the reply or built directly with the three-argument
 * constructor. Callers read it through getBrand_name.
 */
package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

/**
 * A merchant found by the brand-name lookup.
 */
public class Merchant {

    @SerializedName("vendor_id")
    private String vendor_id;

    @SerializedName("brand_name")
    private String brand_name;

    @SerializedName("brand_logo")
    private String brand_logo;

    public Merchant(String vendor_id, String brand_name, String brand_logo) {
        this.vendor_id = vendor_id;
        this.brand_name = brand_name;
        this.brand_logo = brand_logo;
    }

    public String getBrand_name() {
        return brand_name;
    }
}
