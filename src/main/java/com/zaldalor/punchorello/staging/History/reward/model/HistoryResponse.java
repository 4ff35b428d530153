package com.zaldalor.punchorello.staging.History.reward.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the reward history call; data is one page of entries, newest first.
 */
public class HistoryResponse {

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
