package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One slide of a banner: an image path, what it opens (banner_type, source_id) and its duration in seconds.
 */
public class BannerItem implements Serializable {

    @SerializedName("banner_item_image")
    private String banner_item_image;

    @SerializedName("banner_type")
    private String banner_type;

    @SerializedName("source_id")
    private String source_id;

    @SerializedName("duration")
    private String duration;

    public String getBanner_item_image() {
        return banner_item_image;
    }

    public String getBanner_type() {
        return banner_type;
    }

    public String getSource_id() {
        return source_id;
    }

    public String getDuration() {
        return duration;
    }
}
