package com.zaldalor.punchorello.staging.session.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the extend-login call. The server renews the same auth key, so data (that key) is not
 * stored again.
 */
public class ExtendLoginResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private String data;

    public String getStatus() {
        return status;
    }
}
