/*
 * Gson model of a points-based reward card, extending RewardProgramBase. One JSON object therefore
 * fills both the base program fields and the point fields here. All counts arrive as strings, so
 * callers must parse them before doing arithmetic. For example, a balance_points of "120" stays
 * the text "120", not the number 120. Earn and redeem rules are lists of their own rule objects.
 */
package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PointRewardCard extends RewardProgramBase {
    /**
     * The only point field with a setter, so it can be overwritten in place after parsing.
     */
    @SerializedName("balance_points")
    private String balancePoints;

    @SerializedName("enable_unlock_code")
    private String enableUnlockCode;

    @SerializedName("unlock_code")
    private String unlockCode;

    @SerializedName("allow_bonus_points")
    private String allowBonusPoints;

    @SerializedName("max_bonus_points")
    private String maxBonusPoints;

    @SerializedName("max_points_per_day")
    private String maxPointsPerDay;

    @SerializedName("max_points_per_visit")
    private String maxPointsPerVisit;

    @SerializedName("open_text_earn_rule")
    private String openTextEarnRule;

    @SerializedName("open_text_redeem_rule")
    private String openTextRedeemRule;

    @SerializedName("reward_point_type")
    private String rewardPointType;

    /**
     * The list Gson built is handed out as it is by getEarn_points_rule, with no copy.
     */
    @SerializedName("earn_points_rule")
    private List<EarnPointsRule> earnPointsRule;

    /**
     * Each element carries an amount, a points cost and a description, all held as strings.
     */
    @SerializedName("redeem_points_rule")
    private List<RedeemPointsRule> redeemPointsRule;

    @SerializedName("earned_points")
    private String earnedPoints;

    @SerializedName("redeemed_points")
    private String redeemedPoints;

    @SerializedName("available_reward")
    private String availableReward;

    @SerializedName("reward_promotion_image")
    private String rewardPromotionImage;


    public String getBalance_points() {
        return balancePoints;
    }

    /**
     * Replaces the parsed balance with no format check; getBalance_points returns whatever was
     * last set.
     */
    public void setBalance_points(String balancePoints) {
        this.balancePoints = balancePoints;
    }

    public List<EarnPointsRule> getEarn_points_rule() {
        return earnPointsRule;
    }

    public List<RedeemPointsRule> getRedeem_points_rule() {
        return redeemPointsRule;
    }

    public String getRedeemed_points() {
        return redeemedPoints;
    }

    public String getAvailable_reward() {
        return availableReward;
    }

    public String getReward_promotion_image() {
        return rewardPromotionImage;
    }
}
