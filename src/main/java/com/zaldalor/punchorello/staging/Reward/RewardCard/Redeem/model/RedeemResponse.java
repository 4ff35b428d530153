/*
 * Holds the redeem reply as mapped by Gson. The interactor branches on status, the screen toasts
 * the message on success, and data carries the updated card summary.
 */
package com.zaldalor.punchorello.staging.Reward.RewardCard.Redeem.model;

import com.google.gson.annotations.SerializedName;
import com.zaldalor.model.RewardCardSummary;

public class RedeemResponse {



    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private RewardCardSummary data;

    public RewardCardSummary getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }



}
