package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

/**
 * Text, link and image path the member can share for a program.
 */
public class SocialShareMessage {

    @SerializedName("message")
    private String message;

    @SerializedName("share_url")
    private String share_url;

    @SerializedName("image")
    private String image;

    public String getMessage() {
        return message;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getImage() {
        return image;
    }
}
