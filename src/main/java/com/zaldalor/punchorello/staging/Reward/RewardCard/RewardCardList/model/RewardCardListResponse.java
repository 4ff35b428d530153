package com.zaldalor.punchorello.staging.Reward.RewardCard.RewardCardList.model;

import com.google.gson.annotations.SerializedName;
import com.zaldalor.model.ConnectedCard;

import java.util.List;

/**
 * Reply of the connected cards call: data lists the physical cards tied to the member.
 */
public class RewardCardListResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private List<ConnectedCard> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<ConnectedCard> getData() {
        return data;
    }
}
