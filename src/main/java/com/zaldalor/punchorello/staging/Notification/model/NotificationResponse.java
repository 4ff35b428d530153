/*
 * Gson maps the reply of the notifications call to a status string, a message and a list of
 * NotificationItem under "data". The list starts out empty, so when the key is absent the
 * presenter's isEmpty checks find an empty list.
 */
package com.zaldalor.punchorello.staging.Notification.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zaldalor.model.NotificationItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NotificationResponse implements Serializable{


    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<NotificationItem> data = new ArrayList<NotificationItem>();

    public String getStatus() {
        return status;
    }
    public String getMessage() {
        return message;
    }
    public List<NotificationItem> getData() {
        return data;
    }
}
