/*
 * Holds a parsed reward-store reply: a status the presenter matches against OK, AUTH_FAIL or FAIL,
 * a message shown on FAIL, and store locations passed on for OK.
 */
package com.zaldalor.punchorello.staging.Reward.RewardStore.OtherStore.models;

import com.google.gson.annotations.SerializedName;
import com.zaldalor.model.StoreLocation;

import java.util.List;

public class RewardStoreResponse {
    @SerializedName("message")
    String message;

    @SerializedName("status")
    String status;

    @SerializedName("data")
    List<StoreLocation> data;

    public List<StoreLocation> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
