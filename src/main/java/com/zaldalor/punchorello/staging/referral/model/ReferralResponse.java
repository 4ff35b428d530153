/*
 * Gson envelope for the details reply. ReferralPresenterImpl routes on status (OK, FAIL or
 * anything else, compared ignoring case), hands data to the view on OK, and puts message into
 * ErrorInfo otherwise.
 */
package com.zaldalor.punchorello.staging.referral.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReferralResponse {

    @Expose
    @SerializedName("data")
    private ReferralDetails data;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("status")
    private String status;

    public ReferralDetails getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
