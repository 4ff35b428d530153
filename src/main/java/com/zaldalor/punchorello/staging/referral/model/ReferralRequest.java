/*
 * Request body for fetching referral details, which Gson writes as contact_id and auth_key from
 * the constructor arguments.
 */
package com.zaldalor.punchorello.staging.referral.model;

import com.google.gson.annotations.SerializedName;

public class ReferralRequest {
    @SerializedName("contact_id")
    private String contactId;
    @SerializedName("auth_key")
    private String authKey;

    public ReferralRequest(String contactId, String authKey) {
        this.contactId = contactId;
        this.authKey = authKey;
    }
}
