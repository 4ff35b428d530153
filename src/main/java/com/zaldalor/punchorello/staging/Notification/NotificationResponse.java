/*
 * Gson-mapped envelope of the mark-viewed reply: a status that MessageActivity compares with "OK",
 * a message, and a NotificationDetail that may be absent.
 */
package com.zaldalor.punchorello.staging.Notification;

import com.google.gson.annotations.SerializedName;

public class NotificationResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private NotificationDetail data;

    public String getStatus() {
        return status;
    }

    public NotificationDetail getData() {
        return data;
    }
}
