package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

/**
 * A new profile picture of the member, as a Base64 JPEG.
 */
public class ProfileImageRequest {

    @SerializedName("contact_id")
    private String contact_id;

    @SerializedName("auth_key")
    private String auth_key;

    @SerializedName("image")
    private String image;

    public ProfileImageRequest(String contact_id, String auth_key, String image) {
        this.contact_id = contact_id;
        this.auth_key = auth_key;
        this.image = image;
    }
}
