package com.zaldalor.punchorello.staging.Reward.RewardCard.restore.model;

import com.google.gson.annotations.SerializedName;
import com.zaldalor.model.FavRewardCard;

import java.util.List;

/**
 * Reply of the archived cards call: data lists the cards taken out of the wallet.
 */
public class MyArchiveResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private List<FavRewardCard> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<FavRewardCard> getData() {
        return data;
    }
}
