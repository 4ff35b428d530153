package com.zaldalor.punchorello.staging.Reward.RewardStore.preferredlocation.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body naming one store for the member: used to make it the preferred store and to
 * subscribe to it.
 */
public class StoreRequest {

    @SerializedName("auth_key")
    private String authKey;

    @SerializedName("contact_id")
    private String contactId;

    @SerializedName("store_id")
    private String storeId;

    public StoreRequest(String authKey, String contactId, String storeId) {
        this.authKey = authKey;
        this.contactId = contactId;
        this.storeId = storeId;
    }
}
