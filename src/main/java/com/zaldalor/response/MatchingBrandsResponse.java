/*
 * Gson fills the private fields by reflection from the reply's status, message and data keys;
 * nothing sets them otherwise, and the getters only read them.
 */
package com.zaldalor.response;

import com.google.gson.annotations.SerializedName;
import com.zaldalor.model.Merchant;

import java.util.List;

/**
 * Reply of the brand-name lookup; data lists the matching merchants.
 */
public class MatchingBrandsResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    /**
     * Null when the reply has no data key, because Gson leaves absent fields unset.
     */
    @SerializedName("data")
    private List<Merchant> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Merchant> getData() {
        return data;
    }
}
