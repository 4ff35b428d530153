/*
 * Gson maps the reply's status, message and data keys onto these fields by reflection; there are
 * no setters, so values come only from parsing.
 */
package com.zaldalor.response;

import com.google.gson.annotations.SerializedName;
import com.zaldalor.model.PromotionDetail;

import java.util.List;

/**
 * Reply to a my-promotions page: data holds the page's promotions.
 */
public class MyPromotionsResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    /**
     * Left null, not empty, when the reply carries no data key.
     */
    @SerializedName("data")
    private List<PromotionDetail> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<PromotionDetail> getData() {
        return data;
    }
}
