package com.zaldalor.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the customer push settings call. Note the order: contact id first.
 */
public class GetCustomerSettingsRequest {

    @SerializedName("contact_id")
    private String contactId;

    @SerializedName("auth_key")
    private String authKey;

    public GetCustomerSettingsRequest(String contactId, String authKey) {
        this.contactId = contactId;
        this.authKey = authKey;
    }
}
