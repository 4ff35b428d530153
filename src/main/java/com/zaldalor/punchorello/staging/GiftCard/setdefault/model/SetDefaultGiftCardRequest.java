/*
 * Holds the four values sent to make a gift card the default; the SerializedName annotations set
 * the JSON keys Gson uses, such as auth_key and gift_card_no.
 */
package com.zaldalor.punchorello.staging.GiftCard.setdefault.model;

import com.google.gson.annotations.SerializedName;

public class SetDefaultGiftCardRequest {

    @SerializedName("auth_key")
    private String authKey;

    @SerializedName("contact_id")
    private String contactId;

    @SerializedName("gift_card_no")
    private String giftCardNo;

    @SerializedName("vendor_id")
    private String vendorId;

    public SetDefaultGiftCardRequest(String authKey, String contactId, String giftCardNo, String vendorId) {
        this.authKey = authKey;
        this.contactId = contactId;
        this.giftCardNo = giftCardNo;
        this.vendorId = vendorId;
    }

}
