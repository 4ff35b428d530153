/*
 * Gson body of the feedback call; the camelCase fields are written under snake_case JSON keys.
 */
package com.zaldalor.request;

import com.google.gson.annotations.SerializedName;

/**
 * Feedback a member sends about one of the merchant's stores.
 */
public class FeedbackRequest {

    @SerializedName("auth_key")
    private String authKey;

    @SerializedName("contact_id")
    private String contactId;

    @SerializedName("store_id")
    private String storeId;

    @SerializedName("message")
    private String message;

    /**
     * The four values are stored as given, in the same order as the JSON keys.
     */
    public FeedbackRequest(String authKey, String contactId, String storeId, String message) {
        this.authKey = authKey;
        this.contactId = contactId;
        this.storeId = storeId;
        this.message = message;
    }
}
