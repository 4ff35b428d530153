package com.zaldalor.punchorello.staging.Reward.RewardCard.available;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of the available rewards call: the card's store and the member.
 */
public class RewardAvailableRequest {

    @SerializedName("store_id")
    private String storeId;

    @SerializedName("contact_id")
    private String contactId;

    @SerializedName("auth_key")
    private String authKey;

    public RewardAvailableRequest(String storeId, String contactId, String authKey) {
        this.storeId = storeId;
        this.contactId = contactId;
        this.authKey = authKey;
    }
}
