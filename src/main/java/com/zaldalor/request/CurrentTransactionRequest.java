package com.zaldalor.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Asks for the program of the member's preferred or most recent store.
 */
public class CurrentTransactionRequest implements Serializable {

    @SerializedName("auth_key")
    private String auth_key;

    @SerializedName("contact_id")
    private String contact_id;

    public CurrentTransactionRequest(String auth_key, String contact_id) {
        this.auth_key = auth_key;
        this.contact_id = contact_id;
    }
}
