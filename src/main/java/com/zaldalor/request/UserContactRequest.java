package com.zaldalor.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the user contact call: whose profile to load.
 */
public class UserContactRequest {

    @SerializedName("auth_key")
    private String authKey;

    @SerializedName("contact_id")
    private String contactId;

    public UserContactRequest(String authKey, String contactId) {
        this.authKey = authKey;
        this.contactId = contactId;
    }
}
