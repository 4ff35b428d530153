package com.zaldalor.request;

import com.google.gson.annotations.SerializedName;

/**
 * The member's accept ("true") or reject ("false") answer to a promotion. notification_id is "0"
 * when the answer is not given from a notification.
 */
public class PromotionStatusRequest {

    @SerializedName("promotion_id")
    private String promotion_id;

    @SerializedName("contact_id")
    private String contact_id;

    @SerializedName("notification_id")
    private String notification_id;

    @SerializedName("accepted")
    private String accepted;

    @SerializedName("auth_key")
    private String auth_key;

    public PromotionStatusRequest(String promotion_id, String contact_id, String notification_id, String accepted, String auth_key) {
        this.promotion_id = promotion_id;
        this.contact_id = contact_id;
        this.notification_id = notification_id;
        this.accepted = accepted;
        this.auth_key = auth_key;
    }
}
