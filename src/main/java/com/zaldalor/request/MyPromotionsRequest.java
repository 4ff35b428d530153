package com.zaldalor.request;

import com.google.gson.annotations.SerializedName;

/**
 * One page of the member's promotions. code is a status (RPSA active, RPSRD redeemed, RPSED
 * expired) or a promotion type ("" all, PTS special, PTCB comeback, PTF feedback).
 */
public class MyPromotionsRequest {

    @SerializedName("contact_id")
    private String contact_id;

    @SerializedName("code")
    private String code;

    @SerializedName("page_no")
    private String page_no;

    @SerializedName("page_size")
    private String page_size;

    @SerializedName("auth_key")
    private String auth_key;

    public MyPromotionsRequest(String contact_id, String code, String page_no, String page_size, String auth_key) {
        this.contact_id = contact_id;
        this.code = code;
        this.page_no = page_no;
        this.page_size = page_size;
        this.auth_key = auth_key;
    }
}
