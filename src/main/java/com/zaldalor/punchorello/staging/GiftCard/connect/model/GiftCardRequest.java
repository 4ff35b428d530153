package com.zaldalor.punchorello.staging.GiftCard.connect.model;

import com.google.gson.annotations.SerializedName;

/**
 * Connects a gift card to the member by its number.
 */
public class GiftCardRequest {

    @SerializedName("gift_card_no")
    private String gift_card_no;

    public String getGift_card_no() {
        return gift_card_no;
    }
}
