/*
 * Favourite-cards request holding the user's auth key and contact id, which Gson names auth_key
 * and contact_id.
 */
package com.zaldalor.punchorello.staging.Reward.RewardCard.favorites.model;

import com.google.gson.annotations.SerializedName;

public class FavoriteRewardRequest {

    @SerializedName("auth_key")
    String authKey;

    @SerializedName("contact_id")
    String contactId;

    public FavoriteRewardRequest(String authKey, String contactId) {
        this.authKey = authKey;
        this.contactId = contactId;
    }
}
