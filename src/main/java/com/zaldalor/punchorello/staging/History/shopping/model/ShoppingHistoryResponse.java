package com.zaldalor.punchorello.staging.History.shopping.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the shopping history call; data is one page of transactions, newest first.
 */
public class ShoppingHistoryResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private List<ShoppingHistoryItem> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<ShoppingHistoryItem> getData() {
        return data;
    }
}
