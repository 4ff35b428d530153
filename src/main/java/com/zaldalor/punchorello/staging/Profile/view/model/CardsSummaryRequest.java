/*
 * Request body for the cards-summary call; Gson serialises the two fields as auth_key and
 * contact_id.
 */
package com.zaldalor.punchorello.staging.Profile.view.model;

import com.google.gson.annotations.SerializedName;

public class CardsSummaryRequest {
    public CardsSummaryRequest(String authKey, String contactId) {
        this.authKey = authKey;
        this.contactId = contactId;
    }

    @SerializedName("auth_key")
    private String authKey;

    @SerializedName("contact_id")
    private String contactId;
}
