package com.zaldalor.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the brand-name lookup: the typed text and one page of matches.
 */
public class MatchingBrandsRequest {

    @SerializedName("query")
    private String query;

    @SerializedName("auth_key")
    private String authKey;

    @SerializedName("page")
    private String page;

    @SerializedName("page_size")
    private String pageSize;

    public MatchingBrandsRequest(String query, String authKey, String page, String pageSize) {
        this.query = query;
        this.authKey = authKey;
        this.page = page;
        this.pageSize = pageSize;
    }
}
