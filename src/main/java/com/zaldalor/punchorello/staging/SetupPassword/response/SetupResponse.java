/*
 * The Gson envelope of the setup-password reply: status picks the presenter's branch, message
 * feeds its ErrorInfo, and data holds the user profile.
 */
package com.zaldalor.punchorello.staging.SetupPassword.response;

import com.google.gson.annotations.SerializedName;

public class SetupResponse {
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private SetupData data;
    @SerializedName("status")
    String status;

    public SetupData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
