/*
 * Serializable Gson model of one store location: address, coordinates, opening time, contact
 * details, logos and distance. Latitude and longitude stay strings, so map code must parse them;
 * for example "12.97" becomes 12.97. Getters return raw values, null for absent keys.
 */
package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoreLocation implements Serializable {
    @SerializedName("address_block")
    private String addressBlock;

    /**
     * Kept as text along with longitude; getLatitude returns it unparsed.
     */
    @SerializedName("latitude")
    private String latitude;

    @SerializedName("longitude")
    private String longitude;

    @SerializedName("open_time")
    private String openTime;

    @SerializedName("phone")
    private String phone;

    @SerializedName("email")
    private String email;

    @SerializedName("store_id")
    private String storeId;

    @SerializedName("store_logo")
    private String storeLogo;

    @SerializedName("store_name")
    private String storeName;

    /**
     * Distance sent by the server as a string; this class exposes no getter for it.
     */
    @SerializedName("distance_km")
    private String distanceKm;

    @SerializedName("brand_logo")
    private String brandLogo;


    public String getAddress_block() {
        return addressBlock;
    }


    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getOpen_time() {
        return openTime;
    }

    public String getPhone() {
        return phone;
    }

    public String getStore_id() {
        return storeId;
    }

    public String getStore_logo() {
        return storeLogo;
    }

    public String getStore_name() {
        return storeName;
    }

    public String getBrand_logo() {
        return brandLogo;
    }
}
