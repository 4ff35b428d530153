package com.zaldalor.punchorello.staging.GiftCard.transfer.model;

import com.google.gson.annotations.SerializedName;

/**
 * Moves a gift card's balance to another of the member's cards.
 */
public class GiftCardTransferRequest {

    @SerializedName("from_gift_card_no")
    private String from_gift_card_no;

    @SerializedName("to_gift_card_no")
    private String to_gift_card_no;

    public String getFrom_gift_card_no() {
        return from_gift_card_no;
    }

    public String getTo_gift_card_no() {
        return to_gift_card_no;
    }
}
