package com.zaldalor.response;

import com.google.gson.annotations.SerializedName;
import com.zaldalor.model.LoyaltyProgram;

/**
 * Reply to the merchant program call: data is the program, with reward_card_id "0" when not joined.
 */
public class RewardForMerchantResponse {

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
