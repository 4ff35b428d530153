/*
 * Gson-serialised body of the redeem call. It has no setters, so the constructor fixes every
 * value, and each value is held as a string, the points included.
 */
package com.zaldalor.punchorello.staging.Reward.RewardCard.Redeem.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of the redeem call: the points of the chosen redeem rule on one card.
 */
public class RedeemRequest {

    @SerializedName("auth_key")
    private String authKey;

    @SerializedName("contact_id")
    private String contactId;

    /**
     * Points travel as a string, so the caller formats the number and Gson writes it quoted.
     */
    @SerializedName("points")
    private String points;

    @SerializedName("reward_card_id")
    private String rewardCardId;

    @SerializedName("store_id")
    private String storeId;

    @SerializedName("vendor_id")
    private String vendorId;

    public RedeemRequest(String authKey, String contactId, String points, String rewardCardId, String storeId, String vendorId) {
        this.authKey = authKey;
        this.contactId = contactId;
        this.points = points;
        this.rewardCardId = rewardCardId;
        this.storeId = storeId;
        this.vendorId = vendorId;
    }
}
