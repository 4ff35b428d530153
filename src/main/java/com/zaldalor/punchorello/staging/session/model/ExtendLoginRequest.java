package com.zaldalor.punchorello.staging.session.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the extend-login call: the stored auth key and contact id of the signed-in user. The
 * request classes of the other login packages extend this one.
 */
public class ExtendLoginRequest {

    @SerializedName("auth_key")
    private String auth_key;

    @SerializedName("contact_id")
    private String contact_id;

    public ExtendLoginRequest(String auth_key, String contact_id) {
        this.auth_key = auth_key;
        this.contact_id = contact_id;
    }
}
