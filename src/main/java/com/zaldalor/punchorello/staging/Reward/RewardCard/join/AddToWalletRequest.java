package com.zaldalor.punchorello.staging.Reward.RewardCard.join;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of the join call: the program the member joins, from the store it was shown for.
 */
public class AddToWalletRequest {

    @SerializedName("auth_key")
    private String authKey;

    @SerializedName("contact_id")
    private String contactId;

    @SerializedName("reward_program_id")
    private String rewardProgramId;

    @SerializedName("store_id")
    private String storeId;

    public AddToWalletRequest(String authKey, String contactId, String rewardProgramId, String storeId) {
        this.authKey = authKey;
        this.contactId = contactId;
        this.rewardProgramId = rewardProgramId;
        this.storeId = storeId;
    }
}
