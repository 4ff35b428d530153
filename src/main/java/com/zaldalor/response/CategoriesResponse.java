/*
 * Gson model of the categories reply: a status string, the server's message and the list of
 * categories, read through plain getters.
 */
package com.zaldalor.response;

import com.google.gson.annotations.SerializedName;
import com.zaldalor.model.BusinessCategory;

import java.util.List;

/**
 * Reply of the business categories call.
 */
public class CategoriesResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    /**
     * Gson leaves this null when the reply has no data key, so it is not always an empty list.
     */
    @SerializedName("data")
    private List<BusinessCategory> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<BusinessCategory> getData() {
        return data;
    }
}
