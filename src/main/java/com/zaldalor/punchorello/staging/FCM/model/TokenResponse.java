package com.zaldalor.punchorello.staging.FCM.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to the token registration; data lists the member's registered devices, and an empty list
 * means the token was not kept.
 */
public class TokenResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private List<JsonObject> data = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<JsonObject> getData() {
        return data;
    }
}
