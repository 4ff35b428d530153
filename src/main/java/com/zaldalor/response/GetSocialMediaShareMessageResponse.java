package com.zaldalor.response;

import com.google.gson.annotations.SerializedName;
import com.zaldalor.model.SocialShareMessage;

/**
 * Reply to the share message call: data holds the text, link and image path.
 */
public class GetSocialMediaShareMessageResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private SocialShareMessage data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public SocialShareMessage getData() {
        return data;
    }
}
