/*
 * Gson-mapped reply to the change-password call; the presenter branches on the status and shows
 * the message on failure.
 */
package com.zaldalor.punchorello.staging.Profile.password.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChangePasswordResponse implements Serializable {
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
