/*
 * Gson model of a reward card link: the card number and the date it was connected.
 */
package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

/**
 * Info.s about Connected Card
 */

public class ConnectedCard {
    @SerializedName("connected_date")
    private String connectedDate;

    @SerializedName("reward_card_number")
    private String rewardCardNumber;

    public String getConnected_date() {
        return connectedDate;
    }

    public String getReward_card_number() {
        return rewardCardNumber;
    }

}
