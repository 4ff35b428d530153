/*
 * Server reply to a set-default request, read from the status and message keys; the repository
 * branches on status and passes message to the view.
 */
package com.zaldalor.punchorello.staging.GiftCard.setdefault.model;

import com.google.gson.annotations.SerializedName;

public class SetDefaultGiftCardResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

}
