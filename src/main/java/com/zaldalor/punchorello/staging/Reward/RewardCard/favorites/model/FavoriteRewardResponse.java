/*
 * Favourite-cards reply as Gson reads it. FavoriteRewardTask branches on status, passes message
 * along with FAIL, and gives data to the view on OK.
 */
package com.zaldalor.punchorello.staging.Reward.RewardCard.favorites.model;

import com.google.gson.annotations.SerializedName;
import com.zaldalor.model.FavRewardCard;

import java.util.List;

public class FavoriteRewardResponse {

    @SerializedName("status")
    String status;

    @SerializedName("message")
    String message;

    @SerializedName("data")
    List<FavRewardCard> data;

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
