/*
 * Gson body of the connected cards call, with the page number and page size sent as strings.
 */
package com.zaldalor.punchorello.staging.Reward.RewardCard.RewardCardList.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of the connected cards call, one page at a time.
 */
public class RewardCardListRequest {

    @SerializedName("auth_key")
    private String authKey;

    @SerializedName("contact_id")
    private String contactId;

    /**
     * The activity's second page goes out as page_no "2" with page_size "10".
     */
    @SerializedName("page_no")
    private String pageNo;

    @SerializedName("page_size")
    private String pageSize;

    public RewardCardListRequest(String authKey, String contactId, String pageNo, String pageSize) {
        this.authKey = authKey;
        this.contactId = contactId;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }
}
