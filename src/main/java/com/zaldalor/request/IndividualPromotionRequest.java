/*
 * Serializable, so it can travel in an intent and then be sent as JSON holding the promotion id,
 * contact id and auth key.
 */
package com.zaldalor.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One promotion of the member (intent extra "IndividualPromotionRequest").
 */
public class IndividualPromotionRequest implements Serializable {

    @SerializedName("promotion_id")
    private String promotion_id;

    @SerializedName("contact_id")
    private String contact_id;

    @SerializedName("auth_key")
    private String auth_key;

    /**
     * The arguments start with the promotion id, not the auth key, so callers must keep this
     * order.
     */
    public IndividualPromotionRequest(String promotion_id, String contact_id, String auth_key) {
        this.promotion_id = promotion_id;
        this.contact_id = contact_id;
        this.auth_key = auth_key;
    }
}
