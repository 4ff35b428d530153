/*
 * Wraps the store-list reply. The presenter branches on status, copies message and status into
 * ErrorInfo for non-OK replies, and reads data as the store list, which stays null when the reply
 * has no data key.
 */
package com.zaldalor.punchorello.staging.Promotion.PromotionStore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PromotionStoreResponse {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private List<PromotionStoreItem> data = null;

    public List<PromotionStoreItem> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
