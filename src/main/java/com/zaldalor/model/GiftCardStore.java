package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

/**
 * A store where a gift card can be used.
 */
public class GiftCardStore {

    @SerializedName("store_name")
    private String store_name;

    public String getStore_name() {
        return store_name;
    }
}
