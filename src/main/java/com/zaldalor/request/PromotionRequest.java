package com.zaldalor.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Asks for one promotion (intent extra "GetPromotionRequest"); notification_id is set when the
 * promotion is opened from a notification, else null.
 */
public class PromotionRequest implements Serializable {

    @SerializedName("auth_key")
    private String auth_key;

    @SerializedName("contact_id")
    private String contact_id;

    @SerializedName("notification_id")
    private String notification_id;

    @SerializedName("promotion_id")
    private String promotion_id;

    public PromotionRequest(String auth_key, String contact_id, String notification_id, String promotion_id) {
        this.auth_key = auth_key;
        this.contact_id = contact_id;
        this.notification_id = notification_id;
        this.promotion_id = promotion_id;
    }
}
