/*
 * Gson model of a promotion summary. Unlike the other promotion models, special, viewed and
 * in_my_promotion are booleans here, and a missing key makes them false. The redeemed state is
 * still a string. The getters use camelCase names.
 */
package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

public class PromotionSummary {
    @SerializedName("promotion_id")
    private String promotionId;

    @SerializedName("contact_id")
    private String contactId;

    @SerializedName("vendor_name")
    private String vendorName;

    @SerializedName("vendor_logo")
    private String vendorLogo;

    @SerializedName("promotion_logo")
    private String promotionLogo;

    @SerializedName("special")
    private boolean special;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("promotion_type")
    private String promotionType;

    @SerializedName("end_date")
    private String endDate;

    @SerializedName("address_block")
    private String addressBlock;

    @SerializedName("redeemed")
    private String redeemed;

    @SerializedName("viewed")
    private boolean viewed;

    @SerializedName("redeemed_date")
    private String redeemedDate;

    @SerializedName("in_my_promotion")
    private boolean inMyPromotion;


    public String getDescription() {
        return description;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getPromotionId() {
        return promotionId;
    }

    /**
     * Despite the "is" prefix, it returns the raw redeemed string, not a boolean.
     */
    public String isRedeemed() {
        return redeemed;
    }

    public String getVendorName() {
        return vendorName;
    }

}
