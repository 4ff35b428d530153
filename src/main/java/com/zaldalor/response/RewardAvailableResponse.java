package com.zaldalor.response;

import com.google.gson.annotations.SerializedName;
import com.zaldalor.model.PromotionSummary;

import java.util.List;

/**
 * Reply to the available rewards call: data lists the rewards of the store's merchant.
 */
public class RewardAvailableResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private List<PromotionSummary> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<PromotionSummary> getData() {
        return data;
    }
}
