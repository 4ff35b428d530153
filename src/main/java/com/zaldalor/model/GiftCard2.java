package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

/**
 * One gift card in a member's list, with its expiry and default flags ("true"/"false").
 */
public class GiftCard2 extends GiftCard {

    @SerializedName("is_expired")
    private String is_expired;

    @SerializedName("is_default")
    private String is_default;

    public String isExpired() {
        return is_expired;
    }

    public String getIs_default() {
        return is_default;
    }
}
