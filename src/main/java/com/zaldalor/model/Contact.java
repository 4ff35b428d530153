package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The member as seen by one program: the preferred store chosen for it, if any.
 */
public class Contact implements Serializable {

    @SerializedName("preferred_store_id")
    private String preferred_store_id;

    @SerializedName("preferred_address_block")
    private String preferred_address_block;

    @SerializedName("preferred_store_phone")
    private String preferred_store_phone;

    public String getPreferred_store_id() {
        return preferred_store_id;
    }

    public String getPreferred_address_block() {
        return preferred_address_block;
    }

    public String getPreferred_store_phone() {
        return preferred_store_phone;
    }

    /**
     * Logged by the reward card screen.
     */
    @Override
    public String toString() {
        return "Contact{preferred_store_id=" + preferred_store_id + ", preferred_address_block="
                + preferred_address_block + ", preferred_store_phone=" + preferred_store_phone + "}";
    }
}
