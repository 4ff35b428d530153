/*
 * Gson fills one row of the wallet, favourites or archive lists. Every field, including the counts
 * and dates, is kept as a string exactly as sent. is_favorite is the only field with a setter, so
 * it is the only one that can change after parsing.
 */
package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

/**
 * One card of the member's wallet, favourites or archive, as listed by those calls.
 */
public class FavRewardCard {

    @SerializedName("reward_card_id")
    private String reward_card_id;

    @SerializedName("reward_program_id")
    private String reward_program_id;

    @SerializedName("reward_program_name")
    private String reward_program_name;

    @SerializedName("reward_logo_img")
    private String reward_logo_img;

    @SerializedName("brand_name")
    private String brand_name;

    @SerializedName("brand_logo")
    private String brand_logo;

    /**
     * A string flag, not a boolean, so callers compare its text.
     */
    @SerializedName("is_favorite")
    private String is_favorite;

    @SerializedName("redeemable_value")
    private String redeemable_value;

    /**
     * The three date and expiry values stay strings; nothing here parses or checks them.
     */
    @SerializedName("end_date")
    private String end_date;

    @SerializedName("expiring_in")
    private String expiring_in;

    @SerializedName("redeemable_thru")
    private String redeemable_thru;

    /**
     * A count kept as a string; callers must parse it to do arithmetic.
     */
    @SerializedName("redeemed_count")
    private String redeemed_count;

    public String getReward_card_id() {
        return reward_card_id;
    }

    public String getReward_program_id() {
        return reward_program_id;
    }

    public String getReward_program_name() {
        return reward_program_name;
    }

    public String getReward_logo_img() {
        return reward_logo_img;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getBrand_logo() {
        return brand_logo;
    }

    public String getIs_favorite() {
        return is_favorite;
    }

    /**
     * Set locally when the heart is tapped, before the request is sent.
     */
    public void setIs_favorite(String is_favorite) {
        // Replaces the flag in place, so a list showing this row reflects the tap at once,
        // whatever the later reply says.
        this.is_favorite = is_favorite;
    }

    public String getRedeemable_value() {
        return redeemable_value;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getExpiring_in() {
        return expiring_in;
    }

    public String getRedeemable_thru() {
        return redeemable_thru;
    }

    public String getRedeemed_count() {
        return redeemed_count;
    }
}
