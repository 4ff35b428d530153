package com.zaldalor.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the business categories call; "0" asks for the top-level categories.
 */
public class CategoryRequest {

    @SerializedName("parent_id")
    private String parentId;

    public CategoryRequest(String parentId) {
        this.parentId = parentId;
    }
}
