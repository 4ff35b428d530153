/*
 * Gson model of the store search reply: status selects ListPresenterImpl's branch, message goes
 * into the ErrorInfo passed to onNoRewardStore, and data carries the stores found.
 */
package com.zaldalor.punchorello.staging.Reward.RewardStore.SearchedStore.models;

import com.google.gson.annotations.SerializedName;
import com.zaldalor.model.StoreSummary;

import java.util.List;

/**
 * Reply of the store search: data lists the stores found, nearest first.
 */
public class SearchRewardStoreResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    /**
     * Null when the reply lacks a data key; ListPresenterImpl passes it unchanged to onSuccess.
     */
    @SerializedName("data")
    private List<StoreSummary> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<StoreSummary> getData() {
        return data;
    }
}
