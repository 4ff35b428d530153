/*
 * Restore-call parameters: the user's auth key and the card id, named auth_key and reward_card_id
 * for Gson and set only by the constructor.
 */
package com.zaldalor.punchorello.staging.Reward.RewardCard.restore.model;

import com.google.gson.annotations.SerializedName;

public class RestoreRewardParams {

    @SerializedName("auth_key")
    private String authKey;

    @SerializedName("reward_card_id")
    private String rewardCardId;

    public RestoreRewardParams(
            String authKey,
            String rewardCardId) {
        this.authKey = authKey;
        this.rewardCardId = rewardCardId;
    }

}
