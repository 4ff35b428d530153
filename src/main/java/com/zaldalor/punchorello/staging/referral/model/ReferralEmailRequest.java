package com.zaldalor.punchorello.staging.referral.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the send referral call: the friend's e-mail the member invites.
 */
public class ReferralEmailRequest {

    @SerializedName("contact_id")
    private String contactId;

    @SerializedName("auth_key")
    private String authKey;

    @SerializedName("email")
    private String email;

    public ReferralEmailRequest(String contactId, String authKey, String email) {
        this.contactId = contactId;
        this.authKey = authKey;
        this.email = email;
    }
}
