package com.zaldalor.response;

import com.google.gson.annotations.SerializedName;
import com.zaldalor.model.LoyaltyProgram;

/**
 * Reply to the store-customer card call: data is the store's program with the member's card.
 */
public class RewardCardForStoreCustomerResponse {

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
