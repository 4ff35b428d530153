/*
 * Gson fills the card list, message and status from the reply's data, message and status keys;
 * MyWalletPresenter branches on the status and then reads the other two.
 */
package com.zaldalor.punchorello.staging.Reward.RewardCard.mywallet.model;

import com.google.gson.annotations.SerializedName;
import com.zaldalor.model.FavRewardCard;

import java.util.List;

public class MyWalletResponse {

    @SerializedName("data")
    List<FavRewardCard> data;

    @SerializedName("message")
    String message;

    @SerializedName("status")
    String status;

    public List<FavRewardCard> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
