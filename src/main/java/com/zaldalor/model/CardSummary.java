/*
 * Holds three card counts read by Gson from the summary reply. All of them arrive and are returned
 * as strings, so callers parse them when they need numbers, and a key absent from the reply leaves
 * its getter returning null.
 */
package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The member's reward card counts (data of the cards-summary reply).
 */
public class CardSummary implements Serializable {

    @SerializedName("total_cards")
    private String total_cards;

    @SerializedName("redeemable_cards")
    private String redeemable_cards;

    @SerializedName("redeemed_cards")
    private String redeemed_cards;

    public String getTotal_cards() {
        return total_cards;
    }

    public String getRedeemable_cards() {
        return redeemable_cards;
    }

    public String getRedeemed_cards() {
        return redeemed_cards;
    }
}
