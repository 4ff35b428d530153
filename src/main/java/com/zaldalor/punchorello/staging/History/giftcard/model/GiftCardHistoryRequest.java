package com.zaldalor.punchorello.staging.History.giftcard.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the gift card history call: one page (1-based) of the member's gift card entries.
 */
public class GiftCardHistoryRequest {

    @SerializedName("auth_key")
    private String authKey;

    @SerializedName("contact_id")
    private String contactId;

    @SerializedName("page")
    private String page;

    @SerializedName("page_size")
    private String pageSize;

    @SerializedName("vendor_id")
    private String vendorId;

    public GiftCardHistoryRequest(String authKey, String contactId, String page, String pageSize, String vendorId) {
        this.authKey = authKey;
        this.contactId = contactId;
        this.page = page;
        this.pageSize = pageSize;
        this.vendorId = vendorId;
    }
}
