/*
 * Serializable Gson model for a promotion as it appears in a list: name, description, logo, end
 * date and redeem state. Values stay raw strings. The in-my-promotion flag has a setter, so a list
 * entry can be marked in place. Getters return fields unchanged; absent keys read as null.
 */
package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This model class is a serializable Promotion model
 */
public class PromotionItem implements Serializable {
    @SerializedName("vendor_logo")
    private String vendorLogo;

    @SerializedName("promotion_logo")
    private String promotionLogo;

    @SerializedName("description")
    private String description;

    @SerializedName("vendor_name")
    private String vendorName;

    @SerializedName("address_block")
    private String addressBlock;

    @SerializedName("in_my_promotion")
    private String inMyPromotion;

    /**
     * Redeemed state is text; getRedeemed returns it unchanged for callers to compare.
     */
    @SerializedName("redeemed")
    private String redeemed;

    @SerializedName("promotion_id")
    private String promotionId;

    @SerializedName("promotion_type")
    private String promotionType;

    @SerializedName("name")
    private String name;

    @SerializedName("special")
    private String special;

    @SerializedName("end_date")
    private String endDate;

    @SerializedName("redeemed_date")
    private String redeemedDate;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getEnd_date() {
        return endDate;
    }


    public String getIn_my_promotion() {
        return inMyPromotion;
    }

    /**
     * Mutates this item only, so any list holding it sees the new value.
     */
    public void setIn_my_promotion(String mInMyPromotion) {
        this.inMyPromotion = mInMyPromotion;
    }

    public String getPromotion_id() {
        return promotionId;
    }

    public String getPromotion_logo() {
        return promotionLogo;
    }

    public String getRedeemed() {
        return redeemed;
    }

    public String getRedeemed_date() {
        return redeemedDate;
    }

}
