/*
 * Read-only model filled only by Gson: there is no constructor with arguments and no setters. Any
 * key missing from the reply leaves its field null. Serializable lets it be passed as an Intent
 * extra, as GiftCardFragment does under "vendor". Vendor and brand each have their own id, name
 * and logo, so callers must choose which pair to show.
 */
package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The merchant behind a reward program: names, logos (upload paths), phone and address.
 */
public class Vendor implements Serializable {

    @SerializedName("vendor_id")
    private String vendor_id;

    @SerializedName("vendor_name")
    private String vendor_name;

    @SerializedName("vendor_logo")
    private String vendor_logo;

    @SerializedName("brand_id")
    private String brand_id;

    @SerializedName("brand_name")
    private String brand_name;

    @SerializedName("brand_logo")
    private String brand_logo;

    @SerializedName("phone_no")
    private String phone_no;

    @SerializedName("address_block")
    private String address_block;

    /**
     * Kept as plain text. Nothing in this class formats amounts with it, and it is null when the
     * reply omits it.
     */
    @SerializedName("currency_symbol")
    private String currency_symbol;

    public String getVendor_id() {
        return vendor_id;
    }

    public String getVendor_name() {
        return vendor_name;
    }

    public String getVendor_logo() {
        return vendor_logo;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getBrand_logo() {
        return brand_logo;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public String getAddress_block() {
        return address_block;
    }

    public String getCurrency_symbol() {
        return currency_symbol;
    }
}
