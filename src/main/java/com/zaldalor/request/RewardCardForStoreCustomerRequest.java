/*
 * Serializable request that travels in an intent and then goes out as JSON naming the member, by
 * auth key and contact id, and the store.
 */
package com.zaldalor.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Asks for the member's card at a store, opened from a store-customer or gift-card notice.
 */
public class RewardCardForStoreCustomerRequest implements Serializable {

    @SerializedName("auth_key")
    private String auth_key;

    @SerializedName("contact_id")
    private String contact_id;

    @SerializedName("store_id")
    private String store_id;

    /**
     * Names the store-customer or gift-card notice the card was opened from.
     */
    @SerializedName("notification_id")
    private String notification_id;

    /**
     * The arguments follow the field order: auth key, contact id, store id, notification id.
     */
    public RewardCardForStoreCustomerRequest(String auth_key, String contact_id, String store_id, String notification_id) {
        this.auth_key = auth_key;
        this.contact_id = contact_id;
        this.store_id = store_id;
        this.notification_id = notification_id;
    }
}
