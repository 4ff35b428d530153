package com.zaldalor.punchorello.staging.Login.EmailLogin.model;

import com.google.gson.annotations.SerializedName;
import com.zaldalor.model.ContactProfile;

/**
 * Reply to the login request; data is the signed-in contact's profile with its auth key, push
 * settings and modules.
 */
public class EmailLoginResponse {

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
