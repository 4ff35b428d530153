package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One way to earn points on a point card, e.g. 1 point per dollar.
 */
public class EarnPointsRule implements Serializable {

    @SerializedName("points")
    private String points;

    @SerializedName("earn_description")
    private String earn_description;

    public String getPoints() {
        return points;
    }

    public String getEarn_description() {
        return earn_description;
    }
}
