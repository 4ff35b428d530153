package com.zaldalor.punchorello.staging.ForgotPassword.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the password reset request: the contact whose password is reset.
 */
public class ForgotPasswordRequest {

    @SerializedName("contact_id")
    private String contact_id;

    public ForgotPasswordRequest(String contact_id) {
        this.contact_id = contact_id;
    }
}
