/*
 * Gson model of one push setting: category, code and description, plus two flags. The flags are a
 * string "enable" and a boolean is_set, and both have setters so a screen can change them before
 * the settings are sent back.
 */
package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

/**
 * Info's about Push Setting
 */
public class PushSetting {
    @SerializedName("category")
    private String category;

    @SerializedName("code")
    private String code;

    @SerializedName("description")
    private String description;

    @SerializedName("enable")
    private String enable;

    /**
     * A primitive, so it reads false when the key is absent.
     */
    @SerializedName("is_set")
    private boolean isSet;

    public String getCode() {
        return code;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public boolean is_set() {
        return isSet;
    }

    public void setIs_set(boolean aSet) {
        isSet = aSet;
    }

}
