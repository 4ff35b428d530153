/*
 * Holds the six string parameters of a wallet query; Gson writes each field under the key named in
 * its annotation, and MyWalletPresenter hands an instance to the wallet call.
 */
package com.zaldalor.punchorello.staging.Reward.RewardCard.mywallet.model;

import com.google.gson.annotations.SerializedName;

public class MyWalletRequest {

    @SerializedName("auth_key")
    private String authKey;

    @SerializedName("contact_id")
    private String contactId;

    @SerializedName("filter_by")
    private String filterBy;

    @SerializedName("page_no")
    private String pageNo;

    @SerializedName("page_size")
    private String pageSize;

    @SerializedName("sort_by")
    private String sortBy;

    /**
     * Page number and page size are strings as well, so callers format them before building the
     * request; all fields are set here once and have no setters.
     */
    public MyWalletRequest(String authKey, String contactId, String filterBy, String pageNo, String pageSize, String sortBy) {
        this.authKey = authKey;
        this.contactId = contactId;
        this.filterBy = filterBy;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.sortBy = sortBy;
    }

}
