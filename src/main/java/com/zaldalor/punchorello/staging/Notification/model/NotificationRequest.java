/*
 * Holds the four values of one notifications page call, set once by the constructor and written to
 * JSON by Gson under the snake_case keys in the annotations.
 */
package com.zaldalor.punchorello.staging.Notification.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the notifications call: one page (1-based) of the member's notifications.
 */
public class NotificationRequest {

    @SerializedName("auth_key")
    private String authKey;

    @SerializedName("contact_id")
    private String contactId;

    @SerializedName("page")
    private String page;

    /**
     * Sent as a JSON string, not a number, like the page value.
     */
    @SerializedName("page_size")
    private String pageSize;

    public NotificationRequest(String authKey, String contactId, String page, String pageSize) {
        this.authKey = authKey;
        this.contactId = contactId;
        this.page = page;
        this.pageSize = pageSize;
    }
}
