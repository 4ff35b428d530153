package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One interest of the merchant's catalogue and whether the member has it on.
 */
public class BrandInterest implements Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("enable")
    private boolean enable;

    public String getName() {
        return name;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
