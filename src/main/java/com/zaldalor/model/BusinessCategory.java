package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

/**
 * A business category (tag) stores can be filtered by. Tag id "0" stands for all categories.
 */
public class BusinessCategory {

    @SerializedName("parent_id")
    private String parent_id;

    @SerializedName("tag_id")
    private String tag_id;

    @SerializedName("tag_name")
    private String tag_name;

    public BusinessCategory(String parent_id, String tag_id, String tag_name) {
        this.parent_id = parent_id;
        this.tag_id = tag_id;
        this.tag_name = tag_name;
    }

    public String getTag_id() {
        return tag_id;
    }

    public String getTag_name() {
        return tag_name;
    }
}
