package com.zaldalor.response;

import com.google.gson.annotations.SerializedName;
import com.zaldalor.model.UserInfo;

/**
 * Reply of the user contact call; data is the contact's stored profile.
 */
public class UserContactResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private UserInfo data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public UserInfo getData() {
        return data;
    }
}
