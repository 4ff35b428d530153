package com.zaldalor.punchorello.staging.History.giftcard.model;

import com.google.gson.annotations.SerializedName;
import com.zaldalor.punchorello.staging.History.reward.model.HistoryItem;

import java.util.List;

/**
 * Reply of the gift card history call; data is one page of entries.
 */
public class GiftCardHistoryResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private List<HistoryItem> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<HistoryItem> getData() {
        return data;
    }
}
