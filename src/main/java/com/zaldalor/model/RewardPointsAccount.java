package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The visit card of a program: a points account with its balance, the points already redeemed and
 * the rules for redeeming.
 */
public class RewardPointsAccount extends RewardProgramBase {

    @SerializedName("balance_points")
    private String balancePoints;

    @SerializedName("redeemed_points")
    private String redeemedPoints;

    @SerializedName("redeem_points_rule")
    private List<RedeemPointsRule> redeemPointsRule;

    public String getBalance_points() {
        return balancePoints;
    }

    public String getRedeemed_points() {
        return redeemedPoints;
    }

    public List<RedeemPointsRule> getRedeem_points_rule() {
        return redeemPointsRule;
    }
}
