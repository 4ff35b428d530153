/*
 * Serializable Gson model of a store in a search or list result. It holds store and vendor IDs,
 * brand display data, the address both as a block and as separate parts, coordinates, a distance,
 * and flags such as expired, favorite, incentive and credit. Every value is a string straight from
 * the JSON, so flags and numbers must be parsed or compared as text by the caller. Getters return
 * fields unchanged and give null when a key is absent. The reward program ID links a store to its
 * program, and nothing else writes the fields.
 */
package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoreSummary implements Serializable {

    @SerializedName("store_id")
    private String storeId;

    @SerializedName("vendor_id")
    private String vendorId;

    /**
     * A ready-made address line sent next to the separate address1, address2, city, state and
     * zipcode fields; the class does not build one from the others.
     */
    @SerializedName("address_block")
    private String addressBlock;

    @SerializedName("store_logo")
    private String storeLogo;

    @SerializedName("special")
    private String special;

    @SerializedName("latitude")
    private String latitude;

    @SerializedName("longitude")
    private String longitude;

    /**
     * Returned by getReward_program_id to tie the store to its reward program.
     */
    @SerializedName("reward_program_id")
    private String rewardProgramId;

    @SerializedName("distance_km")
    private String distanceKm;

    @SerializedName("brand_logo")
    private String brandLogo;

    @SerializedName("brand_name")
    private String brandName;

    /**
     * Expiry as text; getIs_expired returns it for the caller to interpret.
     */
    @SerializedName("is_expired")
    private String isExpired;

    @SerializedName("address1")
    private String address1;

    @SerializedName("address2")
    private String address2;

    @SerializedName("city")
    private String city;

    @SerializedName("state")
    private String state;

    @SerializedName("zipcode")
    private String zipcode;

    /**
     * A favorite flag as text, with no getter or setter on this class.
     */
    @SerializedName("is_favorite")
    private String isFavorite;

    @SerializedName("allow_incentive")
    private String allowIncentive;

    @SerializedName("store_credit")
    private String storeCredit;

    @SerializedName("promotion_id")
    private String promotionId;

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getAddress_block() {
        return addressBlock;
    }

    public String getBrand_logo() {
        return brandLogo;
    }

    public String getBrand_name() {
        return brandName;
    }

    public String getIs_expired() {
        return isExpired;
    }

    /**
     * Coordinates come back as strings and must be parsed before any distance or map use.
     */
    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getReward_program_id() {
        return rewardProgramId;
    }

    public String getSpecial() {
        return special;
    }

    public String getStore_id() {
        return storeId;
    }

    public String getStore_logo() {
        return storeLogo;
    }

    /**
     * Distance from the searched point in km, as sent by the search.
     */
    public String getDistance_km() {
        return distanceKm;
    }
}
