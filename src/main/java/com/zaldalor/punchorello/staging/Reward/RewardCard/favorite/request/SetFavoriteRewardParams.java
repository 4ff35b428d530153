package com.zaldalor.punchorello.staging.Reward.RewardCard.favorite.request;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of the set-favourite call. is_favorite is the new value, "true" or "false", for the
 * member's card of that program.
 */
public class SetFavoriteRewardParams {

    @SerializedName("auth_key")
    private String authKey;

    @SerializedName("contact_id")
    private String contactId;

    @SerializedName("is_favorite")
    private String isFavorite;

    @SerializedName("reward_program_id")
    private String rewardProgramId;

    public SetFavoriteRewardParams(String authKey, String contactId, String isFavorite, String rewardProgramId) {
        this.authKey = authKey;
        this.contactId = contactId;
        this.isFavorite = isFavorite;
        this.rewardProgramId = rewardProgramId;
    }

    public String getReward_program_id() {
        return rewardProgramId;
    }
}
