/*
 * Carries the five string values of a reward-store request, and Gson writes each under the
 * snake_case key in its annotation. The presenter stores this object and sends it unchanged,
 * including on the resend after a login extension.
 */
package com.zaldalor.punchorello.staging.Reward.RewardStore.OtherStore.models;

import com.google.gson.annotations.SerializedName;

public class RewardStoreRequest {
    @SerializedName("auth_key")
    private String authKey;

    @SerializedName("reward_program_id")
    private String rewardProgramId;

    @SerializedName("store_id")
    private String storeId;

    @SerializedName("my_latitude")
    private String myLatitude;

    @SerializedName("my_longitude")
    private String myLongitude;

    /**
     * Latitude and longitude stay strings, so no format or range check happens here.
     */
    public RewardStoreRequest(String authKey, String rewardProgramId, String storeId, String myLatitude, String myLongitude) {
        this.authKey = authKey;
        this.rewardProgramId = rewardProgramId;
        this.storeId = storeId;
        this.myLatitude = myLatitude;
        this.myLongitude = myLongitude;
    }
}
