package com.zaldalor.response;

import com.google.gson.annotations.SerializedName;
import com.zaldalor.model.PromotionInfo;

/**
 * Reply to a promotion fetch: data is the promotion with the member's own state.
 */
public class GetPromotionResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private PromotionInfo data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public PromotionInfo getData() {
        return data;
    }
}
