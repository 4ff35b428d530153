/*
 * Represents one entry of the profile's module list as decoded by Gson; callers read its code and
 * its boolean enable flag, which stays false if the key is absent.
 */
package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

public class ModuleInfo {

    @SerializedName("code_id")
    private String codeId;

    @SerializedName("name")
    private String name;

    @SerializedName("code")
    private String code;

    @SerializedName("enable")
    private boolean enable;

    public String getCode() {
        return code;
    }

    public boolean isEnable() {
        return enable;
    }
}
