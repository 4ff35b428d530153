package com.zaldalor.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a promotion redeem: data is the time of the redemption, as "/Date(millis)/".
 */
public class SetPromotionRedeemedByClientResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private String data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
