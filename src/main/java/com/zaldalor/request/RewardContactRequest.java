package com.zaldalor.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Asks for the social share message of the member's program; note the contact id comes first.
 */
public class RewardContactRequest implements Serializable {

    @SerializedName("contact_id")
    private String contact_id;

    @SerializedName("auth_key")
    private String auth_key;

    public RewardContactRequest(String contact_id, String auth_key) {
        this.contact_id = contact_id;
        this.auth_key = auth_key;
    }
}
