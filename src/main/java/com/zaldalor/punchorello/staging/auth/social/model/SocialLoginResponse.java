package com.zaldalor.punchorello.staging.auth.social.model;

import com.google.gson.annotations.SerializedName;
import com.zaldalor.model.ContactProfile;

/**
 * Reply to the social login; data is the contact's profile with its auth key, push settings and
 * modules.
 */
public class SocialLoginResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private ContactProfile data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ContactProfile getData() {
        return data;
    }
}
