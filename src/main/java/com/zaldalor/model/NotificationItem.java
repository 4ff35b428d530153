package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

/**
 * One notification of the member. viewed is the string "true" or "false"; the dates are in the
 * "/Date(ms)/" form; relative_id is the reward card, store or promotion the notification is about.
 */
public class NotificationItem {

    @SerializedName("notification_id")
    private String notification_id;

    @SerializedName("source_type")
    private String source_type;

    @SerializedName("relative_id")
    private String relative_id;

    @SerializedName("store_id")
    private String store_id;

    @SerializedName("brand_name")
    private String brand_name;

    @SerializedName("message")
    private String message;

    @SerializedName("viewed")
    private String viewed;

    @SerializedName("created_date")
    private String created_date;

    @SerializedName("current_utc")
    private String current_utc;

    public String getNotification_id() {
        return notification_id;
    }

    public String getSource_type() {
        return source_type;
    }

    public String getRelative_id() {
        return relative_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getMessage() {
        return message;
    }

    public String getViewed() {
        return viewed;
    }

    public void setViewed(String viewed) {
        this.viewed = viewed;
    }

    public String getCreated_date() {
        return created_date;
    }

    public String getCurrent_utc() {
        return current_utc;
    }
}
