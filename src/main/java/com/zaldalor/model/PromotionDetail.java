/*
 * Serializable Gson model of a promotion as one vendor shows it: vendor and brand logos, name, end
 * date, and redeem state. Being Serializable, it can be handed between components as one object.
 * All values stay raw strings from the JSON, so any date or flag meaning is up to the caller.
 * Getters only read; nothing but Gson writes the fields.
 */
package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This model class is a serializable Promotion model
 */
public class PromotionDetail implements Serializable {
    @SerializedName("vendor_logo")
    private String vendorLogo;

    @SerializedName("promotion_logo")
    private String promotionLogo;

    @SerializedName("description")
    private String description;

    @SerializedName("vendor_name")
    private String vendorName;

    /**
     * The redeemed flag is kept as text, not a boolean; getRedeemed returns it unchanged.
     */
    @SerializedName("is_redeemed")
    private String isRedeemed;

    @SerializedName("promotion_id")
    private String promotionId;

    @SerializedName("name")
    private String name;

    @SerializedName("special")
    private String special;

    @SerializedName("end_date")
    private String endDate;

    @SerializedName("brand_name")
    private String brandName;

    @SerializedName("brand_logo")
    private String brandLogo;

    @SerializedName("redeemed_date")
    private String redeemedDate;

    @SerializedName("promotion_type")
    private String promotionType;


    public String getBrand_logo() {
        return brandLogo;
    }

    public String getBrand_name() {
        return brandName;
    }

    public String getName() {
        return name;
    }

    public String getEnd_date() {
        return endDate;
    }

    public String getPromotion_id() {
        return promotionId;
    }

    public String getPromotion_logo() {
        return promotionLogo;
    }

    public String getVendor_logo() {
        return vendorLogo;
    }

    public String getRedeemed_date() {
        return redeemedDate;
    }

    /**
     * Returns the raw is_redeemed string, so callers compare text rather than test a boolean.
     */
    public String  getRedeemed()
    {
        return isRedeemed;
    }

}
