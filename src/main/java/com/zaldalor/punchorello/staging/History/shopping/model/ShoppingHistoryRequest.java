package com.zaldalor.punchorello.staging.History.shopping.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the shopping history call: one page (1-based) of the member's transactions of one type,
 * "ITSELL" (the store sold to the member) or "ITBUY" (the store bought from the member).
 */
public class ShoppingHistoryRequest {

    @SerializedName("auth_key")
    private String authKey;

    @SerializedName("contact_id")
    private String contactId;

    @SerializedName("vendor_id")
    private String vendorId;

    @SerializedName("offset")
    private String offset;

    @SerializedName("page")
    private String page;

    @SerializedName("page_size")
    private String pageSize;

    @SerializedName("type")
    private String type;

    public ShoppingHistoryRequest(String authKey, String contactId, String vendorId, String offset, String page,
                                  String pageSize, String type) {
        this.authKey = authKey;
        this.contactId = contactId;
        this.vendorId = vendorId;
        this.offset = offset;
        this.page = page;
        this.pageSize = pageSize;
        this.type = type;
    }
}
