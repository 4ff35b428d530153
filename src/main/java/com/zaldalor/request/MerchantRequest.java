package com.zaldalor.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Names the branded app asking, so the server answers for its merchant.
 */
public class MerchantRequest implements Serializable {

    @SerializedName("application_id")
    private int application_id;

    public MerchantRequest(int application_id) {
        this.application_id = application_id;
    }
}
