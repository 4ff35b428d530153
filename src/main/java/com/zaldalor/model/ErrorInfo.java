package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

/**
 * A server message and status; also read by Gson as a reply body {status, message}.
 */
public class ErrorInfo {

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private String status;

    public ErrorInfo(String message, String status) {
        this.message = message;
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
