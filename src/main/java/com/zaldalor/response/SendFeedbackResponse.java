package com.zaldalor.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the send feedback call; only status and message are read.
 */
public class SendFeedbackResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
