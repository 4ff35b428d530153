package com.zaldalor.response;

import com.google.gson.annotations.SerializedName;
import com.zaldalor.model.PushSetting;

import java.util.List;

/**
 * Reply of the customer push settings call; data holds one entry per push setting code.
 */
public class GetCustomerSettingsResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private List<PushSetting> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<PushSetting> getData() {
        return data;
    }
}
