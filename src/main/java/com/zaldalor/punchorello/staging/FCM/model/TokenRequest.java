package com.zaldalor.punchorello.staging.FCM.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the push token registration: the signed-in member, the device's token and its type
 * ("Android").
 */
public class TokenRequest {

    @SerializedName("auth_key")
    private String auth_key;

    @SerializedName("contact_id")
    private String contact_id;

    @SerializedName("token")
    private String token;

    @SerializedName("device_type")
    private String device_type;

    public TokenRequest(String auth_key, String contact_id, String token, String device_type) {
        this.auth_key = auth_key;
        this.contact_id = contact_id;
        this.token = token;
        this.device_type = device_type;
    }
}
