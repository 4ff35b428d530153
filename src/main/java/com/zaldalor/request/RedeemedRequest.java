/*
 * Gson body of the redeem call: the auth key and contact id identify the member, and the promotion
 * id and store id say what was redeemed and where.
 */
package com.zaldalor.request;

import com.google.gson.annotations.SerializedName;

/**
 * Marks a promotion of the member as redeemed, at the promotion's store.
 */
public class RedeemedRequest {

    @SerializedName("auth_key")
    private String auth_key;

    @SerializedName("contact_id")
    private String contact_id;

    @SerializedName("promotion_id")
    private String promotion_id;

    @SerializedName("store_id")
    private String store_id;

    /**
     * The arguments follow the JSON key order: auth key, contact id, promotion id, store id.
     */
    public RedeemedRequest(String auth_key, String contact_id, String promotion_id, String store_id) {
        this.auth_key = auth_key;
        this.contact_id = contact_id;
        this.promotion_id = promotion_id;
        this.store_id = store_id;
    }
}
