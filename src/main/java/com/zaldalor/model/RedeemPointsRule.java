/*
 * Serializable redeem rule holding an amount, a points cost and a description. All three are
 * strings and can be built by Gson or by the constructor.
 */
package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RedeemPointsRule implements Serializable {
    @SerializedName("amount")
    private String amount;

    @SerializedName("points")
    private String points;

    @SerializedName("redeem_description")
    private String redeemDescription;

    /**
     * Stores the arguments exactly as given, with no parsing or null checks.
     */
    public RedeemPointsRule(String amount, String points, String redeemDescription) {
        this.amount = amount;
        this.points = points;
        this.redeemDescription = redeemDescription;
    }

    public String getAmount() {
        return amount;
    }

    public String getPoints() {
        return points;
    }

    public String getRedeem_description() {
        return redeemDescription;
    }
}
