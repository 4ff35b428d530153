/*
 * Request body that sets one customer setting. Gson serializes it under the snake_case keys
 * auth_key, contact_id, enable and setting_code. All four values are strings, enable included, and
 * the constructor sets them once.
 */
package com.zaldalor.punchorello.staging.settings.model;

import com.google.gson.annotations.SerializedName;

public class SetCustomerSettingRequest {

    @SerializedName("auth_key")
    private String authKey;

    @SerializedName("contact_id")
    private String contactId;

    @SerializedName("enable")
    private String enable;

    @SerializedName("setting_code")
    private String settingCode;

    public SetCustomerSettingRequest(String authKey, String contactId, String enable, String settingCode) {
        this.authKey = authKey;
        this.contactId = contactId;
        this.enable = enable;
        this.settingCode = settingCode;
    }


}
