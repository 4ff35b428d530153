/*
 * Response body of the cards-summary call as Gson maps it: a status the presenter compares with OK
 * and AUTH_FAIL, a message, and the CardSummary data.
 */
package com.zaldalor.punchorello.staging.Profile.view.model;

import com.google.gson.annotations.SerializedName;
import com.zaldalor.model.CardSummary;

import java.io.Serializable;

public class CardsSummaryResponse implements Serializable {
    public CardSummary getData() {
        return data;
    }

    @SerializedName("data")
    private CardSummary data;

    public String getMessage() {
        return message;
    }

    @SerializedName("message")
    private String message;

    public String getStatus() {
        return status;
    }

    @SerializedName("status")
    private String status;
}
