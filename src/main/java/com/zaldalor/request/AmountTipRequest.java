package com.zaldalor.request;

import com.google.gson.annotations.SerializedName;

/**
 * An amount paid with a gift card and its tip ("0" for no tip), both as entered.
 */
public class AmountTipRequest {

    @SerializedName("amount")
    private String amount;

    @SerializedName("tips")
    private String tips;

    public String getAmount() {
        return amount;
    }

    public String getTips() {
        return tips;
    }
}
