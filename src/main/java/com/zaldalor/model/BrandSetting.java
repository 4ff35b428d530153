package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

/**
 * One communication type and whether the member receives it. A disabled (locked) type cannot be
 * switched by the member.
 */
public class BrandSetting {

    @SerializedName("disabled")
    private boolean disabled;

    @SerializedName("enabled")
    private boolean enabled;

    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private String type;

    public BrandSetting(boolean disabled, boolean enabled, String name, String type) {
        this.disabled = disabled;
        this.enabled = enabled;
        this.name = name;
        this.type = type;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
