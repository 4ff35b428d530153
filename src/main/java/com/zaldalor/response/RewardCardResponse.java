package com.zaldalor.response;

import com.google.gson.annotations.SerializedName;
import com.zaldalor.model.LoyaltyProgram;

/**
 * Reply to the reward card call: data is the card's whole program.
 */
public class RewardCardResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private LoyaltyProgram data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public LoyaltyProgram getData() {
        return data;
    }
}
