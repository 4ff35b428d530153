/*
 * Gson model of a punch reward card, extending RewardProgramBase so one JSON object fills both the
 * base program fields and these. It holds three images for the unpunched, punched and
 * punched-and-marked holes, plus punch counts, limits, style and completion state. Every count is
 * a string; for example, punches_per_card "10" with holes_punched "4" must be parsed before
 * working out that 6 punches remain. Getters return values unchanged.
 */
package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

/**
 * Info's about Punch Reward Program
 */
public class PunchRewardCard extends RewardProgramBase {
    /**
     * Together with the two fields below, these supply the three hole images, each an unparsed
     * string from the JSON.
     */
    @SerializedName("unpunched_img")
    private String unpunchedImg;

    @SerializedName("punched_img")
    private String punchedImg;

    @SerializedName("punched_marked_img")
    private String punchedMarkedImg;

    @SerializedName("punches_per_card")
    private String punchesPerCard;

    @SerializedName("enable_unlock_code")
    private String enableUnlockCode;

    @SerializedName("unlock_code")
    private String unlockCode;

    @SerializedName("max_punches_per_day")
    private String maxPunchesPerDay;

    @SerializedName("max_punches_per_visit")
    private String maxPunchesPerVisit;

    @SerializedName("punch_card_style")
    private String punchCardStyle;

    @SerializedName("points")
    private String points;

    @SerializedName("holes_punched")
    private String holesPunched;

    /**
     * Completion state arrives as text; getCard_completed returns it for the caller to interpret.
     */
    @SerializedName("card_completed")
    private String cardCompleted;

    @SerializedName("holes_to_punch")
    private String holesToPunch;

    @SerializedName("redeemed_card")
    private String redeemedCard;

    @SerializedName("has_many_stores")
    private String hasManyStores;

    public String getCard_completed() {
        return cardCompleted;
    }

    public String getHoles_punched() {
        return holesPunched;
    }

    public String getPunch_card_style() {
        return punchCardStyle;
    }

    public String getPunched_img() {
        return punchedImg;
    }

    public String getPunched_marked_img() {
        return punchedMarkedImg;
    }

    public String getPunches_per_card() {
        return punchesPerCard;
    }

    public String getRedeemed_card() {
        return redeemedCard;
    }

    public String getUnpunched_img() {
        return unpunchedImg;
    }

}
