/*
 * Serializable Gson model for a full promotion record: identity, vendor and brand display data,
 * dates, coupon code and redeem details. Most values are strings straight from the JSON. The two
 * redeem-permission flags are primitive booleans, so they read false when their keys are absent.
 * The in-my-promotion flag is the only field with a setter, so callers can flip it locally without
 * a new fetch. The getters return the raw values and do no parsing.
 */
package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Promotion Info.
 */
public class PromotionInfo implements Serializable {

    /**
     * The key must match the JSON spelling exactly, including "redeemption", or Gson leaves the
     * field null.
     */
    @SerializedName("redeemption_type_message")
    private String redeemptionTypeMessage;

    @SerializedName("end_date")
    private String endDate;

    @SerializedName("start_date")
    private String startDate;

    @SerializedName("vendor_name")
    private String vendorName;

    @SerializedName("redeemed_date")
    private String redeemedDate;

    @SerializedName("promotion_id")
    private String promotionId;

    /**
     * Stored as text and returned unchanged by getPromotion_only.
     */
    @SerializedName("promotion_only")
    private String promotionOnly;

    @SerializedName("address_block")
    private String addressBlock;

    /**
     * The redeemed state is a string here, and getRedeemed gives it back unchanged.
     */
    @SerializedName("redeemed")
    private String redeemed;

    @SerializedName("brand_name")
    private String brandName;

    @SerializedName("promotion_logo")
    private String promotionLogo;

    @SerializedName("vendor_logo")
    private String vendorLogo;

    @SerializedName("description")
    private String description;

    @SerializedName("brand_logo")
    private String brandLogo;

    @SerializedName("coupon_code")
    private String couponCode;

    @SerializedName("name")
    private String name;

    @SerializedName("special")
    private String special;

    @SerializedName("promotion_type")
    private String promotionType;

    @SerializedName("in_my_promotion")
    private String inMyPromotion;

    @SerializedName("store_id")
    private String storeId;

    /**
     * Read by isAllow_promotion_redeem; false both when the server sends false and when the key is
     * missing.
     */
    @SerializedName("allow_promotion_redeem")
    private boolean allowPromotionRedeem;

    /**
     * A second redeem flag for the customer side, kept apart from allowPromotionRedeem.
     */
    @SerializedName("allow_promotion_redeem_from_customer")
    private boolean allowPromotionRedeemFromCustomer;

    /**
     * Same spelling as the message key above; both must match the JSON.
     */
    @SerializedName("redeemption_type_code")
    private String redeemptionTypeCode;

    @SerializedName("viewed")
    private String viewed;


    public String getAddress_block() {
        return addressBlock;
    }

    public String getBrand_logo() {
        return brandLogo;
    }

    public String getBrand_name() {
        return brandName;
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
     * Changes only this object; setting it does not notify any other holder of the promotion.
     */
    public void setIn_my_promotion(String inMyPromotion) {
        this.inMyPromotion = inMyPromotion;
    }

    public String getName() {
        return name;
    }

    public String getPromotion_id() {
        return promotionId;
    }

    public String getPromotion_logo() {
        return promotionLogo;
    }

    public String getPromotion_only() {
        return promotionOnly;
    }

    public String getRedeemed() {
        return redeemed;
    }

    public String getRedeemed_date() {
        return redeemedDate;
    }

    public String getRedeemption_type_message() {
        return redeemptionTypeMessage;
    }

    public String getStore_id() {
        return storeId;
    }

    public String getVendor_logo() {
        return vendorLogo;
    }

    public String getCoupon_code() {
        return couponCode;
    }

    public boolean isAllow_promotion_redeem() {
        return allowPromotionRedeem;
    }
    
    public String getStart_date() {
        return startDate;
    }

}
