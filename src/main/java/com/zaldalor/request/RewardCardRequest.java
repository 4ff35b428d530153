package com.zaldalor.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Asks for one reward card by id; notification_id marks the notice it was opened from, else null.
 */
public class RewardCardRequest implements Serializable {

    @SerializedName("auth_key")
    private String auth_key;

    @SerializedName("reward_card_id")
    private String reward_card_id;

    @SerializedName("notification_id")
    private String notification_id;

    public RewardCardRequest(String auth_key, String reward_card_id, String notification_id) {
        this.auth_key = auth_key;
        this.reward_card_id = reward_card_id;
        this.notification_id = notification_id;
    }
}
