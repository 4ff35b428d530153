/*
 * Gson writes the seven fields under snake_case keys, and every value, page_size and offset
 * included, is sent as a string. Fields are set only in the constructor and have no getters or
 * setters, so a request cannot change after it is built. HistoryPresenterImpl relies on this when
 * it resends the same object.
 */
package com.zaldalor.punchorello.staging.History.reward.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the reward history call. reward_card_id "0" asks for the store credit history;
 * filter_by "HFSC" keeps store credit entries only.
 */
public class HistoryRequest {

    @SerializedName("auth_key")
    private String authKey;

    @SerializedName("contact_id")
    private String contactId;

    @SerializedName("filter_by")
    private String filterBy;

    @SerializedName("page_size")
    private String pageSize;

    @SerializedName("offset")
    private String offset;

    @SerializedName("reward_card_id")
    private String rewardCardId;

    @SerializedName("vendor_id")
    private String vendorId;

    /**
     * Takes seven positional Strings. filterBy and pageSize are neighbours, as are rewardCardId
     * and vendorId, so swapping either pair compiles without warning and sends wrong values.
     */
    public HistoryRequest(String authKey, String contactId, String filterBy, String pageSize, String offset,
                          String rewardCardId, String vendorId) {
        this.authKey = authKey;
        this.contactId = contactId;
        this.filterBy = filterBy;
        this.pageSize = pageSize;
        this.offset = offset;
        this.rewardCardId = rewardCardId;
        this.vendorId = vendorId;
    }
}
